/*
 * Fills a PDFViewActivity's docPath field from the docPath extra of its launching intent, as
 * ARouter's Autowired injection. inject expects its target to be a PDFViewActivity.
 */
package com.oblefen.fastbrowser.widget.ui;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class PDFViewActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    PDFViewActivity substitute = (PDFViewActivity)target;
    // Leaves docPath null when the intent has no such extra.
    substitute.docPath = substitute.getIntent().getStringExtra("docPath");
  }
}
