/*
 * Lets the user choose whether the browser identifies itself as a phone or as a PC, stored as the
 * boolean isPhone in AccountHelper's preferences. initData shows the check mark for the stored
 * choice. Clicks update the preference and the marks, and set RESULT_OK so the caller can react.
 * Switching to PC needs a confirmation dialog; switching to phone does not.
 */
package com.oblefen.fastbrowser.mylibrary.ui.setting;

import android.app.Activity;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.ImageView;

import com.oblefen.fastbrowser.commonlibrary.base.BaseActivity;
import com.oblefen.fastbrowser.commonlibrary.base.account.AccountHelper;
import com.oblefen.fastbrowser.commonlibrary.interfaces.OnSimpleClickListener;
import com.oblefen.fastbrowser.commonlibrary.presenter.BasePresenter;
import com.oblefen.fastbrowser.mylibrary.R;
import com.oblefen.fastbrowser.widget.utils.DialogUtils;

public class MyBrowserTagActivity extends BaseActivity implements View.OnClickListener {

    private ImageView mIvAndroid;
    private ImageView mIvPc;

    @Override
    protected int initLayoutInflater() {
        return R.layout.activity_browser_tag;
    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    public void initView() {
        leftButtonClose(R.id.iv_tv_app_title_back);
        setTitle(R.id.tv_app_title,"浏览器标识");
        mIvAndroid = (ImageView) findViewById(R.id.iv_android);
        mIvPc = (ImageView) findViewById(R.id.iv_pc);
        ((ConstraintLayout) findViewById(R.id.cl_android)).setOnClickListener(this);
        ((ConstraintLayout) findViewById(R.id.cl_pc)).setOnClickListener(this);
    }

    @Override
    public void initData() {
        // A missing value counts as phone, so a fresh install shows the Android mark.
        if(AccountHelper.getSP().getBoolean("isPhone", true)) {
            mIvAndroid.setVisibility(View.VISIBLE);
            mIvPc.setVisibility(View.GONE);
        }else {
            mIvAndroid.setVisibility(View.GONE);
            mIvPc.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Choosing phone applies at once and also sets RESULT_OK even if phone was already
        // selected.
        if (id == R.id.cl_android) {
            AccountHelper.getSP().put("isPhone",true);
            mIvAndroid.setVisibility(View.VISIBLE);
            mIvPc.setVisibility(View.GONE);
            setResult(Activity.RESULT_OK);
        } else if (id == R.id.cl_pc) {
            // The PC switch happens only in the confirm callback; dismissing the dialog leaves the
            // preference, the marks and the result unchanged.
            DialogUtils.showDialog(this, "切换浏览器标识，会导致部分页面访问异常，确定切换?", new OnSimpleClickListener() {
                @Override
                public void onCallBack(Object obj) {
                    AccountHelper.getSP().put("isPhone",false);
                    mIvAndroid.setVisibility(View.GONE);
                    mIvPc.setVisibility(View.VISIBLE);
                    setResult(Activity.RESULT_OK);
                }
            });
        }
    }
}
