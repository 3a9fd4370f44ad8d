/*
 * Runs a screen where the user enters a phone number and a six-digit SMS code, then binds that
 * number (type 1), rebinds to a new number using the old number and code from the intent (type 3),
 * or finishes a third-party open login with the phone (type 4). A get-code tap sends an SMS
 * request, and a successful reply starts a 60-second countdown that locks the button. A confirm
 * tap checks the inputs, builds a parameter map and hands it to one presenter. Each presenter
 * reports to its own AttachView listener, which clears the loading dialog and click guard, saves
 * the number and navigates. A "wxAuthorization" EventBus event then stores the account captured by
 * the open-login listener and closes every activity.
 */
package com.oblefen.fastbrowser.mylibrary.ui.login;

import android.content.Intent;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.yc.yclibrary.YcActivityUtils;
import com.yc.yclibrary.YcLogUtils;
import com.oblefen.fastbrowser.commonlibrary.base.BaseActivity;
import com.oblefen.fastbrowser.commonlibrary.base.BaseApplication;
import com.oblefen.fastbrowser.commonlibrary.base.UrlConfig;
import com.oblefen.fastbrowser.commonlibrary.base.account.AccountHelper;
import com.oblefen.fastbrowser.commonlibrary.base.account.model.YlmfAccountWrapper;
import com.oblefen.fastbrowser.commonlibrary.bean.LatestUser;
import com.oblefen.fastbrowser.commonlibrary.bean.MessageEvent;
import com.oblefen.fastbrowser.commonlibrary.interfaces.OnSimpleClickListener;
import com.oblefen.fastbrowser.commonlibrary.presenter.BasePresenter;
import com.oblefen.fastbrowser.commonlibrary.utils.CommonHelper;
import com.oblefen.fastbrowser.commonlibrary.utils.ToastUtils;
import com.oblefen.fastbrowser.commonlibrary.utils.UIHelper;
import com.oblefen.fastbrowser.commonlibrary.utils.UIUtils;
import com.oblefen.fastbrowser.commonlibrary.utils.YlmfLatestUserCacheController;
import com.oblefen.fastbrowser.mylibrary.R;
import com.oblefen.fastbrowser.mylibrary.presenter.login.AccountOpenLoginPresenter;
import com.oblefen.fastbrowser.mylibrary.presenter.login.AccountSendSmsPresenter;
import com.oblefen.fastbrowser.mylibrary.presenter.login.BindMobilePresenter;
import com.oblefen.fastbrowser.mylibrary.presenter.user.CommonPresenter;
import com.oblefen.fastbrowser.mylibrary.ui.user.AccountSecurityActivity;
import com.oblefen.fastbrowser.mylibrary.view.AttachView;
import com.oblefen.fastbrowser.widget.utils.DialogUtils;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取验证码的
 */

