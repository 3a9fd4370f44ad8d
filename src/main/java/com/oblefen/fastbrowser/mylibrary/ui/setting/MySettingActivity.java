/*
 * Settings hub: each row opens a sub-screen, and the logout button asks for confirmation before
 * ending the session. The browser tag screen is opened for a result, and only a successful return
 * with request code 1000 refreshes the tag label. onResume re-reads the chosen search engine title
 * from the "newtabitem" preferences, which SearchEngineActivity writes. It also re-applies the
 * login-dependent visibility and the version update dot, so changes made on other screens show up
 * on return. initView must run before initData and onResume, because both use the views and
 * preferences it binds.
 */
package com.oblefen.fastbrowser.mylibrary.ui.setting;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.yc.yclibrary.YcActivityUtils;
import com.oblefen.fastbrowser.commonlibrary.base.BaseActivity;
import com.oblefen.fastbrowser.commonlibrary.base.BaseApplication;
import com.oblefen.fastbrowser.commonlibrary.base.account.AccountHelper;
import com.oblefen.fastbrowser.commonlibrary.interfaces.OnSimpleClickListener;
import com.oblefen.fastbrowser.commonlibrary.presenter.BasePresenter;
import com.oblefen.fastbrowser.commonlibrary.utils.CommonHelper;
import com.oblefen.fastbrowser.commonlibrary.utils.ToastUtils;
import com.oblefen.fastbrowser.commonlibrary.utils.UIHelper;
import com.oblefen.fastbrowser.mylibrary.MyTestActivity;
import com.oblefen.fastbrowser.mylibrary.R;
import com.oblefen.fastbrowser.mylibrary.ui.user.AccountSecurityActivity;
import com.oblefen.fastbrowser.widget.utils.DialogUtils;

/**
 * 设置
 */
public class MySettingActivity extends BaseActivity implements View.OnClickListener{
    private TextView mTvBrowserTag;
    private Button mBtLoginout;
    /**
     * This is the same "newtabitem" preferences file that SearchEngineActivity writes; here it is
     * only read, for the engine title, in onResume.
     */
    private SharedPreferences mSharedPreferences;
    private TextView mSearchTitle;
    private ImageView mIvVersionUpdateDot;

    @Override
    protected int initLayoutInflater() {
        return R.layout.activity_my_setting;
    }

    @Override
    public void initView() {
        YcActivityUtils.addActivity(this);
        leftButtonClose(R.id.iv_tv_app_title_back);
        setTitle(R.id.tv_app_title, "设置");
        ConstraintLayout clDownloadPath = (ConstraintLayout) findViewById(R.id.cl_download_path);
        clDownloadPath.setOnClickListener(this);
        ConstraintLayout clBrowserTag = (ConstraintLayout) findViewById(R.id.cl_browser_tag);
        mTvBrowserTag = (TextView) findViewById(R.id.tv_browser_tag);
        clBrowserTag.setOnClickListener(this);
        ConstraintLayout clClearData = (ConstraintLayout) findViewById(R.id.cl_clear_data);
        clClearData.setOnClickListener(this);
        ConstraintLayout clSearchEngine = (ConstraintLayout) findViewById(R.id.cl_search_engine);
        clSearchEngine.setOnClickListener(this);
        ConstraintLayout clAbout = (ConstraintLayout) findViewById(R.id.cl_about);
        clAbout.setOnClickListener(this);
        mBtLoginout = (Button) findViewById(R.id.bt_loginout);
        mBtLoginout.setOnClickListener(this);
        ConstraintLayout clSecurity = (ConstraintLayout) findViewById(R.id.cl_security);
        View hideLine = findViewById(R.id.hide_line);
        clSecurity.setOnClickListener(this);

        // Visibility is set here from the login state. Like the logout button, the security row
        // and its divider are re-checked in onResume on return.
        if (AccountHelper.get().isYlmfLogin()) {
            clSecurity.setVisibility(View.VISIBLE);
            hideLine.setVisibility(View.VISIBLE);
        } else {
            clSecurity.setVisibility(View.GONE);
            hideLine.setVisibility(View.GONE);
        }

        mSearchTitle = (TextView) findViewById(R.id.cl_search_title);
        mIvVersionUpdateDot = (ImageView) findViewById(R.id.iv_version_update_dot);
        //SP初始化
        mSharedPreferences = getSharedPreferences("newtabitem", Context.MODE_PRIVATE);
    }

