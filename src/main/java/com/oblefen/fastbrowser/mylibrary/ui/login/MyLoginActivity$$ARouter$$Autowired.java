/*
 * Copies the Parcelable extra named "bundle" from the target activity's launching Intent into that
 * activity's bundle field during ARouter injection, after fetching ARouter's SerializationService.
 */
package com.oblefen.fastbrowser.mylibrary.ui.login;

import android.os.Bundle;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class MyLoginActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    MyLoginActivity substitute = (MyLoginActivity)target;
    substitute.bundle = substitute.getIntent().getParcelableExtra("bundle");
  }
}