public class GetVerificationCodeActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Intent extra keys read in initView. The old number and old code they carry are only used by
     * the type 3 rebind request.
     */
    public static final String OLD_ETCODE = "old_etcode";
    public static final String TYPE = "type";

    /**
     * Title and button texts set in initView. BIND_MB is the title for both type 1 and type 4.
     */
    public static final String BIND_MB = "绑定手机";
    /**
     * Created in initTime but not started there. Only a status 1 SMS reply starts it, and
     * onDestroy cancels it.
     */
    public CountDownTimer mTimer;
    public static final String BIND_MB_NEW = "绑定新手机";
    public static final String SET_PWD = "验证后设置密码";

    public static final String OLD_PHONENUM = "old_phonenum";
    public static final String VERTIFY_MB = "验证手机号码";
    public static final String BIND = "绑定";
    private static final String TAG = "GetVerificationCodeActivity";
    private ImageView mIv_back;
    private TextView mTv_title;
    private EditText mEt_mb;
    private EditText mEt_code;
    private TextView mTv_getcode;
    private TextView mTv_setpwd;
    /**
     * Cleared at the start of each confirm tap. A listener reply restores it, or the 10-second
     * delayed reset does if no reply arrives.
     */
    private boolean isCanClick = true;//防止连续点击
    private AccountSendSmsPresenter accountSendSmsPresenter;
    private BindMobilePresenter bindMobilePresenter;
    private CommonPresenter commonPresenter;
    /**
     * Read from the "type" extra with default 0. Only 1, 3 and 4 have a confirm branch, so any
     * other value passes validation and sends nothing.
     */
    private int acTYpe;
    private String oldPhoneNum;
    private String oldetCode;
    /**
     * Captured at confirm-tap time. The bind and rebind listeners read phone_num later to store
     * the new number.
     */
    private String et_code;
    private String phone_num;

    private AccountOpenLoginPresenter mAccountOpenLoginPresenter;
    /**
     * Filled from intent extras only when the type is 4, and passed unchanged to the open-login
     * request.
     */
    private String mOpenId;
    private String mNickname;
    private String mFaceUrl;

    /**
     * Written by the open-login listener as the serialized account and read by the EventBus
     * handler.
     */
    private String mAccountJson;
    /**
     * Restyles the confirm button as the code field changes. It changes only the look; onClick
     * still validates the inputs itself.
     */
    private TextWatcher mTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            if (s == null) {
                return;
            }
            String verifyCode = s.toString();
            YcLogUtils.e("@@@", "afterTextChanged:" + verifyCode.length());
            // For example "12345" gives false and "123456" gives true. An empty field gives false,
            // so clearing the code after a get-code tap dims the button.
            boolean canDo = !TextUtils.isEmpty(verifyCode) && verifyCode.length() >= 6;
            updateConfirmUI(canDo);
        }
    };
    /**
     * Both callbacks re-enable the get-code button. On success the started timer disables it again
     * on its first tick.
     */
    private AttachView<String> sendSmsListener = new AttachView<String>() {
        @Override
        public void onSuccess(String data) {
            mTv_getcode.setEnabled(true);
            try {
                // If the reply is not valid JSON, the exception is only printed: no toast appears
                // and the button stays enabled.
                JSONObject jsonObject = new JSONObject(data);
                // optInt yields 0 when "status" is absent, so a reply without it shows the
                // server's info text as a failure.
                int status = jsonObject.optInt("status");
                String info = jsonObject.optString("info");
                if (status == 1) {
                    ToastUtils.show(GetVerificationCodeActivity.this, "成功发送验证码");
                    mTimer.start();
                } else {
                    ToastUtils.show(GetVerificationCodeActivity.this, info, ToastUtils.Style.TOAST_FAILED);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onError(String error) {
            mTv_getcode.setEnabled(true);
            YcLogUtils.e("114laAccount", "error=" + error);
            ToastUtils.show(GetVerificationCodeActivity.this, "请检查网络是否可用", ToastUtils.Style.TOAST_FAILED);
        }
    };
    /**
     * Receives the type 3 rebind reply. Any JSONException shows the rebind-failed toast.
     */
    private AttachView<String> changeBindListener = new AttachView<String>() {
        @Override
        public void onSuccess(String data) {
            isCanClick = true;
            DialogUtils.dismissLoading();
            try {
                JSONObject jsonObject = new JSONObject(data);
                int intstatus = jsonObject.getInt("status");
                // The value is discarded, but getString still throws if "data" is missing, which
                // routes the reply into the catch.
                jsonObject.getString("data");
                String info = jsonObject.getString("info");
                if (intstatus == 1) {
                    // The new number is saved under "update_usermob" before this screen closes and
                    // the account security screen opens.
                    AccountHelper.getSP().put("update_usermob", phone_num);
                    ToastUtils.show(GetVerificationCodeActivity.this, "修改成功");
                    UIHelper.launch(GetVerificationCodeActivity.this, AccountSecurityActivity.class);
                    finishActivity();
                } else {
                    ToastUtils.show(GetVerificationCodeActivity.this, info);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                ToastUtils.show(GetVerificationCodeActivity.this, "手机换绑失败");
            }
        }

        @Override
        public void onError(String error) {
            isCanClick = true;
            DialogUtils.dismissLoading();
            ToastUtils.show(GetVerificationCodeActivity.this, "手机换绑失败");
        }
    };
    /**
     * Receives the type 1 bind reply.
     */
    private AttachView<String> bindMobileListener = new AttachView<String>() {
        @Override
        public void onSuccess(String data) {
            isCanClick = true;
            DialogUtils.dismissLoading();
            try {
                JSONObject jsonObject = new JSONObject(data);
                int intstatus = jsonObject.getInt("status");
                // As in the rebind listener, a reply without "data" or "info" ends in the catch.
                // Here that shows a failure message.
                jsonObject.getString("data");
                String info = jsonObject.getString("info");
                if (intstatus == 1) {
                    AccountHelper.getSP().put("update_usermob", phone_num);
                    // With "is_pwd_login" set, the user goes to account security and addGrade2(12)
                    // is called. Otherwise SetPwdNewActivity opens with the bound number. This
                    // screen closes in both cases.
                    if (AccountHelper.getSP().getBoolean("is_pwd_login", false)) {
                        UIHelper.launch(GetVerificationCodeActivity.this, AccountSecurityActivity.class);
                        BaseApplication.getInstance().addGrade2(12);
                    } else {
                        Intent intent = new Intent(GetVerificationCodeActivity.this, SetPwdNewActivity.class);
                        intent.putExtra("phone_num", phone_num);
                        startActivity(intent);
                    }
                    finishActivity();
                } else {
                    ToastUtils.show(GetVerificationCodeActivity.this, info);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                ToastUtils.show(GetVerificationCodeActivity.this, "手机绑定失败");
            }
        }

        // A network error only resets the guard and the dialog; no message is shown.
        @Override
        public void onError(String error) {
            isCanClick = true;
            DialogUtils.dismissLoading();
        }
    };
    /**
     * Receives the type 4 open-login reply. On success this screen stays open, and the later
     * EventBus event finishes it.
     */
    private AttachView<String> mAccountOpenLoginListener = new AttachView<String>() {
        @Override
        public void onSuccess(String data) {
            DialogUtils.dismissLoading();
            YlmfAccountWrapper accountWrapper = YlmfAccountWrapper.parse(data);
            // When parse yields null, a login-error toast is shown and nothing is saved.
            if (accountWrapper == null) {
                ToastUtils.show(GetVerificationCodeActivity.this, "登录异常");
                return;
            }
            if (accountWrapper != null && !accountWrapper.isState()) {
                String message = accountWrapper.getMessage();
                // An empty server message becomes the network-error text, and the exact
                // parameter-error text is replaced with the login-error text. Code 11 overrides
                // either result with the already-bound text.
                if (TextUtils.isEmpty(message)) {
                    message = "网络连接异常";
                } else if (message.equals("参数错误")) {
                    message = "登录异常";
                }
                if (accountWrapper.getCode() == 11) {
                    message = "该手机已绑定";
                }
                ToastUtils.show(GetVerificationCodeActivity.this, message);
                return;
            }
            if (accountWrapper != null && accountWrapper.isState()) {//将之前获取过的保存
                // Saves the returned account to the latest-user cache before serializing it for
                // the EventBus handler.
                YlmfLatestUserCacheController.newInstance(GetVerificationCodeActivity.this).save(new LatestUser(accountWrapper.getAccount()));
            }
            mAccountJson = new Gson().toJson(accountWrapper.getAccount());
            Intent intent = new Intent(GetVerificationCodeActivity.this, SetPwdNewActivity.class);
            intent.putExtra("phone_num", phone_num);
            // Passes the current type on to SetPwdNewActivity along with the phone number.
            intent.putExtra("type", acTYpe);
            startActivity(intent);
        }

        @Override
        public void onError(String error) {
            DialogUtils.dismissLoading();
        }
    };

    @Override
    protected int initLayoutInflater() {
        return R.layout.ac_getverificationcode;
    }

    @Override
    public void initData() {
        // Registers for EventBus events. onDestroy unregisters.
        CommonHelper.get().registerEventBus(this);
        // Each presenter is created, started with onCreate, and then tied to its own listener so
        // its replies reach the right callback.
        accountSendSmsPresenter = new AccountSendSmsPresenter(this);
        accountSendSmsPresenter.onCreate();
        accountSendSmsPresenter.attachView(sendSmsListener);

        commonPresenter = new CommonPresenter(this);
        commonPresenter.onCreate();
        commonPresenter.attachView(changeBindListener);

        bindMobilePresenter = new BindMobilePresenter(this);
        bindMobilePresenter.onCreate();
        bindMobilePresenter.attachView(bindMobileListener);
    }

    @Override
    public void initView() {
        YcActivityUtils.addActivity(this);
        mIv_back = (ImageView) findViewById(R.id.iv_back);

        mTv_title = (TextView) findViewById(R.id.tv_title);
        mEt_mb = (EditText) findViewById(R.id.et_mb);

        mEt_code = (EditText) findViewById(R.id.et_code);

        mTv_getcode = (TextView) findViewById(R.id.tv_getcode);

        mTv_setpwd = (TextView) findViewById(R.id.tv_setpwd);

        Intent intent = getIntent();
        // With no extra, type 0 leaves the default title and button text.
        acTYpe = intent.getIntExtra("type", 0);
        oldPhoneNum = intent.getStringExtra(OLD_PHONENUM);
        oldetCode = intent.getStringExtra(OLD_ETCODE);
        if (acTYpe == 1) {//绑定手机
            mTv_title.setText(BIND_MB);
            mTv_setpwd.setText(BIND);

        } else if (acTYpe == 3) {//绑定新手机
            mTv_title.setText(BIND_MB_NEW);
            mTv_setpwd.setText(BIND);
        } else if (acTYpe == 4) {
            mTv_title.setText(BIND_MB);
            mTv_setpwd.setText(BIND);
            // The open-login presenter exists only for type 4, which is why onStop null-checks it.
            mAccountOpenLoginPresenter = new AccountOpenLoginPresenter(this);
            mAccountOpenLoginPresenter.onCreate();
            mAccountOpenLoginPresenter.attachView(mAccountOpenLoginListener);
            mOpenId = intent.getStringExtra("openid");
            mFaceUrl = intent.getStringExtra("face");
            mNickname = intent.getStringExtra("nickname");
        }
        // The timer must exist before any SMS reply arrives, because sendSmsListener calls
        // mTimer.start().
        initTime();
    }

    @Override
    protected void initListener() {
        super.initListener();
        mIv_back.setOnClickListener(this);
        mTv_getcode.setOnClickListener(this);
        mTv_setpwd.setOnClickListener(this);

        // Only the code field is watched, so editing the phone number does not restyle the confirm
        // button.
        mEt_code.addTextChangedListener(mTextWatcher);
    }

    private void initTime() {
        // Runs 60000 ms with 1000 ms ticks. The division truncates, so 45800 ms remaining shows as
        // 45.
        mTimer = new CountDownTimer(1000 * 60, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                GetVerificationCodeActivity.this.onTimerTick((int) (millisUntilFinished / 1000));
            }

            @Override
            public void onFinish() {
                GetVerificationCodeActivity.this.onTimerFinish();
            }
        };
    }

    private void updateConfirmUI(boolean canDo) {
        if (canDo) {
            mTv_setpwd.setTextColor(Color.WHITE);
            mTv_setpwd.setBackgroundResource(R.drawable.shape_tv_cando);
        } else {
            mTv_setpwd.setTextColor(Color.parseColor("#99FFFFFF"));
            mTv_setpwd.setBackgroundResource(R.drawable.shape_vertify_mb);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_back) {
            showNoCompleteDialog();
        } else if (id == R.id.tv_getcode) {
            // An invalid number stops here. Otherwise the code field is cleared, the SMS request
            // goes out with an empty first argument and 4, and the button is disabled until the
            // reply.
            String trim = mEt_mb.getText().toString().trim();
            mEt_code.getText().toString().trim();
            if (!UIUtils.isPhoneNumber(this, trim)) {
                ToastUtils.show(this, "请输入正确的手机号码");
                return;
            }
            mEt_code.setText("");
            accountSendSmsPresenter.accountSendSms("", trim, 4);
            mTv_getcode.setEnabled(false);
        } else if (id == R.id.tv_setpwd) {
            // The guard is set before validation, so a rejected tap also blocks further taps until
            // the 10-second reset runs.
            if (!isCanClick) {
                return;
            }
            isCanClick = false;
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    isCanClick = true;
                }
            }, 10000);

            // Both values are trimmed, so surrounding spaces do not affect validation or the
            // request.
            phone_num = mEt_mb.getText().toString().trim();
            et_code = mEt_code.getText().toString().trim();

            if (!UIUtils.isPhoneNumber(this, phone_num)) {
                ToastUtils.show(this, "手机号码有误，请重新填写");
                return;
            }
            // The code is checked by UIUtils.isVerificaCode with length 6 before any branch runs.
            if (!UIUtils.isVerificaCode(et_code, 6)) {
                ToastUtils.show(this, "验证码错误，请重新填写");
                return;
            }
            // Rebinding to the same number as the old one is refused. The request is sent only
            // when the old number and old code also pass the same checks; if not, nothing is
            // shown.
            if (acTYpe == 3) {//用newmobile
                if (TextUtils.equals(oldPhoneNum, phone_num)) {
                    ToastUtils.show(this, "不能绑定相同的手机号");
                    return;
                }
                if (UIUtils.isPhoneNumber(this, oldPhoneNum) && UIUtils.isVerificaCode(oldetCode, 6)) {
                    DialogUtils.showLoading(this, "正在换绑手机");
                    Map<String, String> params = new HashMap<String, String>();
                    String token = AccountHelper.get().getToken();
                    params.put("token", token);
                    params.put("validcode", oldetCode);
                    params.put("newmobile", phone_num);
                    params.put("newvalidcode", et_code);
                    params.put("app", "2");
                    params.put("appkey", "YOUR_APP_KEY");
                    // The auth key is built by UrlConfig from the token, old code, new number and
                    // new code, the same values sent in the map.
                    params.put("authkey", UrlConfig.getChangeMbAuthKey(token, oldetCode, phone_num, et_code));
                    commonPresenter.changebindmobile(params);
                }

            } else if (acTYpe == 1) {
                // The bind request carries the token, number and code, plus an auth key that
                // UrlConfig builds from those three.
                if (UIUtils.isPhoneNumber(this, phone_num) && UIUtils.isVerificaCode(et_code, 6)) {//验证成功，绑定手机号
                    DialogUtils.showLoading(this, "正在验证手机");
                    Map<String, String> params = new HashMap<String, String>();
                    String token = AccountHelper.get().getToken();
                    params.put("token", token);
                    params.put("mobile", phone_num);
                    params.put("validcode", et_code);
                    params.put("app", "2");
                    params.put("appkey", "YOUR_APP_KEY");
                    params.put("authkey", UrlConfig.getBindMBAuthKey(token, phone_num, et_code));
                    bindMobilePresenter.bindMobile(params);
                } else {
                    ToastUtils.show(this, "请检查手机号码或者验证码");
                }
            } else if (acTYpe == 4) {//手机第三方登录绑定
                if (UIUtils.isPhoneNumber(this, phone_num) && UIUtils.isVerificaCode(et_code, 6)) {
                    // Passes the open id, 2, face URL, nickname, number and code. The reply goes
                    // to mAccountOpenLoginListener.
                    mAccountOpenLoginPresenter.otherlogin(mOpenId, 2, mFaceUrl, mNickname, phone_num, et_code);
                } else {
                    ToastUtils.show(this, "请检查手机号码或者验证码");
                }
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Stops every presenter that was created. The type 4 presenter may be null.
     */
    @Override
    protected void onStop() {
        super.onStop();
        if (accountSendSmsPresenter != null) {
            accountSendSmsPresenter.onStop();
        }
        if (commonPresenter != null) {
            commonPresenter.onStop();
        }
        if (bindMobilePresenter != null) {
            bindMobilePresenter.onStop();
        }

        if (mAccountOpenLoginPresenter != null) {
            mAccountOpenLoginPresenter.onStop();
        }
    }

    /**
     * Routes the hardware back key to the same confirm-exit dialog as the back icon.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The key event is consumed after the dialog is shown.
            showNoCompleteDialog();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Only the dialog's confirm callback closes the screen. Otherwise the user stays in the flow.
     */
    private void showNoCompleteDialog() {
        DialogUtils.showDialog(this, "流程尚未完成，是否退出？", new OnSimpleClickListener() {
            @Override
            public void onCallBack(Object data) {
                finishActivity();
            }
        });
    }

    /**
     * Finishes through YcActivityUtils, the same helper that initView registered this activity
     * with.
     */
    private void finishActivity() {
        YcActivityUtils.finishActivity(this);
    }

    private boolean mRetryEnable;
    private int mRemainTime;
    /**
     * Shows whole seconds left, for example 42 as "42秒", and greys and disables the get-code
     * button.
     */
    protected void onTimerTick(int remainTime) {//修改ui界面，增加提示信息
        mRemainTime = remainTime;
        mRetryEnable = false;
        String timeShow = String.format("%d秒", mRemainTime);
        mTv_getcode.setText(timeShow);
        mTv_getcode.setClickable(false);
        mTv_getcode.setTextColor(Color.parseColor("#B2B2B2"));
        mTv_getcode.setEnabled(false);
        mTv_getcode.setBackgroundResource(R.drawable.selector_of_login_by_115_btn_grey_bg);
    }

    /**
     * Restores the get-code label, colors and clickability once the 60 seconds end, so a new code
     * can be requested.
     */
    protected void onTimerFinish() {//修改时间完结界面的提示
        mRetryEnable = true;
        mTv_getcode.setText("获取验证码");
        mTv_getcode.setClickable(true);
        mTv_getcode.setEnabled(true);
        mTv_getcode.setTextColor(Color.parseColor("#FFFFFF"));
        mTv_getcode.setBackgroundResource(R.drawable.selector_of_login_by_115_btn_bg);
    }

    /**
     * Returns null because this screen creates and stops its presenters itself.
     */
    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    /**
     * Runs on the main thread because the handler finishes activities.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(MessageEvent event) {
        if (event == null) {
            return;
        }
        String message = event.getTag();
        // Only the "wxAuthorization" tag is handled. It stores the account that the open-login
        // listener saved as JSON, so mAccountJson is still null if that reply has not come yet.
        if ("wxAuthorization".equals(message)) {
            // Stores the account JSON, marks the login flag and calls setUMPushDeviceToken(2). It
            // then finishes all activities tracked by YcActivityUtils, followed by this one.
            AccountHelper.get().setYlmfAccountWrapper(mAccountJson);
            AccountHelper.getSP().put("isLogin", true);
            BaseApplication.getInstance().setUMPushDeviceToken(2);
            YcActivityUtils.finishAllActivity();
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops ticks from updating views after the activity is destroyed.
        if (mTimer != null) {
            mTimer.cancel();
        }
        CommonHelper.get().unregisterEventBus(this);
    }
}
