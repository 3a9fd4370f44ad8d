/*
 * Copies the launching Intent's "group_id" extra into mGroup_id, keeping its current value when
 * the extra is absent, and the "group_title" extra into expTitle, which becomes null when absent,
 * whenever ARouter.getInstance().inject runs on the activity.
 */
package com.oblefen.fastbrowser.homelibrary.ui.experience;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class YyslExperDetailActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    YyslExperDetailActivity substitute = (YyslExperDetailActivity)target;
    substitute.mGroup_id = substitute.getIntent().getIntExtra("group_id", substitute.mGroup_id);
    substitute.expTitle = substitute.getIntent().getStringExtra("group_title");
  }
}
