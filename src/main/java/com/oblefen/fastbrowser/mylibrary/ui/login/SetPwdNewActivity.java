/*
 * Runs the "set password" screen for the phone number passed in the intent: the user requests an
 * SMS code, enters it with a new password twice, and submits. initData wires two presenters to the
 * sendSmsListener and resetPwdListener callbacks, which parse JSON replies with an integer
 * "status" where 1 means success. The 60-second CountDownTimer built in initView is started only
 * by a successful SMS reply; its tick and finish callbacks switch the get-code button between a
 * countdown and an active state. Leaving by the back button or the back key goes through a
 * confirmation dialog.
 */
package com.oblefen.fastbrowser.mylibrary.ui.login;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.yc.yclibrary.YcActivityUtils;
import com.yc.yclibrary.YcLogUtils;
import com.oblefen.fastbrowser.commonlibrary.base.BaseActivity;
import com.oblefen.fastbrowser.commonlibrary.base.BaseApplication;
import com.oblefen.fastbrowser.commonlibrary.base.account.AccountHelper;
import com.oblefen.fastbrowser.commonlibrary.interfaces.OnSimpleClickListener;
import com.oblefen.fastbrowser.commonlibrary.presenter.BasePresenter;
import com.oblefen.fastbrowser.commonlibrary.utils.CommonHelper;
import com.oblefen.fastbrowser.commonlibrary.utils.StringUtils;
import com.oblefen.fastbrowser.commonlibrary.utils.SystemUtil;
import com.oblefen.fastbrowser.commonlibrary.utils.ToastUtils;
import com.oblefen.fastbrowser.commonlibrary.utils.UIHelper;
import com.oblefen.fastbrowser.mylibrary.R;
import com.oblefen.fastbrowser.mylibrary.presenter.login.AccountResetPwdPresenter;
import com.oblefen.fastbrowser.mylibrary.presenter.login.AccountSendSmsPresenter;
import com.oblefen.fastbrowser.mylibrary.ui.user.AccountSecurityActivity;
import com.oblefen.fastbrowser.mylibrary.view.AttachView;
import com.oblefen.fastbrowser.widget.utils.DialogUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 设置密码
 */
