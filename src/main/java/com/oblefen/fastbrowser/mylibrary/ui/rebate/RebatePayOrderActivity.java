/*
 * Shows the pay-order layout with no views bound, no data loaded and no presenter.
 */
package com.oblefen.fastbrowser.mylibrary.ui.rebate;

import com.oblefen.fastbrowser.commonlibrary.base.BaseActivity;
import com.oblefen.fastbrowser.commonlibrary.presenter.BasePresenter;
import com.oblefen.fastbrowser.mylibrary.R;

public class RebatePayOrderActivity extends BaseActivity {
    @Override
    protected int initLayoutInflater() {
        return R.layout.activity_pay_order;
    }

    @Override
    public void initView() {
    }

    @Override
    public void initData() {
    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }
}
