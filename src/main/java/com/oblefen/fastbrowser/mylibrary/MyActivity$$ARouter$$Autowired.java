/*
 * Fills the public fields of MyActivity from the Intent that launched it, using the keys named in
 * their annotations. The int and boolean reads pass the field's current value as the default, so a
 * missing extra leaves the field unchanged. The string and bundle fields become null when the
 * extra is absent.
 */
package com.oblefen.fastbrowser.mylibrary;

import android.os.Bundle;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class MyActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    MyActivity substitute = (MyActivity)target;
    substitute.url = substitute.getIntent().getStringExtra("url");
    substitute.mWebViewTitle = substitute.getIntent().getStringExtra("WebViewTitle");
    substitute.tId = substitute.getIntent().getIntExtra("tId", substitute.tId);
    substitute.isHome = substitute.getIntent().getBooleanExtra("isHome", substitute.isHome);
    substitute.page = substitute.getIntent().getIntExtra("page", substitute.page);
    substitute.bundle = (Bundle) substitute.getIntent().getParcelableExtra("bundle");
  }
}