public class SetPwdNewActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Intent extra key for the phone number that is shown on screen and sent with both the SMS and
     * reset requests.
     */
    public static final String PHONE_NUM = "phone_num";
    private ImageView mIv_back;
    private TextView mTv_title;
    private TextView mTv_phone_number;
    private EditText mEt_code;
    private TextView mTv_getcode;
    private TextView mTv_setpwd;
    private TextView mTv_contact_service;
    private EditText mEt_pwd_new;
    private EditText mEt_pwd_confirm;
    private String phoneNum;
    private String etCodeStr;
    private AccountSendSmsPresenter accountSendSmsPresenter;
    private AccountResetPwdPresenter mAccountResetPwdPresenter;
    /**
     * Read from the "type" extra, default 0; type 4 changes the button text and what happens after
     * a successful reset.
     */
    private int mType;

    @Override
    protected int initLayoutInflater() {
        return R.layout.ac_setpwd_new;
    }

    @Override
    public void initData() {
        // Registers this screen with YcActivityUtils' activity list.
        YcActivityUtils.addActivity(this);
        accountSendSmsPresenter = new AccountSendSmsPresenter(this);
        accountSendSmsPresenter.onCreate();
        // Each presenter reports to its own listener, so SMS replies and reset replies are handled
        // separately.
        accountSendSmsPresenter.attachView(sendSmsListener);

        mAccountResetPwdPresenter = new AccountResetPwdPresenter(this);
        mAccountResetPwdPresenter.onCreate();
        mAccountResetPwdPresenter.attachView(resetPwdListener);
    }

    @Override
    public void initView() {
        mIv_back = findViewById(R.id.iv_back);
        mTv_title = findViewById(R.id.tv_title);
        mTv_phone_number = findViewById(R.id.tv_phone_number);
        mEt_code = findViewById(R.id.et_code);
        mTv_getcode = findViewById(R.id.tv_getcode);
        mTv_setpwd = findViewById(R.id.tv_setpwd);
        mTv_contact_service = findViewById(R.id.tv_contact_service);
        mEt_pwd_new = findViewById(R.id.et_pwd_new);
        mEt_pwd_confirm = findViewById(R.id.et_pwd_confirm);
        Intent intent = getIntent();
        if (intent != null) {
            phoneNum = intent.getStringExtra(PHONE_NUM);
            mType = intent.getIntExtra("type", 0);
        }
        mTv_title.setText("设置密码");
        if (mType == 4) {
            mTv_setpwd.setText("完成");
        } else {
            mTv_setpwd.setText("确认");
        }
        // The number is passed through StringUtils.encryMobileNum before display; the raw phoneNum
        // is what goes to the server.
        mTv_phone_number.setText(StringUtils.encryMobileNum(this, phoneNum));
        initTime();
    }

    @Override
    protected void initListener() {
        super.initListener();
        mIv_back.setOnClickListener(this);
        mTv_getcode.setOnClickListener(this);
        mTv_setpwd.setOnClickListener(this);
        mEt_code.addTextChangedListener(mTextWatcher);
        mTv_contact_service.setOnClickListener(this);
    }

    private void initTime() {
        // Counts 60 seconds in 1-second steps; created here but started only in sendSmsListener
        // after status 1.
        mTimer = new CountDownTimer(60 * 1000, 1000) {

            @Override
            public void onTick(long millisUntilFinished) {
                // Integer division truncates, so for example 59400 ms left shows as 59 seconds.
                onTimerTick((int) (millisUntilFinished / 1000));
            }

            @Override
            public void onFinish() {
                onTimerFinish();
            }
        };
    }

    /**
     * Watches the verification code field, not the password fields, and changes only the submit
     * button's look; onClick still runs every check.
     */
    private TextWatcher mTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable editable) {
            if (editable != null) {
                String input = editable.toString();
                // For example, "12345" keeps the muted style and "123456" switches to the active
                // one.
                if (!TextUtils.isEmpty(input) && input.length() >= 6) {
                    updateConfirmUI(true);
                } else {
                    updateConfirmUI(false);
                }
            }
        }
    };

    private void updateConfirmUI(boolean confirm) {
        if (confirm) {
            mTv_setpwd.setTextColor(Color.parseColor("#FFFFFF"));
            mTv_setpwd.setBackgroundResource(R.drawable.shape_tv_cando);
        } else {
            // Same white at partial alpha, so the button looks dimmed but stays clickable.
            mTv_setpwd.setTextColor(Color.parseColor("#99FFFFFF"));
            mTv_setpwd.setBackgroundResource(R.drawable.shape_vertify_mb);
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.iv_back) {
            finishAcitivty();
        } else if (id == R.id.tv_getcode) {
            // Disabled at once so repeat taps don't send again while the request is pending; a failed
            // request or onTimerFinish enables it again.
            accountSendSmsPresenter.accountSendSms("", phoneNum, 3);
            mTv_getcode.setEnabled(false);
        } else if (id == R.id.tv_setpwd) {
            // All three inputs are trimmed, so surrounding spaces don't count toward the length
            // limits or the match check.
            etCodeStr = mEt_code.getText().toString().trim();
            String newStr = mEt_pwd_new.getText().toString().trim();
            int strCount = newStr.length();
            String confirmStr = mEt_pwd_confirm.getText().toString().trim();
            // Checks run in order and the first failure shows a toast and returns, so the request
            // is sent only when all pass.
            if (TextUtils.isEmpty(etCodeStr)) {
                ToastUtils.show(SetPwdNewActivity.this, "验证码不能为空");
                return;
            }
            if (etCodeStr.length() < 6) {
                ToastUtils.show(SetPwdNewActivity.this, "验证码错误");
                return;
            }
            // For example, an 8-character password passes and a 7- or 21-character one is
            // rejected.
            if (strCount < 8 || strCount > 20) {
                ToastUtils.show(SetPwdNewActivity.this, "密码长度为8-20位字母或者数字");
                return;
            }
            if (!TextUtils.equals(newStr, confirmStr)) {
                ToastUtils.show(SetPwdNewActivity.this, "确认密码和原密码不一致");
                return;
            }
            SystemUtil.hideSoftKeyboard(this, mEt_pwd_confirm);
            // The loading dialog stays up until resetPwdListener dismisses it in onSuccess or
            // onError.
            DialogUtils.showLoading(SetPwdNewActivity.this, "正在设置密码");
            // confirmStr equals newStr at this point, so it is sent as the new password.
            mAccountResetPwdPresenter.accountResetPwd(phoneNum, confirmStr, etCodeStr);
        } else if (id == R.id.tv_contact_service) {
            callPhone("55501234");
        }
    }

    private void callPhone(String number) {
        // ACTION_DIAL opens the dialer with the number filled in rather than placing the call.
        Intent phoneIntent = new Intent("android.intent.action.DIAL", Uri.parse("tel:" + number));
        // Starts the dialer in a new task.
        phoneIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(phoneIntent);
    }

    /**
     * A status of 1 starts the countdown; any other status shows the server's info text. Any
     * failure enables the send button again.
     */
    private AttachView<String> sendSmsListener = new AttachView<String>() {
        @Override
        public void onSuccess(String template) {
            YcLogUtils.e("sendSms:" + template);
            try {
                JSONObject object = new JSONObject(template);
                int sendSmsCode = object.getInt("status");
                String info = object.optString("info");
                if (sendSmsCode == 1) {
                    ToastUtils.show(SetPwdNewActivity.this, "成功发送验证码");
                    mTimer.start();
                } else {
                    ToastUtils.show(SetPwdNewActivity.this, info, ToastUtils.Style.TOAST_FAILED);
                    mTv_getcode.setEnabled(true);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                mTv_getcode.setEnabled(true);
            }
        }

        @Override
        public void onError(String error) {
            mTv_getcode.setEnabled(true);
        }
    };

    /**
     * finish runs only from the dialog's callback, so dismissing the dialog keeps the user on this
     * screen.
     */
    private void finishAcitivty() {
        DialogUtils.showDialog(SetPwdNewActivity.this, "流程尚未完成，是否退出？", new OnSimpleClickListener() {
            @Override
            public void onCallBack(Object result) {
                finish();
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the back key so the default finish is skipped and the
        // confirmation dialog shows instead.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finishAcitivty();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // The null checks cover an onStop that comes before initData has created the presenters.
        if (accountSendSmsPresenter != null) {
            accountSendSmsPresenter.onStop();
        }
        if (mAccountResetPwdPresenter != null) {
            mAccountResetPwdPresenter.onStop();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops tick callbacks from updating mTv_getcode after the activity is
        // destroyed.
        if (mTimer != null) {
            mTimer.cancel();
        }
    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    /**
     * Public and assigned in initView; sendSmsListener and onDestroy use it.
     */
    public CountDownTimer mTimer;
    /*
     * 当前验证码剩余时间-秒
     */
    private int mRemainTime;
    private boolean mRetryEnable;

    protected void onTimerTick(int seconds) {
        this.mRemainTime = seconds;
        this.mRetryEnable = false;
        String getCode = String.format("%d秒", mRemainTime);
        mTv_getcode.setText(getCode);
        // Disabled and made unclickable on every tick, so the button can't send again during the
        // countdown.
        mTv_getcode.setClickable(false);
        mTv_getcode.setTextColor(Color.parseColor("#B2B2B2"));
        mTv_getcode.setEnabled(false);
        mTv_getcode.setBackgroundResource(R.drawable.selector_of_login_by_115_btn_grey_bg);
    }

    protected void onTimerFinish() {
        //验证码限定时间结束
        this.mRetryEnable = true;
        mTv_getcode.setText("获取验证码");
        // Restores the text, colour, background and both click flags that onTimerTick changed.
        mTv_getcode.setClickable(true);
        mTv_getcode.setEnabled(true);
        mTv_getcode.setTextColor(Color.parseColor("#FFFFFF"));
        mTv_getcode.setBackgroundResource(R.drawable.selector_of_login_by_115_btn_bg);
    }

    /**
     * Handles the reset reply; status 1 means success and any other status shows the server's info
     * text.
     */
    AttachView<String> resetPwdListener = new AttachView<String>() {
        @Override
        public void onSuccess(String dataInfo) {
            // Dismissed first on both success and error, so the loading dialog from onClick never
            // stays open.
            DialogUtils.dismissLoading();
            YcLogUtils.e("dataInfo = " + dataInfo);
            try {
                JSONObject jsonObject = new JSONObject(dataInfo);
                int status = jsonObject.getInt("status");
                // getString throws if "info" is missing; the catch block then shows a generic
                // failure toast.
                String info = jsonObject.getString("info");
                if (status == 1) {
                    if (mType == 4) {
                        // For type 4 the screen closes itself after the grade call and the
                        // event-bus message.
                        BaseApplication.getInstance().addGrade2(12);
                        CommonHelper.get().sendEventBusMessage("wxAuthorization");
                        finish();
                    } else {
                        // Other types record password login as enabled, then open
                        // AccountSecurityActivity without finishing this screen.
                        AccountHelper.getSP().put("is_pwd_login", true);
                        ToastUtils.show(SetPwdNewActivity.this, info);
                        UIHelper.launch(SetPwdNewActivity.this, AccountSecurityActivity.class);
                    }
                } else {
                    ToastUtils.show(SetPwdNewActivity.this, info);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                ToastUtils.show(SetPwdNewActivity.this, "设置失败");
            }

        }

        @Override
        public void onError(String errorInfo) {
            DialogUtils.dismissLoading();
            YcLogUtils.e("errorInfo = " + errorInfo);
            ToastUtils.show(SetPwdNewActivity.this, "设置失败");
        }
    };
}
