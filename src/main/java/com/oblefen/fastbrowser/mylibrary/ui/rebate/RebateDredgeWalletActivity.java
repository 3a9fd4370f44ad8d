/*
 * Shows a success screen after a wallet is opened. The back icon is hidden, so the complete button
 * is the screen's own way out, and it closes the whole flow.
 */
package com.oblefen.fastbrowser.mylibrary.ui.rebate;

import android.view.View;

import com.yc.yclibrary.YcActivityUtils;
import com.oblefen.fastbrowser.commonlibrary.base.BaseActivity;
import com.oblefen.fastbrowser.commonlibrary.presenter.BasePresenter;
import com.oblefen.fastbrowser.mylibrary.R;

public class RebateDredgeWalletActivity extends BaseActivity implements View.OnClickListener {

    @Override
    protected int initLayoutInflater() {
        return R.layout.activity_dredge_wallet;
    }

    @Override
    public void initView() {
        YcActivityUtils.addActivity(this);
        setTitle(R.id.tv_app_title, "开通成功");
        findViewById(R.id.iv_tv_app_title_back).setVisibility(View.GONE);
        findViewById(R.id.bt_complete).setOnClickListener(this);

    }

    @Override
    public void initData() {
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.bt_complete) {
            // Closes every activity registered with YcActivityUtils.addActivity, including this
            // one and the user info form.
            YcActivityUtils.finishAllActivity();
        }
    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }
}
