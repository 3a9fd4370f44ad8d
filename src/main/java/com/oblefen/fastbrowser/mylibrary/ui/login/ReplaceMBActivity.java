/*
 * Runs the screen for changing the account's bound phone number. It shows the current mobile
 * masked, asks the SMS presenter to send a code to it, and on success runs a 60-second countdown
 * that locks the "get code" button. Typing at least six characters restyles the confirm button.
 * Confirming sends the token and code to checkSms, and a status of 1 opens
 * GetVerificationCodeActivity with that code and closes this screen. The back icon and the
 * hardware back key both go through an exit-confirmation dialog. The entered code is kept in
 * etCodeStr between the click and the check result.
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

import com.yc.yclibrary.YcLogUtils;
import com.oblefen.fastbrowser.commonlibrary.base.BaseActivity;
import com.oblefen.fastbrowser.commonlibrary.base.UrlConfig;
import com.oblefen.fastbrowser.commonlibrary.base.account.AccountHelper;
import com.oblefen.fastbrowser.commonlibrary.interfaces.OnSimpleClickListener;
import com.oblefen.fastbrowser.commonlibrary.presenter.BasePresenter;
import com.oblefen.fastbrowser.commonlibrary.utils.StringUtils;
import com.oblefen.fastbrowser.commonlibrary.utils.ToastUtils;
import com.oblefen.fastbrowser.commonlibrary.utils.UIHelper;
import com.oblefen.fastbrowser.mylibrary.R;
import com.oblefen.fastbrowser.mylibrary.presenter.login.AccountSendSmsPresenter;
import com.oblefen.fastbrowser.mylibrary.presenter.login.BindMobilePresenter;
import com.oblefen.fastbrowser.mylibrary.presenter.user.CommonPresenter;
import com.oblefen.fastbrowser.mylibrary.view.AttachView;
import com.oblefen.fastbrowser.widget.utils.DialogUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ReplaceMBActivity extends BaseActivity implements View.OnClickListener {

    private ImageView mIv_back;
    private TextView mTv_title;
    private TextView mTv_phone_number;
    private EditText mEt_code;
    private TextView mTv_getcode;
    private TextView mTv_setpwd;
    private TextView mTv_contact_service;
    /**
     * Read once in initView from the "update_usermob" preference key, defaulting to an empty
     * string. It is used both as the SMS target and as the mobile handed to the next screen.
     */
    private String currentMobile;
    /**
     * This field and mRetryEnable are written only by the timer callbacks, recording seconds left
     * and whether a resend is allowed.
     */
    private int mRemainTime;
    private boolean mRetryEnable;
    /**
     * Built in initView through initTime. onDestroy cancels it, so it relies on initView having
     * run first.
     */
    public CountDownTimer mTimer;
    private AccountSendSmsPresenter accountSendSmsPresenter;

    @Override
    protected int initLayoutInflater() {
        return R.layout.ac_replacemb;
    }

    @Override
    public void initData() {

        // Each presenter is created, started with onCreate, then given its listener, because
        // results come back through those AttachView callbacks rather than as return values.
        accountSendSmsPresenter = new AccountSendSmsPresenter(this);
        accountSendSmsPresenter.onCreate();
        accountSendSmsPresenter.attachView(sendSmsListener);
        //绑定手机号
        bindMobilePresenter = new BindMobilePresenter(this);
        bindMobilePresenter.onCreate();
        bindMobilePresenter.attachView(mBindMBListener);
        commonPresenter = new CommonPresenter(this);
        commonPresenter.onCreate();
        commonPresenter.attachView(checkSmsListener);

    }
    @Override
    public void initView() {
        mIv_back = (ImageView) findViewById(R.id.iv_back);
        mTv_title = (TextView) findViewById(R.id.tv_title);
        mTv_phone_number = (TextView) findViewById(R.id.tv_phone_number);
        mEt_code = (EditText) findViewById(R.id.et_code);
        mTv_getcode = (TextView) findViewById(R.id.tv_getcode);
        mTv_setpwd = (TextView) findViewById(R.id.tv_setpwd);
        mTv_contact_service = (TextView) findViewById(R.id.tv_contact_service);

        mTv_title.setText("换绑手机");

        // If the key is missing, the empty default is what gets masked, displayed and later used
        // as the SMS target.
        currentMobile = AccountHelper.getSP().getString("update_usermob", "");
        mTv_phone_number.setText(StringUtils.encryMobileNum(this,currentMobile));

        initTime();
    }

    private void initTime() {
        // 60000 ms total with 1000 ms ticks. onTick divides millisUntilFinished by 1000 and
        // truncates, so 59400 ms shows as 59.
        mTimer = new CountDownTimer(60 * 1000, 1000) {

            @Override
            public void onTick(long millisUntilFinished) {
                ReplaceMBActivity.this.onTimerTick((int) (millisUntilFinished / 1000));
            }

            @Override
            public void onFinish() {
                ReplaceMBActivity.this.onTimerFinish();
            }
        };
    }

    /**
     * Changes only colour and background; the confirm view stays clickable either way, which is
     * why onClick checks the code length again.
     */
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
    protected void initListener() {
        super.initListener();
        mIv_back.setOnClickListener(this);
        mTv_getcode.setOnClickListener(this);
        mTv_setpwd.setOnClickListener(this);
        mTv_contact_service.setOnClickListener(this);
        // This watcher drives updateConfirmUI as the code is typed.
        mEt_code.addTextChangedListener(mTextWatcher);
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.iv_back) {
            finishAcitivty();

        } else if (i == R.id.tv_getcode) { //获取验证码
            // Sends with type 5 and an empty first argument. The button is disabled at once so
            // repeated taps can't fire more requests; sendSmsListener re-enables it on failure,
            // otherwise the countdown takes over its state.
            accountSendSmsPresenter.accountSendSms("", currentMobile, 5);
            mTv_getcode.setEnabled(false);

        } else if (i == R.id.tv_setpwd) { //校验验证码
            // Kept in a field so checkSmsListener can forward exactly the code that was checked.
            etCodeStr = mEt_code.getText().toString().trim();
            // Codes shorter than six characters are rejected locally, so "12345" only shows a
            // toast and sends nothing; longer codes pass through.
            if (TextUtils.isEmpty(etCodeStr) || etCodeStr.length() < 6) {
                ToastUtils.show(this, "验证码错误");
            } else {
                Map<String, String> map = new HashMap<>();
                map.put("token", AccountHelper.get().getToken());
                map.put("validcode", etCodeStr);
                map.put("app", "2");
                map.put("appkey", "YOUR_APP_KEY");
                // UrlConfig derives the authkey from the same token and code placed in the map, so
                // these values must match.
                map.put("authkey", UrlConfig.getSmsCheckAuthKey(AccountHelper.get().getToken(), etCodeStr));
                commonPresenter.checkSms(map);
            }

        } else if (i == R.id.tv_contact_service) { //联系客服
            callPhone("55501234");
        }


    }

    private void finishAcitivty() {
        // finish runs only from the dialog callback; dismissing the dialog leaves the screen open.
        DialogUtils.showDialog(this, "流程尚未完成，是否退出？", new OnSimpleClickListener() {
            @Override
            public void onCallBack(Object Obj) {
                finish();
            }
        });

    }

    //拨号
    private void callPhone(String phone) {
        // ACTION_DIAL opens the dialer with the number filled in, without placing the call.
        Intent phoneIntent = new Intent("android.intent.action.DIAL", Uri.parse("tel:" + phone));
        phoneIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(phoneIntent);
    }

    /**
     * 发送短信
     */
    private AttachView<String> sendSmsListener = new AttachView<String>() {
        @Override
        public void onSuccess(String json) {
            YcLogUtils.e("sendSms:" + json);
            try {
                JSONObject jsonObject = new JSONObject(json);
                int status = jsonObject.getInt("status");
                String info = jsonObject.optString("info");
                // Status 1 means the code was sent, and starting the timer hands the button to
                // onTick. Any other status shows the server's info and re-enables the button. A
                // parse error is only printed.
                if (status == 1) {
                    ToastUtils.show(ReplaceMBActivity.this, "成功发送验证码");
                    mTimer.start();
                } else {
                    ToastUtils.show(ReplaceMBActivity.this, info, ToastUtils.Style.TOAST_FAILED);
                    mTv_getcode.setEnabled(true);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onError(String errorInfo) {
            mTv_getcode.setEnabled(true);
        }
    };

    private BindMobilePresenter bindMobilePresenter;
    private AttachView<String> mBindMBListener = new AttachView<String>() {
        @Override
        public void onSuccess(String json) {
            YcLogUtils.e("bindMb:" + json);


        }

        @Override
        public void onError(String errorInfo) {
            YcLogUtils.e("bindMb-errorInfo:" + errorInfo);
        }
    };
    private String etCodeStr;
    /**
     * 验证码输入监听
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
            // Runs after each edit and applies the same six-character threshold that onClick
            // enforces.
            if (s != null) {
                String str = s.toString();
                if (!TextUtils.isEmpty(str) && str.length() >= 6) {
                    updateConfirmUI(true);

                } else {
                    updateConfirmUI(false);
                }
            }


        }
    };

    @Override
    protected void onPause() {
        super.onPause();

    }

    @Override
    protected void onDestroy() {
        // Cancelling stops pending ticks from updating views after the activity is gone.
        mTimer.cancel();
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the key, so the default back handling never finishes the
        // activity and the exit dialog is shown instead.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finishAcitivty();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    protected void onTimerTick(int remainTime) {
        mRemainTime = remainTime;
        mRetryEnable = false;
        // For example, a remainTime of 42 shows "42秒".
        String tip = String.format("%d秒", mRemainTime);
        mTv_getcode.setText(tip);
        // Clearing both clickable and enabled on every tick keeps the view untappable for the
        // whole countdown.
        mTv_getcode.setClickable(false);
        mTv_getcode.setTextColor(Color.parseColor("#B2B2B2"));
        mTv_getcode.setEnabled(false);
        mTv_getcode.setBackgroundResource(R.drawable.selector_of_login_by_115_btn_grey_bg);
    }

    protected void onTimerFinish() {
        // Restores the label, colours, background and tappability so a new code can be requested.
        mRetryEnable = true;
        mTv_getcode.setText("获取验证码");
        mTv_getcode.setClickable(true);
        mTv_getcode.setEnabled(true);
        mTv_getcode.setTextColor(Color.parseColor("#FFFFFF"));
        mTv_getcode.setBackgroundResource(R.drawable.selector_of_login_by_115_btn_bg);

    }



    @Override
    protected BasePresenter createPresenter() {
        return null;
    }
    private CommonPresenter commonPresenter;
    /**
     * 检验验证码是否匹配
     */
    private AttachView<String> checkSmsListener = new AttachView<String>() {
        @Override
        public void onSuccess(String data) {
            try {
                org.json.JSONObject jsonObject = new org.json.JSONObject(data);
                int status = jsonObject.getInt("status");
                // getString throws if "info" is absent (the send listener uses optString instead),
                // so such a response ends up in the catch block.
                String info = jsonObject.getString("info");
                if (status == 1) {
                    // Passes mode 3, the current mobile and the checked code. Calling finish
                    // removes this screen, so pressing back on the next screen does not return
                    // here.
                    UIHelper.launchGetVerCode(ReplaceMBActivity.this,GetVerificationCodeActivity.class,3,currentMobile,etCodeStr);
                    finish();
                } else {
                    ToastUtils.show(ReplaceMBActivity.this, info);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                YcLogUtils.e("数据异常：" + e.getMessage());
            }
        }

        @Override
        public void onError(String errorInfo) {
            // Errors are only logged; the user sees no toast.
            YcLogUtils.e("checkSmsListener:errorInfo = " + errorInfo);
        }
    };
}
