/*
 * Injector that ARouter uses when CustomAlertDialogActivity calls inject. It copies the parcelable
 * "bundle" intent extra into the activity's bundle field.
 */
package com.oblefen.fastbrowser.widget.ui;

import android.os.Bundle;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class CustomAlertDialogActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    // The cast throws ClassCastException for any target other than CustomAlertDialogActivity.
    CustomAlertDialogActivity substitute = (CustomAlertDialogActivity)target;
    substitute.bundle = (Bundle) substitute.getIntent().getParcelableExtra("bundle");
  }
}
