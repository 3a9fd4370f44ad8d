/*
 * Shows the rebate user-agreement screen. It sets the title and the back-close button, and sets no
 * content from code.
 */
package com.oblefen.fastbrowser.mylibrary.ui.rebate;

import com.oblefen.fastbrowser.commonlibrary.base.BaseActivity;
import com.oblefen.fastbrowser.commonlibrary.presenter.BasePresenter;
import com.oblefen.fastbrowser.mylibrary.R;

public class RebateUserInfoProtocolActivity extends BaseActivity {



    @Override
    protected int initLayoutInflater() {
        return R.layout.activity_info_protocol;
    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    public void initView() {
        setTitle(R.id.tv_app_title, "用户协议");
        leftButtonClose(R.id.iv_tv_app_title_back);


    }

    /**
     * Left empty: unlike the authorization screen, no text is set here, so nothing beyond the
     * layout itself is shown.
     */
    @Override
    public void initData() {

    }
}
