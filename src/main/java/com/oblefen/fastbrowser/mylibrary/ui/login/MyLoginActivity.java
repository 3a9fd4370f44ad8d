/*
 * A login screen that offers two sign-in routes, account and password or WeChat authorization. In
 * the first, login feeds AccountLoginPresenter, which answers through mAccountLoginListener. In
 * the second, authListener collects the WeChat profile and passes it to AccountOpenLoginPresenter,
 * which answers through mAccountOpenLoginListener. On success, both listeners cache the latest
 * user, store the account as JSON, set "isLogin" and request a push device token. The screen then
 * waits for an EventBus MessageEvent, and onEventMainThread sets the login state, opens the page
 * chosen by mYyslLoginType and finishes. initData reads the entry type from bundle, which the
 * ARouter injection in initView fills.
 */
package com.oblefen.fastbrowser.mylibrary.ui.login;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.Gson;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.yc.yclibrary.YcActivityUtils;
import com.yc.yclibrary.YcLogUtils;
import com.oblefen.fastbrowser.commonlibrary.base.BaseActivity;
import com.oblefen.fastbrowser.commonlibrary.base.BaseApplication;
import com.oblefen.fastbrowser.commonlibrary.base.StatisticsUtils;
import com.oblefen.fastbrowser.commonlibrary.base.UrlConfig;
import com.oblefen.fastbrowser.commonlibrary.base.account.AccountHelper;
import com.oblefen.fastbrowser.commonlibrary.base.account.model.YlmfAccountWrapper;
import com.oblefen.fastbrowser.commonlibrary.bean.LatestUser;
import com.oblefen.fastbrowser.commonlibrary.bean.MessageEvent;
import com.oblefen.fastbrowser.commonlibrary.presenter.BasePresenter;
import com.oblefen.fastbrowser.commonlibrary.utils.CommonHelper;
import com.oblefen.fastbrowser.commonlibrary.utils.CommonsUtils;
import com.oblefen.fastbrowser.commonlibrary.utils.GlideUtils;
import com.oblefen.fastbrowser.commonlibrary.utils.SystemUtil;
import com.oblefen.fastbrowser.commonlibrary.utils.ToastUtils;
import com.oblefen.fastbrowser.commonlibrary.utils.UIHelper;
import com.oblefen.fastbrowser.commonlibrary.utils.YlmfLatestUserCacheController;
import com.oblefen.fastbrowser.commonlibrary.view.edittext.PrefixedEditText;
import com.oblefen.fastbrowser.commonlibrary.view.edittext.XQuickClearLayout;
import com.oblefen.fastbrowser.mylibrary.R;
import com.oblefen.fastbrowser.mylibrary.bean.login.LoginParams;
import com.oblefen.fastbrowser.mylibrary.presenter.login.AccountLoginPresenter;
import com.oblefen.fastbrowser.mylibrary.presenter.login.AccountOpenLoginPresenter;
import com.oblefen.fastbrowser.mylibrary.ui.user.MyCheckInActivity;
import com.oblefen.fastbrowser.mylibrary.ui.user.MyIntegralTaskActivity;
import com.oblefen.fastbrowser.mylibrary.ui.user.UserLevelActivity;
import com.oblefen.fastbrowser.mylibrary.view.AttachView;
import com.oblefen.fastbrowser.umshare.CommonUtils;
import com.oblefen.fastbrowser.widget.utils.DialogUtils;

import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Registered under this ARouter path so other modules can open it by route; callers pass the entry
 * type inside the "bundle" extra.
 */
@Route(path = "/mylibrary/my_login")
public class MyLoginActivity extends BaseActivity implements View.OnClickListener {

    /**
     * 不操作
     */
    public final static int TYPE_DEFAULT = 0;

    /**
     * 我的收藏
     */
    public final static int MY_COLLECT = 1;

    /**
     * 发表提问
     */
    public final static int ADD_QUESTION = 4;

    /**
     * 我的提问
     */
    public final static int MY_QUETION = 2;

    /**
     * 消息通知
     */
    public final static int NOTIFY_RED = 3;

