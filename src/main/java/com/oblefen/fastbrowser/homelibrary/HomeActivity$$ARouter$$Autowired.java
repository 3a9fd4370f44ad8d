/*
 * ARouter injector for HomeActivity. inject looks up the SerializationService and copies the
 * launching Intent's "bundle" Parcelable extra into the activity's bundle field.
 */
package com.oblefen.fastbrowser.homelibrary;

import android.os.Bundle;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class HomeActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    HomeActivity substitute = (HomeActivity)target;
    // Leaves bundle null when the Intent carries no such extra.
    substitute.bundle = (Bundle) substitute.getIntent().getParcelableExtra("bundle");
  }
}
