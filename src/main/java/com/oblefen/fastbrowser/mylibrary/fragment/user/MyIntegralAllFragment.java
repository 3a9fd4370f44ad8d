/*
 * Inflates fragment_my_integral_all and nothing else: view setup and data loading are empty, and
 * no presenter is created.
 */
package com.oblefen.fastbrowser.mylibrary.fragment.user;

import android.view.View;

import com.oblefen.fastbrowser.commonlibrary.base.BaseFragment;
import com.oblefen.fastbrowser.commonlibrary.presenter.BasePresenter;
import com.oblefen.fastbrowser.mylibrary.R;

public class MyIntegralAllFragment extends BaseFragment {

    public static MyIntegralAllFragment newInstance() {
        // A new fragment on every call, with no shared instance kept.
        return new MyIntegralAllFragment();
    }

    @Override
    protected int initLayoutInflater() {
        return R.layout.fragment_my_integral_all;
    }

    @Override
    public void initView(View view) {

    }

    @Override
    public void initData() {

    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }
}
