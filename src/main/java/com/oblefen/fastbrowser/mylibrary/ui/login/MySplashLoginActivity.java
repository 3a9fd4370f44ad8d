package com.oblefen.fastbrowser.mylibrary.ui.login;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.google.gson.Gson;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.yc.yclibrary.YcLogUtils;
import com.oblefen.fastbrowser.commonlibrary.base.BaseActivity;
import com.oblefen.fastbrowser.commonlibrary.base.BaseApplication;
import com.oblefen.fastbrowser.commonlibrary.base.StatisticsUtils;
import com.oblefen.fastbrowser.commonlibrary.base.account.AccountHelper;
import com.oblefen.fastbrowser.commonlibrary.base.account.model.YlmfAccountWrapper;
import com.oblefen.fastbrowser.commonlibrary.bean.LatestUser;
import com.oblefen.fastbrowser.commonlibrary.bean.MessageEvent;
import com.oblefen.fastbrowser.commonlibrary.presenter.BasePresenter;
import com.oblefen.fastbrowser.commonlibrary.utils.CommonHelper;
import com.oblefen.fastbrowser.commonlibrary.utils.StringUtils;
import com.oblefen.fastbrowser.commonlibrary.utils.ToastUtils;
import com.oblefen.fastbrowser.commonlibrary.utils.UIHelper;
import com.oblefen.fastbrowser.commonlibrary.utils.YlmfLatestUserCacheController;
import com.oblefen.fastbrowser.mylibrary.R;
import com.oblefen.fastbrowser.mylibrary.presenter.login.AccountOpenLoginPresenter;
import com.oblefen.fastbrowser.mylibrary.ui.home.HomeDataCollectionActivity;
import com.oblefen.fastbrowser.mylibrary.view.AttachView;
import com.oblefen.fastbrowser.umshare.CommonUtils;
import com.oblefen.fastbrowser.widget.utils.DialogUtils;

import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Splash login screen. It offers WeChat auth, account login, or skipping to data collection, and
 * it finishes login when EventBus reports the device-token result.
 */
public class MySplashLoginActivity extends BaseActivity implements View.OnClickListener {
    private AccountOpenLoginPresenter mAccountOpenLoginPresenter;
    @Override
    protected int initLayoutInflater() {
        return R.layout.activity_my_splash_login;
    }

    @Override
    public void initView() {
        // Paired with the unregister in onDestroy, so onEventMainThread only receives events while
        // this screen exists.
        CommonHelper.get().registerEventBus(this);
        findViewById(R.id.tv_no_login).setOnClickListener(this);
        findViewById(R.id.ll_wx_login).setOnClickListener(this);
        findViewById(R.id.ll_login).setOnClickListener(this);
        findViewById(R.id.tv_user_protocol).setOnClickListener(this);

    }