    /**
     * 亿云问登录成功
     */
    public final static int YYW_AUTH_AFTER_YLMF_LOGIN = 5;

    /**
     * 消息列表
     */
    public final static int MY_NOTELIST = 6;

    /**
     * 我的积分
     */
    public final static int MY_INTEGRATE = 7;

    /**
     * 体验值
     */
    public final static int MY_EXPERIENCE_WEB = 8;

    /**
     * 我的积分任务/签到
     */
    public final static int MY_SCORE_TASK = 9;

    /**等级详情**/
    public final static int MY_LEVEL_DETAILS = 10;

    /**头部用户名进入**/
    public final static int ENTER_FROM_HEAD = 11;

    /**数据集界面**/
    public final static int My_Home_Data_Collection = 12;

    /**消息**/
    public final static int My_Message = 13;

    /**
     * Set by the generated ARouter syringe from the Intent's Parcelable extra "bundle", and null
     * when that extra is absent; initData takes "YyslLoginType" from it.
     */
    @Autowired(name = "bundle")
    public Bundle bundle;

    private Bundle savedInstanceState;

    /**
     * Copies of the last submitted credentials, assigned by login only after both fields pass the
     * empty checks.
     */
    private String mAccount;
    private String mPassword;

    private boolean canThirdLogin = true;

    private final static String LOGIN_TYPE_QQ = "QQ授权";

    private final static String LOGIN_TYPE_WX = "微信授权";

    private final static String LOGIN_TYPE_SINA = "微博登录";

    private final static String LOGIN_TYPE_JIANGHU = "115";

    private final static String LOGIN_TYPE_PLUS = "115组织";

    private final static String LOGIN_TYPE_SIM = "免密登录";

    /**
     * Rebuilt on each login call; mAccountLoginListener copies its account into the returned
     * account's user id, and skips that step while this is still null.
     */
    private LoginParams mLoginParams;

    private AccountLoginPresenter mAccountLoginPresenter;

    private AccountOpenLoginPresenter mAccountOpenLoginPresenter;

    /**
     * Cached last-logged-in user, set by initLatestUser only when the cached record is valid;
     * hasLatestUser treats null as no quick-login profile.
     */
    private LatestUser mLatestUser;

    /**
     * When non-empty, initLatestUser skips the cache lookup, and showExtraAccount writes this text
     * into the account field.
     */
    private String mExtraAccount;

    /**
     * Which header mode showLatestUser last applied; toggleShowLatestUser flips it. It changes
     * only when a latest user exists, because showLatestUser returns early otherwise.
     */
    private boolean mShowingLatestUser = false;  // 默认显示正在登录用户

    View mHeaderLayout;
    TextView mUserNameTv;  // 最近登录的用户的用户名
    ImageView mUserFaceIv;  // 最近登录的用户的头像
    ImageView mUserFaceMaskIv;  // 用户头像的遮罩
    ImageView mSystemLogoIv;  // 显示在头像处的系统 Logo

    View mInputLayout;
    XQuickClearLayout mAccountLayout;
    EditText mAccountInput;
    FrameLayout mPasswordLayout;
    EditText mPasswordInput;
    CheckBox mCbDisplayPassword;  // 显示密码的复选框

    TextView mLoginNormalSubmit;  // 提交登录的按钮

    LinearLayout mLyAuthorLogin;
    TextView mRegister;
    TextView mForgetPsw;
    TextView mTvCancelLogin;
    TextView mTvSwitchLogin;

    /**
     * Read from the Intent's boolean extra "yyslIsLogin", false when the extra is missing.
     */
    private boolean mYyslIsLogin = false;

    /**
     * Entry-source code, one of the constants above. It stays TYPE_DEFAULT (0) when no bundle
     * arrived, and Bundle.getInt also yields 0 for a missing key. It decides where cancel and back
     * navigate and which page startActivityByType opens after login.
     */
    private int mYyslLoginType = TYPE_DEFAULT;

