/*
 * Main screen shell on BaseActivity that only supplies the activity_main layout; it has no
 * presenter, and its data and view setup hooks do nothing.
 */
package com.oblefen.fastbrowser;

import com.oblefen.fastbrowser.commonlibrary.base.BaseActivity;
import com.oblefen.fastbrowser.commonlibrary.presenter.BasePresenter;

public class MainActivity extends BaseActivity {


    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    public void initData() {

    }

    @Override
    protected int initLayoutInflater() {
        return R.layout.activity_main;
    }

    @Override
    public void initView() {

    }
}