    @Override
    public void initData() {
        // The presenter is built here rather than in createPresenter, and its login results arrive
        // in mAccountOpenLoginListener.
        mAccountOpenLoginPresenter=new AccountOpenLoginPresenter(this);
        mAccountOpenLoginPresenter.onCreate();
        mAccountOpenLoginPresenter.attachView(mAccountOpenLoginListener);
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.tv_no_login) {
            UIHelper.launch(this, HomeDataCollectionActivity.class);

        } else if (i == R.id.ll_wx_login) {
            StatisticsUtils.toEvent("signinWechat");
            //微信登入
            boolean avilible = CommonUtils.isAvilible(BaseApplication.getAppContext(), "com.tencent.mm");
            // Auth starts only when the "com.tencent.mm" package is installed; otherwise the user
            // is only asked to install WeChat.
            if (avilible) {
                UMShareAPI.get(this).getPlatformInfo(this, SHARE_MEDIA.WEIXIN, authListener);
            } else {
                Toast.makeText(BaseApplication.getAppContext(), "请安装最新版微信", Toast.LENGTH_SHORT).show();
            }
        } else if (i == R.id.ll_login) {
            UIHelper.launch(this, 12);
            // Closed so this screen is not left under the login screen.
            finish();
        } else if(i == R.id.tv_user_protocol){
            UIHelper.startBrowserActivity(this, "http://portal.example/protocol");
        }
    }

    /**
     * Null events and unknown tags are ignored. A success tag sets the login state to true and
     * goes home; an error tag sets it to false and stays here.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(MessageEvent event) {
        if (event == null) {
            return;
        }
        String tag = event.getTag();
        event.getBundle();
        if ("setDeviceTokenSuccess".equals(tag)) {
            AccountHelper.get().setYlmfLoginState(true);
            toHome();
        } else if ("setDeviceTokenError".equals(tag)) {
            AccountHelper.get().setYlmfLoginState(false);
            ToastUtils.show(this,"登录失败", ToastUtils.Style.TOAST_FAILED);
        }
    }
    private void toHome() {
        UIHelper.launchARouter("/homelibrary/home");
        finish();
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        CommonHelper.get().unregisterEventBus(this);
    }



    /**
     * Filled by authListener and reused when a code 9 response sends the WeChat profile to
     * GetVerificationCodeActivity.
     */
    String openId = "";
    String face = "";
    String nickName = "";
    //授权登录
    private UMAuthListener authListener = new UMAuthListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {
            YcLogUtils.eTag("tag", share_media);
        }

        @Override
        public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {
            // Only "openid", "iconurl" and "name" are read. A key missing from a later auth leaves
            // that field with its earlier value, and an empty map leaves all three unchanged.
            for (String key : map.keySet()) {
                String value = map.get(key);
                if (key.equals("openid")) {
                    openId = value;
                } else if (key.equals("iconurl")) {
                    face = value;
                } else if (key.equals("name")) {
                    nickName = value;
                }

            }
            // Every callback of mAccountOpenLoginListener dismisses this dialog.
            DialogUtils.showLoading(MySplashLoginActivity.this,"正在授权登录");
            mAccountOpenLoginPresenter.otherlogin(openId, 2, face, nickName, "", "");
        }

        @Override
        public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
            DialogUtils.dismissLoading();
            Toast.makeText(BaseApplication.getAppContext(), "授权登录失败", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onCancel(SHARE_MEDIA share_media, int i) {
            DialogUtils.dismissLoading();
            Toast.makeText(BaseApplication.getAppContext(), "取消授权", Toast.LENGTH_SHORT).show();

        }
    };
    //授权登录回调
    private AttachView<String> mAccountOpenLoginListener = new AttachView<String>() {
        @Override
        public void onSuccess(String result) {
            DialogUtils.dismissLoading();
            YlmfAccountWrapper ylmfAccountWrapper = YlmfAccountWrapper.parse(result);
            if (ylmfAccountWrapper == null) {
                ToastUtils.show(MySplashLoginActivity.this, "登录失败", ToastUtils.Style.TOAST_FAILED);
                return;
            }

            // A response whose state is false stops here. Code 9 goes to verification with type 4
            // and the WeChat profile; any other code only shows the message. An empty message
            // becomes "网络连接异常" and "参数错误" becomes "登录异常".
            if (ylmfAccountWrapper != null && !ylmfAccountWrapper.isState()) {
                String message = ylmfAccountWrapper.getMessage();
                if (TextUtils.isEmpty(message)) message = "网络连接异常";
                else if (message.equals("参数错误")) message = "登录异常";
                if (ylmfAccountWrapper.getCode() == 9) {
                    Intent intent = new Intent(MySplashLoginActivity.this, GetVerificationCodeActivity.class);
                    intent.putExtra("type", 4);
                    intent.putExtra("openid", openId);
                    intent.putExtra("face", face);
                    intent.putExtra("nickname", nickName);
                    startActivity(intent);

                } else {
                    ToastUtils.show(MySplashLoginActivity.this, message);
                }
                return;
            }
            // Only accounts with state true are cached as the latest user.
            if (ylmfAccountWrapper !=null && ylmfAccountWrapper.isState()) {
                YlmfLatestUserCacheController.newInstance(MySplashLoginActivity.this).save(new LatestUser(ylmfAccountWrapper.getAccount()));
            }
            AccountHelper.get().setYlmfAccountWrapper(new Gson().toJson(ylmfAccountWrapper.getAccount()));
            AccountHelper.getSP().put("isLogin", true);
            BaseApplication.getInstance().setUMPushDeviceToken(2);
            // An account with sex 0 and no birthday or hobby goes to data collection with the
            // WeChat avatar; any other account goes straight home.
            if (ylmfAccountWrapper.getSex() == 0
                    && StringUtils.isEmpty(ylmfAccountWrapper.getBirthday())
                    && StringUtils.isEmpty(ylmfAccountWrapper.getHobby())) {
                Intent intent = new Intent(MySplashLoginActivity.this, HomeDataCollectionActivity.class);
                intent.putExtra("face", face);
                startActivity(intent);
                finish();
            } else {
                toHome();
            }
        }

        @Override
        public void onError(String result) {
            DialogUtils.dismissLoading();
            ToastUtils.show(MySplashLoginActivity.this, "登录失败", ToastUtils.Style.TOAST_FAILED);
        }
    };

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }
}
