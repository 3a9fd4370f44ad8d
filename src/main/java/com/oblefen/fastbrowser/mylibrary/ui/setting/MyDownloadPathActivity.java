/*
 * Read-only screen that shows free and total storage space and the path downloads are saved to.
 * initView binds the two text views, and initData fills them from CommonsUtils, so it relies on
 * initView having run first.
 */
package com.oblefen.fastbrowser.mylibrary.ui.setting;

import android.widget.TextView;

import com.oblefen.fastbrowser.commonlibrary.base.BaseActivity;
import com.oblefen.fastbrowser.commonlibrary.presenter.BasePresenter;
import com.oblefen.fastbrowser.commonlibrary.utils.CommonsUtils;
import com.oblefen.fastbrowser.mylibrary.R;

/**
 * 默认下载路径
 */
public class MyDownloadPathActivity extends BaseActivity{
    private TextView mTvCanUse;
    private TextView mTvDownloadPath;

    @Override
    protected int initLayoutInflater() {
        return R.layout.activity_my_download_path;
    }

    @Override
    public void initView() {
        leftButtonClose(R.id.iv_tv_app_title_back);
        setTitle(R.id.tv_app_title, "默认下载路径设置");

        mTvCanUse = (TextView) findViewById(R.id.tv_can_use);
        mTvDownloadPath = (TextView) findViewById(R.id.tv_download_path);
    }

    @Override
    public void initData() {
        // The free size fills the first %s and the total size the second, each turned into text by
        // bytes2kb before formatting.
        long totalSpace = CommonsUtils.readTotalSystemSize();
        String text = String.format("%s可用，共%s",
                CommonsUtils.bytes2kb(CommonsUtils.readAvailableSystemSize()),
                CommonsUtils.bytes2kb(totalSpace));
        mTvCanUse.setText(text);

        // The path is shown exactly as downloadStoragePath returns it; this screen only displays
        // it and offers no way to change it.
        String downloadPath = CommonsUtils.downloadStoragePath();
        mTvDownloadPath.setText(downloadPath);

    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }
}
