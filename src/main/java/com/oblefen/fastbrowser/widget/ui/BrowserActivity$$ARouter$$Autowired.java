/*
 * Copies the "url", "WebViewTitle", "type" and "tId" intent extras into the matching fields of a
 * BrowserActivity when ARouter injects into it.
 */
package com.oblefen.fastbrowser.widget.ui;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class BrowserActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    // Looks the serialization service up through ARouter on each call, before the fields are
    // copied.
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    BrowserActivity substitute = (BrowserActivity)target;
    substitute.mHomeUrl = substitute.getIntent().getStringExtra("url");
    substitute.mWebViewTitle = substitute.getIntent().getStringExtra("WebViewTitle");
    // The int extras fall back to the field's current value, so a missing "type" or "tId" leaves
    // the field unchanged instead of zeroing it.
    substitute.type_ = substitute.getIntent().getIntExtra("type", substitute.type_);
    substitute.tId = substitute.getIntent().getIntExtra("tId", substitute.tId);
  }
}