    @Override
    public void initView() {

        // Paired with YcActivityUtils.finishActivity in onDestroy.
        YcActivityUtils.addActivity(this);

        // Fills bundle through the generated syringe, so any read of bundle must come after this
        // call.
        ARouter.getInstance().inject(this);

        // Needed so onEventMainThread receives the device-token result that ends a login;
        // onDestroy unregisters it.
        CommonHelper.get().registerEventBus(this);

        mAccountInput = findViewById(R.id.login_account_input);
        mPasswordInput = findViewById(R.id.login_password_input);
        mLoginNormalSubmit = findViewById(R.id.login_normal_submit);
        mRegister = findViewById(R.id.tv_register);
        mRegister.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StatisticsUtils.toEvent("signupButton");
                UIHelper.launch(MyLoginActivity.this, YlmfRegisterActivity.class);
            }
        });
        mForgetPsw = findViewById(R.id.tv_forget_psw);
        mForgetPsw.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StatisticsUtils.toEvent("retrievePassword");
                UIHelper.launch(MyLoginActivity.this, YlmfPswResetActivity.class);
            }
        });
        mTvCancelLogin = findViewById(R.id.tv_cancel_login);
        mTvCancelLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel goes back by entry source: user info for ENTER_FROM_HEAD, home for
                // My_Home_Data_Collection. Otherwise it only finishes, which is the same rule
                // onBackPressed applies.
                if(mYyslLoginType == ENTER_FROM_HEAD)
                    UIHelper.launchARouter("/mylibrary/my_userinfo");
                else if (mYyslLoginType == My_Home_Data_Collection) {
                    UIHelper.launchARouter("/homelibrary/home");
                }

                finish();
            }
        });
        mTvSwitchLogin = findViewById(R.id.tv_switch_login);
        mTvSwitchLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Switches between the latest-user header and an empty account field.
                toggleShowLatestUser();
            }
        });

        mHeaderLayout = findViewById(R.id.login_header_layout);
        mUserNameTv = findViewById(R.id.login_user_name);
        mUserFaceIv = findViewById(R.id.login_logo_user);
        mUserFaceIv.setOnClickListener(this);
        mUserFaceMaskIv = findViewById(R.id.login_logo_mask);
        mSystemLogoIv = findViewById(R.id.login_logo_system);
        mSystemLogoIv.setOnClickListener(this);

        mInputLayout = findViewById(R.id.login_control_input_layout);
        mAccountLayout = findViewById(R.id.login_account);
        mAccountInput = (PrefixedEditText) findViewById(R.id.login_account_input);
        mPasswordLayout = findViewById(R.id.login_password);
        mPasswordInput = findViewById(R.id.login_password_input);
        mCbDisplayPassword = findViewById(R.id.cbDisplayPassword);
        mLoginNormalSubmit = findViewById(R.id.login_normal_submit);

        ((LinearLayout)findViewById(R.id.ll_wx_login)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StatisticsUtils.toEvent("signinWechat");
                // Checks that the package "com.tencent.mm" is installed before asking UMShare for
                // WeChat platform info; the result arrives in authListener.
                if (CommonUtils.isAvilible(BaseApplication.getAppContext(), "com.tencent.mm")) {
                    UMShareAPI.get(MyLoginActivity.this).getPlatformInfo(MyLoginActivity.this, SHARE_MEDIA.WEIXIN, authListener);
                } else {
                    Toast.makeText(BaseApplication.getAppContext(), "请安装最新版微信", Toast.LENGTH_SHORT).show();
                }
            }
        });

        mLoginNormalSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides the keyboard before the fields are read, so the loading dialog is not
                // covered.
                SystemUtil.hideSoftKeyboard(MyLoginActivity.this, mPasswordInput);

                String account = mAccountInput.getText().toString();
                String password = mPasswordInput.getText().toString();
                login(account, password);
            }
        });

        mAccountLayout.setXQuickTextChangeListener(new XQuickClearLayout.OnXQuickTextChangeListener() {
            @Override
            public boolean shouldForceShowQuickClear(CharSequence s, int start, int before, int count) {
                // Returns false whether or not there is text, so this listener never forces the
                // quick-clear control to show.
                if (s != null && s.length() > 0) {
                    return false;
                }
                return false;
            }
        });

        mCbDisplayPassword.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Both input types keep TYPE_CLASS_TEXT and differ only in the password variation,
                // so the checkbox switches between masked and plain display.
                if (isChecked) {
                    StatisticsUtils.addStatisticsEvent("signupPasswordControl", "show");
                    mPasswordInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                } else {
                    StatisticsUtils.addStatisticsEvent("signupPasswordControl", "hide");
                    mPasswordInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                }

                // Puts the caret after the last character, for example at 3 for "abc", so typing
                // continues at the end after the input type changes.
                mPasswordInput.setSelection(mPasswordInput.getText().toString().length());
            }
        });

        // Each presenter is built, given onCreate, then bound to its listener; results reach the
        // activity only through the attached AttachView.
        mAccountLoginPresenter = new AccountLoginPresenter(this);
        mAccountLoginPresenter.onCreate();
        mAccountLoginPresenter.attachView(mAccountLoginListener);

        mAccountOpenLoginPresenter = new AccountOpenLoginPresenter(this);
        mAccountOpenLoginPresenter.onCreate();
        mAccountOpenLoginPresenter.attachView(mAccountOpenLoginListener);

        // Must run before showLatestUser, which decides its layout from mLatestUser.
        initLatestUser();

        showLatestUser(true);

    }

    @Override
    public void initData() {
        mYyslIsLogin = getIntent().getBooleanExtra("yyslIsLogin",false);
        // With no bundle, mYyslLoginType keeps TYPE_DEFAULT and nothing extra opens after login.
        if (bundle != null) {
            mYyslLoginType = bundle.getInt("YyslLoginType");
        }

    }

    @Override
    protected BasePresenter createPresenter() {
        // No base presenter; this screen drives its two login presenters itself.
        return null;
    }


    /**
     * Receives the password-login response as a raw string.
     */
    private AttachView<String> mAccountLoginListener = new AttachView<String>() {

        @Override
        public void onSuccess(String result) {

            // Closes the dialog that login opened, before any parsing.
            DialogUtils.dismissLoading();

            YlmfAccountWrapper wrapper = YlmfAccountWrapper.parse(result);

            // Replaces the returned user id with the account text the user typed, only when the
            // params, the wrapper and its account are all non-null.
            if (mLoginParams != null && wrapper != null && wrapper.getAccount() != null) {
                wrapper.getAccount().setUserId(mLoginParams.account);
            }


            // Only a successful state is cached as the latest user, so a failed attempt never
            // becomes the quick-login profile.
            if (wrapper != null && wrapper.isState()) {

                YlmfLatestUserCacheController.newInstance(MyLoginActivity.this).save(new LatestUser(wrapper.getAccount()));

            }
            // On failure the listener toasts and returns, storing nothing. A null parse shows
            // "登录失败", and the server text "参数错误" becomes a prompt for phone or email.
            if (wrapper == null || !wrapper.isState()) {
                String message = wrapper == null ? "登录失败" : wrapper.getMessage();
                if ("参数错误".equals(message)) {
                    message = "请输入手机号或邮箱";
                }
                ToastUtils.show(MyLoginActivity.this, message);
                return;
            }
            // 保存账号信息
            AccountHelper.get().setYlmfAccountWrapper(new Gson().toJson(wrapper.getAccount()));
            // The screen stays open at this point; it finishes only when onEventMainThread
            // receives "setDeviceTokenSuccess".
            AccountHelper.getSP().put("isLogin", true);
            //友盟推送
            BaseApplication.getInstance().setUMPushDeviceToken(2);


        }

        @Override
        public void onError(String error) {
            // Any transport error is reported as a network problem, whatever the error text is.
            DialogUtils.dismissLoading();
            YcLogUtils.e("error = " + error);
            ToastUtils.show(MyLoginActivity.this, "请检查网络是否可用", ToastUtils.Style.TOAST_FAILED);
        }
    };

    /**
     * An empty account or password shows a prompt and returns before anything is stored or sent.
     * TextUtils.isEmpty rejects only "", so a value such as " " passes.
     */
    private void login(String account, String password) {
        StatisticsUtils.toEvent("loginButton");
        if (TextUtils.isEmpty(account)) {
            ToastUtils.show(this, "请输入手机号或邮箱");
            return;
        }

        if (TextUtils.isEmpty(password)) {
            ToastUtils.show(this, "请输入密码");
            return;
        }

        // A fresh params object with useCache false is built on every attempt, so old values are
        // never reused.
        mLoginParams = new LoginParams();
        mLoginParams.useCache = false;
        mLoginParams.account = account;
        mLoginParams.password = password;

        // AccountHelper below receives the password's SHA-1 digest, not the plain text, and it
        // does so before the request is sent, so the digest is stored even if the login then
        // fails.
        mAccount = account;
        mPassword = password;

        //保存密码的SHA1值
        AccountHelper.get().setYlmfPsw(CommonsUtils.sha1(password));

        // The dialog is dismissed by whichever mAccountLoginListener callback runs.
        DialogUtils.showLoading(this, "正在登录……");
        mAccountLoginPresenter.accountLogin(mLoginParams);
    }

    /**
     * Receives the WeChat open-login response that authListener started.
     */
    private AttachView<String> mAccountOpenLoginListener = new AttachView<String>() {

        @Override
        public void onSuccess(String result) {
            DialogUtils.dismissLoading();
            YlmfAccountWrapper wrapper = YlmfAccountWrapper.parse(result);

            // A response that cannot be parsed ends here with a failure toast.
            if (wrapper == null) {
                ToastUtils.show(MyLoginActivity.this, "登录失败", ToastUtils.Style.TOAST_FAILED);
                return;
            }

            // An empty failure message becomes "网络连接异常", and "参数错误" becomes "登录异常".
            if (wrapper != null && !wrapper.isState()) {
                String message = wrapper.getMessage();
                if (TextUtils.isEmpty(message)) {
                    message = "网络连接异常";
                } else if (message.equals("参数错误")) {
                    message = "登录异常";
                }

                // Code 9 opens GetVerificationCodeActivity with type 4 and the openid, face URL
                // and nickname captured by authListener, instead of showing the message.
                if(wrapper.getCode() == 9) {
                    Intent intent = new Intent(MyLoginActivity.this, GetVerificationCodeActivity.class);
                    intent.putExtra("type",4);
                    intent.putExtra("openid",openId);
                    intent.putExtra("face",faceUrl);
                    intent.putExtra("nickname",name);
                    startActivity(intent);

                } else {
                    ToastUtils.show(MyLoginActivity.this, message);
                }
                return;
            }

            // Only a successful state reaches this point, since null and failed responses returned
            // above.
            if (wrapper != null && wrapper.isState()) {

                YlmfLatestUserCacheController.newInstance(MyLoginActivity.this).save(new LatestUser(wrapper.getAccount()));
            }

            // 保存账号信息
            AccountHelper.get().setYlmfAccountWrapper(new Gson().toJson(wrapper.getAccount()));
            // As in the password path, the screen waits for onEventMainThread before routing and
            // finishing.
            AccountHelper.getSP().put("isLogin", true);
            //友盟推送
            BaseApplication.getInstance().setUMPushDeviceToken(2);


        }

        @Override
        public void onError(String error) {
            // Any transport error shows a generic failure toast.
            DialogUtils.dismissLoading();
            ToastUtils.show(MyLoginActivity.this, "登录失败", ToastUtils.Style.TOAST_FAILED);
        }
    };

    /**
     * Skips the cache when an extra account is set. Otherwise it keeps a valid cached user and
     * removes the cache entry when the record is null or invalid.
     */
    private void initLatestUser() {
        if (!TextUtils.isEmpty(mExtraAccount)) {
            return;
        }

        YlmfLatestUserCacheController cacheController = YlmfLatestUserCacheController.newInstance(this);
        LatestUser latestUser = cacheController.get();
        if (latestUser != null && latestUser.isUserValid()) {
            mLatestUser = latestUser;
        } else {
            cacheController.remove();
        }
    }

    private boolean hasLatestUser() {
        return mLatestUser != null;
    }


    /**
     * Runs first in showLatestUser; when a latest user exists, either branch then overwrites this
     * text.
     */
    private void showExtraAccount() {
        mAccountInput.setText(mExtraAccount);
        mAccountInput.setSelection(mAccountInput.length());
    }

    /**
     * Clicks on the logo do nothing when no latest user is cached.
     */
    public void onFaceClick() {
        if (hasLatestUser()) {
            toggleShowLatestUser();
        }
    }

    private void toggleShowLatestUser() {
        showLatestUser(!mShowingLatestUser);
    }

    /**
     * With no latest user it shows only the system logo and returns without touching
     * mShowingLatestUser. With showUser it shows the cached face and name. Otherwise it shows an
     * empty, focused account field.
     */
    private void showLatestUser(boolean showUser) {
        showExtraAccount();

        if (!hasLatestUser()) {
            mUserFaceIv.setVisibility(View.GONE);
            mUserFaceMaskIv.setVisibility(View.GONE);
            mSystemLogoIv.setVisibility(View.VISIBLE);
            mTvSwitchLogin.setVisibility(View.GONE);

            return;
        } else {
            if (showUser) {
                mUserNameTv.setVisibility(View.VISIBLE);
                mUserFaceIv.setVisibility(View.VISIBLE);
                mUserFaceMaskIv.setVisibility(View.GONE);
                mSystemLogoIv.setVisibility(View.GONE);
                // The face URL comes from the "last_userface" preference, with the default avatar
                // used both as placeholder and on error.
                GlideUtils.loadCirclePlaceholderView(this, AccountHelper.getSP().getString("last_userface"), mUserFaceIv, R.drawable.user_img_default, R.drawable.user_img_default);
                mUserNameTv.setText(mLatestUser.account);
                // The account field is hidden but prefilled with the cached account, so submit
                // sends it with the typed password.
                mAccountInput.setText(mLatestUser.account);
                mAccountLayout.setVisibility(View.GONE);
                mTvSwitchLogin.setVisibility(View.VISIBLE);
            } else {
                mUserNameTv.setVisibility(View.GONE);
                mUserFaceIv.setVisibility(View.GONE);
                mUserFaceMaskIv.setVisibility(View.GONE);
                mSystemLogoIv.setVisibility(View.VISIBLE);
                mAccountLayout.setVisibility(View.VISIBLE);
                // Clears the account field; the selection that follows lands at 0.
                mAccountInput.setText(null);
                mAccountInput.requestFocus();
                mAccountInput.setSelection(mAccountInput.length());
                mTvSwitchLogin.setVisibility(View.GONE);
            }
        }
        mShowingLatestUser = showUser;
    }

    /**
     * Maps the entry code to the page opened after a successful login. TYPE_DEFAULT,
     * YYW_AUTH_AFTER_YLMF_LOGIN and unknown codes open nothing, and codes 1 to 4 only show debug
     * toasts. For example, 13 (My_Message) launches MyCheckInActivity and 11 opens the user-info
     * route.
     */
    private void startActivityByType(int type) {
        switch (type) {
            case TYPE_DEFAULT://不操作
                break;
            case MY_COLLECT://我的收藏
                ToastUtils.debugShow(this,"MyFavAc");
                break;
            case ADD_QUESTION://添加提问
                ToastUtils.debugShow(this,"AskQuestionAc");
                break;
            case MY_QUETION://我的提问
                ToastUtils.debugShow(this,"QListAc");
                break;
            case NOTIFY_RED://消息通知
                ToastUtils.debugShow(this,"MessageNotifyActivity");
                break;
            case MY_NOTELIST://消息列表
                UIHelper.launchARouter("/mylibrary/my_messageNotify");
                break;
            case YYW_AUTH_AFTER_YLMF_LOGIN://亿云问登录成功
                break;
            case MY_INTEGRATE://我的积分
                UIHelper.start(this,UrlConfig.getMyIntegrateUrl(), 1, false, 0);
                break;
            case My_Message:     //签到
                UIHelper.launch(this, MyCheckInActivity.class);

                break;
            case MY_EXPERIENCE_WEB://体验值
                UIHelper.start(this,UrlConfig.getExperNumUrl(), 1, false, 0);
                break;
            case MY_SCORE_TASK://积分
                UIHelper.launch(this,  MyIntegralTaskActivity.class);
                break;
            case My_Home_Data_Collection://数据集
               UIHelper.launchARouter("/homelibrary/home");
                break;
            case MY_LEVEL_DETAILS://等级详情
                UIHelper.launch(this,  UserLevelActivity.class);
                break;
            case ENTER_FROM_HEAD://头部用户名进入
                UIHelper.launchARouter("/mylibrary/my_userinfo");
                break;
            default:
                break;
        }
    }


    /**
     * UMShare callbacks for WeChat authorization, started from the WeChat button.
     */
    private UMAuthListener authListener=new UMAuthListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {
            YcLogUtils.eTag("tag",platform);
        }

        @Override
        public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
            DialogUtils.dismissLoading();

            //openid为oppenId,头像地址为iconurl，账号为name
            for(String key:data.keySet()){
                // Copies only the keys openid, iconurl and name into the fields; other keys are
                // ignored, and a missing key leaves the previous value, which starts as "".
                String value=data.get(key);
                if(key.equals("openid")){
                    openId = value;
                }else if(key.equals("iconurl")){
                    faceUrl = value;
                }else if(key.equals("name")){
                    name = value;
                }
            }
            DialogUtils.showLoading(MyLoginActivity.this, "正在授权登录");
            // The loading dialog opened here is closed by mAccountOpenLoginListener.
            mAccountOpenLoginPresenter.otherlogin(openId,2,faceUrl,name,"","");
        }

        @Override
        public void onError(SHARE_MEDIA platform, int action, Throwable t) {
            // An authorization error or cancel only toasts; no login request is sent.
            DialogUtils.dismissLoading();
            Toast.makeText(BaseApplication.getAppContext(), "授权登录失败", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onCancel(SHARE_MEDIA platform, int action) {
            DialogUtils.dismissLoading();
            Toast.makeText(BaseApplication.getAppContext(), "取消授权", Toast.LENGTH_SHORT).show();
        }

    };

    @Override
    protected int initLayoutInflater() {
        return R.layout.activity_login;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Undoes the registrations made at the start of initView.
        YcActivityUtils.finishActivity(this);
        CommonHelper.get().unregisterEventBus(this);
    }

    // 返回时按进入来源跳转到对应页面
    @Override
    public void onBackPressed() {
        if (mYyslLoginType == ENTER_FROM_HEAD) {
            UIHelper.launchARouter("/mylibrary/my_userinfo");
        }
        else if (mYyslLoginType == My_Home_Data_Collection) {
            UIHelper.launchARouter("/homelibrary/home");
        }


        // Still runs after any route launch, so the default back handling follows the new page.
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Both logo views toggle the header; other clicks are ignored.
        if (id == R.id.login_logo_system || id == R.id.login_logo_user) {
            onFaceClick();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        // Hands the result to UMShareAPI so a WeChat authorization returning through this activity
        // can reach authListener.
        UMShareAPI.get(this).onActivityResult(requestCode,resultCode,data);
    }

    /**
     * Written by authListener and read again when open login answers with code 9.
     */
    String openId="",faceUrl="",name="";

    /**
     * Ignores null events and unknown tags. On success it sets the login state, opens the page for
     * mYyslLoginType and finishes. On error it clears the state and stays open so the user can
     * retry.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(MessageEvent event) {
        if (event == null) {
            return;
        }
        String tag = event.getTag();
        Bundle bundle = event.getBundle();

        if ("setDeviceTokenSuccess".equals(tag)) {
            AccountHelper.get().setYlmfLoginState(true);
            startActivityByType(mYyslLoginType);
            finish();
        } else if ("setDeviceTokenError".equals(tag)) {
            AccountHelper.get().setYlmfLoginState(false);
            ToastUtils.show(MyLoginActivity.this, "登录失败", ToastUtils.Style.TOAST_FAILED);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Only the open-login presenter is told about onStop.
        if (mAccountOpenLoginPresenter != null) {
            mAccountOpenLoginPresenter.onStop();
        }
    }

}
