/*
 * Second step of a password reset: the user gets an SMS code for the mobile number passed in the
 * intent, types it in, and submits it together with the new password passed alongside. Tapping the
 * get-code button sends the SMS request, and a success reply starts a 60-second countdown that
 * keeps the button locked until it ends. Submitting a code of at least four characters calls the
 * reset presenter, and a reply status of 1 leads straight into a login with the same mobile and
 * password. A successful login stores the account in AccountHelper, caches it as the latest user
 * and finishes every activity registered with YcActivityUtils, this one included. The get-code
 * button's clickable flag also serves as the busy state that onBackPressed checks.
 */
package com.oblefen.fastbrowser.mylibrary.ui.login;

import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v7.widget.LinearLayoutCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.yc.yclibrary.YcActivityUtils;
import com.yc.yclibrary.YcLogUtils;
import com.oblefen.fastbrowser.commonlibrary.base.BaseActivity;
import com.oblefen.fastbrowser.commonlibrary.base.StatisticsUtils;
import com.oblefen.fastbrowser.commonlibrary.base.account.AccountHelper;
import com.oblefen.fastbrowser.commonlibrary.base.account.model.YlmfAccountWrapper;
import com.oblefen.fastbrowser.commonlibrary.bean.LatestUser;
import com.oblefen.fastbrowser.commonlibrary.presenter.BasePresenter;
import com.oblefen.fastbrowser.commonlibrary.utils.ToastUtils;
import com.oblefen.fastbrowser.commonlibrary.utils.YlmfLatestUserCacheController;
import com.oblefen.fastbrowser.commonlibrary.view.edittext.XMultiSizeEditText;
import com.oblefen.fastbrowser.mylibrary.R;
import com.oblefen.fastbrowser.mylibrary.bean.login.LoginParams;
import com.oblefen.fastbrowser.mylibrary.presenter.login.AccountLoginPresenter;
import com.oblefen.fastbrowser.mylibrary.presenter.login.AccountRegPresenter;
import com.oblefen.fastbrowser.mylibrary.presenter.login.AccountResetPwdPresenter;
import com.oblefen.fastbrowser.mylibrary.presenter.login.AccountSendSmsPresenter;
import com.oblefen.fastbrowser.mylibrary.view.AttachView;
import com.oblefen.fastbrowser.widget.CustomAlertDialog;
import com.oblefen.fastbrowser.widget.utils.DialogUtils;

import org.json.JSONObject;

/**
 * Drives three presenters itself instead of through createPresenter, and turns their AttachView
 * callbacks into UI changes and the next request.
 */
public class YlmfPswResetValidateActivity extends BaseActivity {
    private final String Tag = YlmfPswResetValidateActivity.class.getSimpleName();

    private String mMobile;
    private ImageView mIvTvAppTitleBack;
    /**
     * Built only after a successful reset; the login callback reads its account back to set the
     * user id.
     */
    private LoginParams mLoginParams;
    private TextView mTvAppTitle;
    private boolean mSuccess = false;
    /**
     * Used both for the reset request and for the login that follows it.
     */
    private String mPassword;


    @Override
    protected int initLayoutInflater() {
        // The step indicator views in this layout are hidden in initView, since this screen shows
        // no steps.
        return R.layout.layout_of_common_validate_code_input;
    }

    protected LinearLayoutCompat mMobileLinerlayout;
    protected TextView mTips;
    protected ImageView mSuccessImg;
    protected TextView mMobileTv;
    protected TextView mTvStep1;
    protected TextView mTvStep2;
    protected TextView mTvStep3;
    protected TextView mSuccessText;
    protected XMultiSizeEditText mCodeEt;
    protected Button mGetCodeButton;
    protected Button mConfirmButton;
    protected ImageView mStepView;

    /**
     * 倒计时
     */
    public CountDownTimer mTimer;
    private int mRemainTime;
    private boolean mRetryEnable;
    private AccountResetPwdPresenter mAccountResetPwdPresenter;
    private AccountLoginPresenter mAccountLoginPresenter;
    private AccountSendSmsPresenter mAccountSendSmsPresenter;
    private AccountRegPresenter mAccountRegPresenter;

