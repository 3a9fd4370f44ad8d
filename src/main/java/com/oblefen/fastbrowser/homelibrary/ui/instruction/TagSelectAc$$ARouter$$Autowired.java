/*
 * Copies two launch-intent extras into a TagSelectAc when ARouter injects it: the int type, and
 * the initial tags when they were sent as a String array.
 */
package com.oblefen.fastbrowser.homelibrary.ui.instruction;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class TagSelectAc$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    TagSelectAc substitute = (TagSelectAc)target;
    // Passing the field's own value as the default leaves type unchanged when the extra is absent.
    substitute.type = substitute.getIntent().getIntExtra("TagSelectAc.initType", substitute.type);
    Object tags = substitute.getIntent().getSerializableExtra("TagSelectAc.initTags");
    // Only a String[] extra is taken; any other value leaves mTags as it was for
    // TagSelectAc.initView to handle.
    if (tags instanceof java.lang.String[]) substitute.mTags = (java.lang.String[]) tags;
  }
}
