/*
 * Runs the second step of sign-up: it takes a mobile number and password from the launching
 * intent, lets the user request an SMS code, and submits registration with the typed code. Three
 * presenters each report to their own listener. A successful code send starts a 60-second
 * CountDownTimer that keeps the get-code button disabled until it finishes. Once registration
 * succeeds, mSuccess switches the confirm button and the back key from registering to logging in
 * with the same credentials. initData relies on the views that initView looks up.
 */
package com.oblefen.fastbrowser.mylibrary.ui.login;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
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
import com.oblefen.fastbrowser.commonlibrary.base.BaseApplication;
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
import com.oblefen.fastbrowser.mylibrary.presenter.login.AccountSendSmsPresenter;
import com.oblefen.fastbrowser.mylibrary.view.AttachView;
import com.oblefen.fastbrowser.widget.CustomAlertDialog;
import com.oblefen.fastbrowser.widget.utils.DialogUtils;

import org.json.JSONObject;

/**
 * 校验界面
 */
public class YlmfRegisterValidateActivity extends BaseActivity {

    private final String Tag = "YlmfRegisterValidateActivity";

    private AccountSendSmsPresenter mAccountSendSmsPresenter;

    private AccountRegPresenter mAccountRegPresenter;

    private AccountLoginPresenter mAccountLoginPresenter;

    /**
     * Set to true only by a registration response with status 1. Once true, onConfirmBtnClick logs
     * in instead of registering, and onBackPressed does the same.
     */
    private boolean mSuccess = false;
    private ImageView mIvTvAppTitleBack;
    private TextView mTvAppTitle;

    protected Button mConfirmButton;

    protected Button mGetCodeButton;
    protected TextView mTips;
    protected TextView mMobileTv;
    protected XMultiSizeEditText mCodeEt;
    protected ImageView mStepView;
    protected LinearLayoutCompat mMobileLinerlayout;
    protected ImageView mSuccessImg;
    protected TextView mSuccessText;
    protected TextView mTvStep1;
    protected TextView mTvStep2;
    protected TextView mTvStep3;

    /**
     * Read from the "account_mobile" extra, so it is null if the extra is absent. It is passed
     * unchanged to the SMS, registration and login calls.
     */
    private String mMobile;

    /**
     * Read from the "account_password" extra and used for both registration and the later login.
     */
    private String mPassword;

    /**
     * Holds the latest whole seconds reported by onTimerTick.
     */
    private int mRemainTime;

    /**
     * Set to false on every timer tick and to true when the countdown finishes.
     */
    private boolean mRetryEnable;

    /**
     * Created only on the login path of onConfirmBtnClick. The login listener reads its account to
     * set the user id on the parsed account.
     */
    private LoginParams mLoginParams;

    @Override
    protected int initLayoutInflater() {
        return R.layout.layout_of_common_validate_code_input;
    }

    @Override
    public void initView() {


        // The extras are read before the views, so showMobile in initData can display mMobile.
        Intent intent = getIntent();
        mMobile = intent.getStringExtra("account_mobile");
        mPassword = intent.getStringExtra("account_password");

        mMobileLinerlayout = (LinearLayoutCompat) findViewById(R.id.mobile_linerlayout);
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
        //初始为不可点
        mConfirmButton.setBackgroundResource(R.drawable.selector_of_login_by_115_btn_grey_bg);
        mConfirmButton.setTextColor(Color.parseColor("#B2B2B2"));
        mConfirmButton.setEnabled(false);

        // The timer is only built here. It is started later, when an SMS send succeeds.
        initTime();
        listener();
    }