    @Override
    protected BasePresenter createPresenter() {
        // Returns null because the presenters are created, started and attached by hand in
        // initData.
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Registering here lets finishAllActivity after a successful login close this screen too;
        // onDestroy unregisters it.
        YcActivityUtils.addActivity(this);
    }

    @Override
    public void initView() {
        //获取客户输入的手机号账号
        mMobile = getIntent().getStringExtra("account_mobile");
        // getStringExtra returns null for a missing extra, and that null is then passed unchanged
        // to the SMS, reset and login requests.
        mPassword = getIntent().getStringExtra("account_password");
        mMobileLinerlayout=(LinearLayoutCompat)findViewById(R.id.mobile_linerlayout);
        mIvTvAppTitleBack = (ImageView) findViewById(R.id.iv_tv_app_title_back);
        mTvAppTitle = (TextView) findViewById(R.id.tv_app_title);
        mTips = (TextView) findViewById(R.id.code_send_tip);
        mSuccessImg = (ImageView) findViewById(R.id.success_img);
        mMobileTv = (TextView) findViewById(R.id.mobile_number);
        mTvStep1 = (TextView) findViewById(R.id.step_tv1);
        mTvStep2 = (TextView) findViewById(R.id.step_tv2);
        mTvStep3 = (TextView) findViewById(R.id.step_tv3);
        mSuccessText = (TextView) findViewById(R.id.success_text);
        mCodeEt = (XMultiSizeEditText) findViewById(R.id.validate_code_input);
        mGetCodeButton = (Button) findViewById(R.id.get_code_btn);
        mConfirmButton = (Button) findViewById(R.id.confirm_btn);
        mStepView = (ImageView) findViewById(R.id.step_image);
        // Confirm starts grey and disabled; the text watcher below is the only place that enables
        // it.
        mConfirmButton.setBackgroundResource(R.drawable.selector_of_login_by_115_btn_grey_bg);
        mConfirmButton.setTextColor(Color.parseColor("#B2B2B2"));
        mConfirmButton.setEnabled(false);

        mStepView.setVisibility(View.GONE);
        mTvStep1.setVisibility(View.GONE);
        mTvStep2.setVisibility(View.GONE);
        mTvStep3.setVisibility(View.GONE);
        mTvAppTitle.setText("验证手机");
        mConfirmButton.setText("提交");

        // The timer is only built here; it starts after the server confirms the SMS was sent.
        initTime();
        listener();


    }

    /**
     * 初始化倒计时对象
     */
    private void initTime() {
        // Sixty seconds in one-second ticks; millis / 1000 truncates, so 59,400 ms left shows as
        // 59.
        mTimer = new CountDownTimer(1000 * 60, 1000) {

            @Override
            public void onTick(long millis) {
                YlmfPswResetValidateActivity.this.onTimerTick((int) (millis / 1000));
            }

            @Override
            public void onFinish() {
                YlmfPswResetValidateActivity.this.onTimerFinish();
            }
        };
    }