    @Override
    public void initData() {
        setBrowserTag();
    }

    /**
     * 设置浏览器标识
     */
    private void setBrowserTag() {
        // A missing key counts as phone, so until a choice is stored the label shows the Android
        // default text.
        boolean isPhone = AccountHelper.getSP().getBoolean("isPhone", true);
        if (isPhone) {
            mTvBrowserTag.setText("Android(默认)");
        } else {
            mTvBrowserTag.setText("电脑");
        }
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        // The request code 1000 used to open the browser tag screen must match the check in
        // onActivityResult, or the label will not refresh.
        if (i == R.id.cl_download_path) {
            //默认下载路径设置
            UIHelper.launch(this, MyDownloadPathActivity.class);
        } else if (i == R.id.cl_browser_tag) {
            //浏览器标识
            UIHelper.launchForResult(this, 1000, MyBrowserTagActivity.class);
        } else if (i == R.id.cl_clear_data) {
            //清除数据
            UIHelper.launch(this, MyClearDataActivity.class);
        } else if (i == R.id.cl_about) {
            //关于页面
            UIHelper.launch(this, MyAboutActivity.class);
        } else if (i == R.id.bt_loginout) {
            //退出登陆
            DialogUtils.showDialog(this, "您确认要退出登录?", new OnSimpleClickListener() {
                // Runs only after the user confirms the dialog. It updates the push device token
                // with mode 3, marks the account logged out and closes the screen. Unlike the
                // clear-data screen, it does not wipe AccountHelper's preferences or send the
                // loginStateChange event.
                @Override
                public void onCallBack(Object data) {
                    BaseApplication.getInstance().setUMPushDeviceToken(3);
                    AccountHelper.get().setYlmfLoginState(false);
                    ToastUtils.show(MySettingActivity.this, "帐号已退出登录", ToastUtils.Style.TOAST_SUCCESS);
                    MySettingActivity.this.finish();
                }
            });
        } else if (i == R.id.tv_my_test) {
            //测试页面
            UIHelper.launch(this, MyTestActivity.class);
        } else if (i == R.id.cl_security) {
            //登陆状态下才可见
            UIHelper.launch(this, AccountSecurityActivity.class);
        } else if (i == R.id.cl_search_engine) {
            //搜索引擎界面
            UIHelper.launch(this, SearchEngineActivity.class);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful return from the browser tag request re-reads the stored tag; a
        // cancelled return keeps the old label.
        if(requestCode==1000&&resultCode==Activity.RESULT_OK){
            setBrowserTag();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This is read on every resume, so a search engine picked in SearchEngineActivity appears
        // as soon as the user comes back; the hard-coded default is shown when no title has been
        // saved.
        mSearchTitle.setText(mSharedPreferences.getString("title","百度"));
        // Re-checked here on every resume so a login or logout done on another screen takes effect
        // on return; this is the only place where the logout button is shown or hidden.
        if (AccountHelper.get().isYlmfLogin()) {
            mBtLoginout.setVisibility(View.VISIBLE);
            findViewById(R.id.cl_security).setVisibility(View.VISIBLE);
            findViewById(R.id.hide_line).setVisibility(View.VISIBLE);
        } else {
            mBtLoginout.setVisibility(View.GONE);
            findViewById(R.id.cl_security).setVisibility(View.GONE);
            findViewById(R.id.hide_line).setVisibility(View.GONE);
        }
        // The update dot image is handed to CommonHelper on each resume, so its state is refreshed
        // every time the screen comes to the front.
        CommonHelper.get().versionUpdataDot(mIvVersionUpdateDot);
    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }
}