    private void initTime() {
        // Counts down 60,000 ms, ticking every 1,000 ms. onTick gets the remaining milliseconds
        // and integer division truncates them, so 45,600 ms left gives 45.
        mTimer = new CountDownTimer(60 * 1000, 1000) {

            @Override
            public void onTick(long l) {
                onTimerTick((int) (l / 1000));
            }

            @Override
            public void onFinish() {
                onTimerFinish();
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
                // The confirm button can only be clicked while the text has at least 4 characters,
                // so this passes a code of 4 or more characters.
                onConfirmBtnClick(mCodeEt.getText().toString());
            }
        });
        mCodeEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Runs on every edit. "123" keeps the button disabled and "1234" enables it.
                // Deleting back below 4 characters disables it again.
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
                // The statistics event is recorded before the request is made, whether or not the
                // send later succeeds.
                StatisticsUtils.addStatisticsEvent("getSmsCode", "signup");
                onResendValidateCode();
            }
        });
    }

    @Override
    public void initData() {
        // Each presenter gets onCreate, then attachView with its own listener. onStop below stops
        // all three.
        mTvAppTitle.setText("免费注册");
        mAccountSendSmsPresenter = new AccountSendSmsPresenter(this);
        mAccountSendSmsPresenter.onCreate();
        mAccountSendSmsPresenter.attachView(mAccountSendSmsListener);

        mAccountRegPresenter = new AccountRegPresenter(this);
        mAccountRegPresenter.onCreate();
        mAccountRegPresenter.attachView(mAccountRegListener);

        mAccountLoginPresenter = new AccountLoginPresenter(this);
        mAccountLoginPresenter.onCreate();
        mAccountLoginPresenter.attachView(mAccountLoginListener);

        showMobile();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Assumes initData has already created all three presenters.
        mAccountSendSmsPresenter.onStop();
        mAccountRegPresenter.onStop();
        mAccountLoginPresenter.onStop();
    }

    @Override
    protected BasePresenter createPresenter() {
        // There is no base presenter. The three presenters used here are created in initData.
        return null;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops further ticks from updating the get-code button after the activity is
        // destroyed.
        if (mTimer != null) {
            mTimer.cancel();
        }
    }

    private AttachView<String> mAccountSendSmsListener = new AttachView<String>() {
        @Override
        public void onSuccess(String s) {
            // Clears the lock set by onResendValidateCode as soon as any response arrives. On
            // success, the timer's first tick makes the button unclickable again.
            mGetCodeButton.setClickable(true);
            try {
                JSONObject resultObj = new JSONObject(s);
                // A status of 1 means the code was sent. Any other value shows the server's info
                // text. If the JSON cannot be parsed, only a stack trace is printed and the button
                // stays clickable.
                int status = resultObj.optInt("status");
                String info = resultObj.optString("info");
                if (status == 1) {
                    ToastUtils.show(YlmfRegisterValidateActivity.this, "成功发送验证码");
                    mTimer.start();
                } else {
                    ToastUtils.show(YlmfRegisterValidateActivity.this, info, ToastUtils.Style.TOAST_FAILED);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onError(String result) {
            mGetCodeButton.setClickable(true);
            // A network or request failure leaves the button clickable so the user can retry at
            // once.
            YcLogUtils.e("114laAccount", "error=" + result);
            ToastUtils.show(YlmfRegisterValidateActivity.this, "请检查网络是否可用", ToastUtils.Style.TOAST_FAILED);
        }
    };

    private AttachView<String> mAccountRegListener = new AttachView<String>() {
        @Override
        public void onSuccess(String s) {
            // Dismisses the loading dialog shown by onConfirmBtnClick, on both success and error.
            DialogUtils.dismissLoading();
            try {
                JSONObject resultObj = new JSONObject(s);
                int status = resultObj.optInt("status");
                String info = resultObj.optString("info");
                if (status == 1) {
                    // On status 1 the screen moves to its final step. It swaps the step image,
                    // hides the mobile row and tip, shows the success image and text, and relabels
                    // the confirm button. Setting mSuccess makes the next confirm or back press
                    // log in.
                    BaseApplication.getInstance().addGrade2(10);
                    ToastUtils.show(YlmfRegisterValidateActivity.this, "注册成功！", ToastUtils.Style.TOAST_SUCCESS);
                    mStepView.setImageResource(R.drawable.me_setting_progress_bar_a3);
                    mMobileLinerlayout.setVisibility(View.GONE);
                    mTips.setVisibility(View.GONE);
                    mMobileTv.setVisibility(View.GONE);
                    mConfirmButton.setText("进入114啦");
                    mSuccessImg.setVisibility(View.VISIBLE);
                    mSuccessText.setVisibility(View.VISIBLE);
                    mTvStep3.setTextColor(Color.parseColor("#1D55A2"));
                    mSuccess = true;
                } else {
                    ToastUtils.show(YlmfRegisterValidateActivity.this, info, ToastUtils.Style.TOAST_FAILED);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onError(String result) {
            DialogUtils.dismissLoading();
            YcLogUtils.e("114laAccount", "error=" + result);
            ToastUtils.show(YlmfRegisterValidateActivity.this, "请检查网络是否可用", ToastUtils.Style.TOAST_FAILED);
        }
    };

    private AttachView<String> mAccountLoginListener = new AttachView<String>() {
        @Override
        public void onSuccess(String result) {
            DialogUtils.dismissLoading();
            // A null parse result is treated as a failed login.
            YlmfAccountWrapper ylmfAccountWrapper = YlmfAccountWrapper.parse(result);
            if (ylmfAccountWrapper == null) {
                ToastUtils.show(YlmfRegisterValidateActivity.this, "登录失败", ToastUtils.Style.TOAST_FAILED);
                return;
            }
            // The user id is overwritten with the mobile number that was used as the login
            // account.
            if (mLoginParams != null && ylmfAccountWrapper.getAccount() != null)
                ylmfAccountWrapper.getAccount().setUserId(mLoginParams.account);
            if (ylmfAccountWrapper != null && ylmfAccountWrapper.isState()) {
                // The latest-user cache is written only when the account state is true.
                YlmfLatestUserCacheController.newInstance(YlmfRegisterValidateActivity.this).save(new LatestUser(ylmfAccountWrapper.getAccount()));
            }
            if (!ylmfAccountWrapper.isState()) {
                String message = ylmfAccountWrapper.getMessage();
                // One specific server message is replaced with a prompt to enter a phone number or
                // email before it is shown.
                if (message.equals("参数错误"))
                    message = "请输入手机号或邮箱";
                ToastUtils.show(YlmfRegisterValidateActivity.this, message);
                return;
            }
            // Stores the account as Gson JSON and marks the login state. It then closes every
            // activity tracked by YcActivityUtils and finally this one.
            AccountHelper.get().setYlmfAccountWrapper(new Gson().toJson(ylmfAccountWrapper.getAccount()));
            AccountHelper.get().setYlmfLoginState(true);
            YcActivityUtils.finishAllActivity();
            finish();
        }

        @Override
        public void onError(String result) {
            DialogUtils.dismissLoading();
            YcLogUtils.e("114laAccount", "error=" + result);
            ToastUtils.show(YlmfRegisterValidateActivity.this, "请检查网络是否可用", ToastUtils.Style.TOAST_FAILED);
        }
    };

    @Override
    public void onBackPressed() {
        if (mSuccess) {
            // After registration, back acts like the confirm button. The "success" string is
            // ignored because the mSuccess branch never reads the code.
            onConfirmBtnClick("success");
        } else if (!mGetCodeButton.isClickable()) {
            CustomAlertDialog.Builder builder = new CustomAlertDialog.Builder(this);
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
                            // The qualified super call bypasses this override, so confirming
                            // performs the default back action instead of re-entering this check.
                            YlmfRegisterValidateActivity.super.onBackPressed();
                            dialog.dismiss();
                        }
                    });
            builder.create().show();
        } else {
            super.onBackPressed();
        }

    }

    private void showMobile() {
        // The "%s" format turns a null mMobile into the text "null" instead of throwing.
        String mobileStr = String.format("%s", mMobile);
        mMobileTv.setText(mobileStr);
    }


    /**
     * Built in initTime, started by a successful SMS send, and cancelled in onDestroy.
     */
    public CountDownTimer mTimer;

    protected void onResendValidateCode() {
        // Blocks repeat taps until the send listener answers. The null and 1 arguments are passed
        // through to the presenter as they are.
        mGetCodeButton.setClickable(false);
        mAccountSendSmsPresenter.accountSendSms(null, mMobile, 1);
    }

    /**
     * mSuccess picks the branch. In both branches the loading dialog is dismissed by the matching
     * listener's onSuccess or onError.
     */
    protected void onConfirmBtnClick(String validateCode) {
        if (mSuccess) {
            mLoginParams = new LoginParams();
            // Login is sent with useCache false, using the same mobile and password as
            // registration.
            mLoginParams.useCache = false;
            mLoginParams.account = mMobile;
            mLoginParams.password = mPassword;
            DialogUtils.showLoading(this, "正在登录……");
            mAccountLoginPresenter.accountLogin(mLoginParams);
        } else {
            DialogUtils.showLoading(this, "正在注册……");
            mAccountRegPresenter.accountReg(mMobile, mPassword, validateCode);
        }
    }

    /**
     * Each tick sets the label to the remaining seconds, for example "45秒". It makes the button
     * both unclickable and disabled, with the same background and text colour used for the confirm
     * button's disabled state.
     */
    protected void onTimerTick(int remainTime) {
        mRemainTime = remainTime;
        mRetryEnable = false;
        String timeStr = String.format("%d秒", mRemainTime);
        mGetCodeButton.setText(timeStr);
        mGetCodeButton.setClickable(false);
        mGetCodeButton.setTextColor(Color.parseColor("#B2B2B2"));
        mGetCodeButton.setEnabled(false);
        mGetCodeButton.setBackgroundResource(R.drawable.selector_of_login_by_115_btn_grey_bg);
    }

    /**
     * Restores the original label, re-enables the button and resets its colours, so a new code can
     * be requested.
     */
    protected void onTimerFinish() {
        mRetryEnable = true;
        mGetCodeButton.setText("获取验证码");
        mGetCodeButton.setClickable(true);
        mGetCodeButton.setEnabled(true);

        mGetCodeButton.setTextColor(Color.parseColor("#FFFFFF"));
        mGetCodeButton.setBackgroundResource(R.drawable.selector_of_login_by_115_btn_bg);
    }


}