    private void listener() {
        mIvTvAppTitleBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mConfirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The code is sent exactly as typed, without trimming.
                YlmfPswResetValidateActivity.this.onConfirmBtnClick(mCodeEt.getText().toString());
            }
        });
        mCodeEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The same four-character threshold drives background, enabled state and text
                // colour: "123" keeps the button grey and disabled, "1234" enables it with white
                // text.
                mConfirmButton.setBackgroundResource(s.length() >= 4 ? R.drawable.selector_of_login_by_115_btn_bg : R.drawable.selector_of_login_by_115_btn_grey_bg);
                mConfirmButton.setEnabled(s.length() >= 4 ? true : false);
                mConfirmButton.setTextColor(Color.parseColor(s.length() >= 4 ? "#ffffff" : "#B2B2B2"));

            }

            @Override
            public void afterTextChanged(Editable s) {


            }
        });


        mGetCodeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The statistics event is logged before the request, even if the request then
                // fails.
                StatisticsUtils.addStatisticsEvent("getSmsCode", "retrieval");
                YlmfPswResetValidateActivity.this.onResendValidateCode();
            }
        });
    }

    @Override
    public void initData() {

        // The listener fields get their values from field initializers during construction, so
        // they are already set when attached here.
        mAccountSendSmsPresenter = new AccountSendSmsPresenter(this);
        mAccountSendSmsPresenter.onCreate();
        mAccountSendSmsPresenter.attachView(mAccountSendSmsListener);

        mAccountResetPwdPresenter = new AccountResetPwdPresenter(this);
        mAccountResetPwdPresenter.onCreate();
        mAccountResetPwdPresenter.attachView(mAccountResetPwdListener);

        mAccountLoginPresenter = new AccountLoginPresenter(this);
        mAccountLoginPresenter.onCreate();
        mAccountLoginPresenter.attachView(mAccountLoginListener);

        showMobile();

    }

    @Override
    protected void onResume() {
        super.onResume();
        StatisticsUtils.onPageStart("verifyPhoneNumber");
    }


    @Override
    protected void onPause() {
        super.onPause();
        StatisticsUtils.onPageEnd("verifyPhoneNumber");
    }

    @Override
    protected void onDestroy() {
        // Cancelling the timer stops any later tick or finish callback from touching this
        // activity's views after destroy.
        YcActivityUtils.finishActivity(this);
        if (mTimer != null) {
            mTimer.cancel();
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        //验证码倒计时期间拦截返回键，先让用户确认
        if (!mGetCodeButton.isClickable()) {
            // The get-code button is unclickable both while an SMS request is pending and during
            // the countdown, so back asks for confirmation in either case.
            CustomAlertDialog.Builder builder = new CustomAlertDialog.Builder(YlmfPswResetValidateActivity.this);
            builder.setMessage("验证码短信可能略有延迟，确定返回并重新获取验证码？")
                    .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    })
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Calls the superclass directly to skip this override; calling
                            // onBackPressed here would just show the dialog again.
                            YlmfPswResetValidateActivity.super.onBackPressed();
                            dialog.dismiss();
                        }
                    });
            builder.create().show();
        } else {
            super.onBackPressed();
        }
    }

    private void showMobile() {
        // With "%s" the text is the mobile unchanged; a null mobile is shown as "null".
        String text = String.format("%s", mMobile);
        mMobileTv.setText(text);
    }

    /**
     * 重新获取验证码
     */
    protected void onResendValidateCode() {
        // Blocks repeat taps until the SMS listener answers; both its success and error paths make
        // the button clickable again.
        mGetCodeButton.setClickable(false);
        mAccountSendSmsPresenter.accountSendSms(null, mMobile, 3);
    }

    private AttachView<String> mAccountSendSmsListener = new AttachView<String>() {
        @Override
        public void onSuccess(String data) {
            // Set back before parsing so a malformed reply cannot leave the button stuck; after a
            // successful send the countdown's ticks lock it again.
            mGetCodeButton.setClickable(true);
            try {
                JSONObject jsonObject = new JSONObject(data);
                int status = jsonObject.optInt("status");
                String info = jsonObject.optString("info");
                // Only status 1 counts as sent; any other value, including a missing status that
                // optInt reads as 0, shows the server's info text instead.
                if (status == 1) {
                    ToastUtils.show(YlmfPswResetValidateActivity.this, "成功发送验证码");
                    mTimer.start();
                } else {
                    ToastUtils.show(YlmfPswResetValidateActivity.this, info, ToastUtils.Style.TOAST_FAILED);
                }
            } catch (Exception e) {
                // A parse failure is only printed: no toast appears and the countdown does not
                // start.
                e.printStackTrace();
            }
        }

        @Override
        public void onError(String data) {
            mGetCodeButton.setClickable(true);
            YcLogUtils.e("114laAccount", "error=" + data);
            ToastUtils.show(YlmfPswResetValidateActivity.this, "请检查网络是否可用", ToastUtils.Style.TOAST_FAILED);
        }
    };

    /**
     * 重置密码
     *
     * @param code
     */
    protected void onConfirmBtnClick(String code) {
        // No loading dialog is shown for the reset call; only the login that follows shows one.
        mAccountResetPwdPresenter.accountResetPwd(mMobile, mPassword, code);

    }

    private AttachView<String> mAccountResetPwdListener = new AttachView<String>() {
        @Override
        public void onSuccess(String data) {
            try {
                JSONObject json = new JSONObject(data);
                int status = json.optInt("status");
                String info = json.optString("info");
                //修改成功后请求登录
                if (status == 1) {
                    // The login reuses the mobile as the account and the password that was just
                    // set.
                    mLoginParams = new LoginParams();
                    mLoginParams.useCache = false;
                    mLoginParams.account = mMobile;
                    mLoginParams.password = mPassword;
                    // Both login callbacks dismiss this dialog.
                    DialogUtils.showLoading(YlmfPswResetValidateActivity.this, "正在登录……");
                    mAccountLoginPresenter.accountLogin(mLoginParams);
                    // Returns so the login callback alone decides what happens next.
                    return;
                } else {
                    ToastUtils.show(YlmfPswResetValidateActivity.this, info, ToastUtils.Style.TOAST_FAILED);

                }

            } catch (Exception e) {
                // As with the SMS reply, a parse failure here is only printed.
                e.printStackTrace();
            }
        }

        @Override
        public void onError(String data) {
            YcLogUtils.e("114laAccount", "error=" + data);
            ToastUtils.show(YlmfPswResetValidateActivity.this, "请检查网络是否可用", ToastUtils.Style.TOAST_FAILED);
        }
    };
    private AttachView<String> mAccountLoginListener = new AttachView<String>() {
        @Override
        public void onSuccess(String data) {
            // Dismissed first so every path below, including the early returns, clears the loading
            // dialog.
            DialogUtils.dismissLoading();

            // A reply that cannot be parsed into a wrapper ends here with a generic failure toast.
            YlmfAccountWrapper wrapper = YlmfAccountWrapper.parse(data);
            if (wrapper == null) {
                ToastUtils.show(YlmfPswResetValidateActivity.this, "登录失败", ToastUtils.Style.TOAST_FAILED);
                return;
            }
            if (mLoginParams != null && wrapper.getAccount() != null) {
                // The account's user id is replaced with the typed mobile before the account is
                // cached or stored.
                wrapper.getAccount().setUserId(mLoginParams.account);
            }

            // Only a successful state is cached as the latest user.
            if (wrapper != null && wrapper.isState()) {
                YlmfLatestUserCacheController.newInstance(YlmfPswResetValidateActivity.this).save(new LatestUser(wrapper.getAccount()));
            }
            if (!wrapper.isState()) {
                String message = wrapper.getMessage();
                // One specific server message is replaced with a different hint; any other message
                // is shown as sent.
                if (message.equals("参数错误")) {
                    message = "请输入手机号或邮箱";
                }
                ToastUtils.show(YlmfPswResetValidateActivity.this, message);
                return;
            }

            // The account is kept as Gson JSON, and the login flag is set only after it is stored.
            AccountHelper.get().setYlmfAccountWrapper(new Gson().toJson(wrapper.getAccount()));
            AccountHelper.get().setYlmfLoginState(true);

            //关闭已打开的Activity
            YcActivityUtils.finishAllActivity();
        }

        @Override
        public void onError(String data) {
            DialogUtils.dismissLoading();
            YcLogUtils.e("114laAccount", "error=" + data);
            ToastUtils.show(YlmfPswResetValidateActivity.this, "请检查网络是否可用", ToastUtils.Style.TOAST_FAILED);
        }
    };

    /**
     * 定时器回调
     *
     * @param time
     */
    protected void onTimerTick(int time) {
        /**
         * 正在定时中
         */
        mRemainTime = time;
        mRetryEnable = false;
        // For example 42 seconds left shows "42秒"; every tick reapplies the locked grey style,
        // overriding the clickable flag the SMS listener set back.
        String text = String.format("%d秒", mRemainTime);
        mGetCodeButton.setText(text);
        mGetCodeButton.setClickable(false);
        mGetCodeButton.setTextColor(Color.parseColor("#B2B2B2"));
        mGetCodeButton.setEnabled(false);
        mGetCodeButton.setBackgroundResource(R.drawable.selector_of_login_by_115_btn_grey_bg);
    }

    /**
     * 定时器结束
     */
    protected void onTimerFinish() {
        /**
         * 可以重新获取了
         */
        mRetryEnable = true;
        // Restores the label and the active style and makes the button clickable again, so
        // onBackPressed stops asking for confirmation.
        mGetCodeButton.setText("获取验证码");
        mGetCodeButton.setClickable(true);
        mGetCodeButton.setEnabled(true);
        mGetCodeButton.setTextColor(Color.parseColor("#FFFFFF"));
        mGetCodeButton.setBackgroundResource(R.drawable.selector_of_login_by_115_btn_bg);
    }


}
