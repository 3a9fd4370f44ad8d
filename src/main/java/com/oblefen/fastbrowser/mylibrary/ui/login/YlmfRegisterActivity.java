/*
 * Drives a sign-up screen that takes a phone number and password, checks both locally, then asks
 * AccountCanRegMobilePresenter whether the number may register. The presenter's answer comes back
 * through mCheckRegistedListener, which parses the JSON reply and either opens
 * YlmfRegisterValidateActivity with the stored mobile and password or shows the server's message.
 * Text watchers on both inputs keep the register button greyed and disabled until both fields hold
 * text. The presenter is created and given its listener in initView and stopped in onStop.
 */
package com.oblefen.fastbrowser.mylibrary.ui.login;

import android.graphics.Color;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.yc.yclibrary.YcActivityUtils;
import com.yc.yclibrary.YcLogUtils;
import com.oblefen.fastbrowser.commonlibrary.base.BaseActivity;
import com.oblefen.fastbrowser.commonlibrary.base.StatisticsUtils;
import com.oblefen.fastbrowser.commonlibrary.presenter.BasePresenter;
import com.oblefen.fastbrowser.commonlibrary.utils.CommonsUtils;
import com.oblefen.fastbrowser.commonlibrary.utils.ToastUtils;
import com.oblefen.fastbrowser.commonlibrary.utils.UIHelper;
import com.oblefen.fastbrowser.mylibrary.R;
import com.oblefen.fastbrowser.mylibrary.presenter.login.AccountCanRegMobilePresenter;
import com.oblefen.fastbrowser.mylibrary.view.AttachView;

import org.json.JSONObject;

/**
 * 注册
 */
public class YlmfRegisterActivity extends BaseActivity {

    /**
     * Both are overwritten on every register tap and read later by the asynchronous success
     * callback, so a second tap before the reply arrives changes what is passed on.
     */
    String mMobile;
    String mPassword;
    CheckBox mCbDisplayPassword;
    EditText mEtMobileInput;
    EditText mEtPassword;
    TextView mTvRegister;
    TextView mTvAgreeProtocal;

    /**
     * This screen keeps its own presenter here because createPresenter returns null.
     */
    private AccountCanRegMobilePresenter mAccountCanRegMobilePresenter;

    @Override
    protected int initLayoutInflater() {
        return R.layout.ylmf_register;
    }

    @Override
    public void initView() {

        // Paired with YcActivityUtils.finishActivity in onDestroy.
        YcActivityUtils.addActivity(this);

        // mCheckRegistedListener is a field initializer, so it already exists when it is attached
        // here. The presenter's onCreate runs before attachView.
        mAccountCanRegMobilePresenter = new AccountCanRegMobilePresenter(this);
        mAccountCanRegMobilePresenter.onCreate();
        mAccountCanRegMobilePresenter.attachView(mCheckRegistedListener);

        TextView titleText = (TextView) findViewById(R.id.tv_app_title);
        titleText.setText("免费注册");

        ImageView backImg = findViewById(R.id.iv_tv_app_title_back);
        backImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        mCbDisplayPassword = (CheckBox) findViewById(R.id.cbDisplayPassword);
        mEtMobileInput = (EditText) findViewById(R.id.et_input_mobile);
        mEtPassword = (EditText) findViewById(R.id.et_input_psw);

        //开启/关闭密码可见
        mCbDisplayPassword.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
            // Changing the input type moves the cursor, so the selection is reset to the end of
            // the text afterwards.
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    //设置EditText文本为可见的
                    mEtPassword.setInputType(InputType.TYPE_CLASS_TEXT
                            | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                } else {
                    //设置密码为隐藏的 不可见
                    mEtPassword.setInputType(InputType.TYPE_CLASS_TEXT
                            | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                }
                //设置光标默认在最后
                mEtPassword.setSelection(mEtPassword.getText().toString().length());
            }
        });

        //注册
        mTvRegister = (TextView) findViewById(R.id.tv_rigister);
        mTvRegister.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The mobile field is stored before it is validated. An invalid number still
                // replaces the previous value.
                mMobile = mEtMobileInput.getText().toString();
                // The number is rejected if isMobileNO fails or if isBadCellphone matches it.
                if (!CommonsUtils.isMobileNO(mMobile) || CommonsUtils.isBadCellphone(mMobile)) {
                    ToastUtils.show(YlmfRegisterActivity.this, "手机号码格式错误", ToastUtils.Style.TOAST_HINT);
                    return;
                }

                mPassword = mEtPassword.getText().toString();
                // The length must fall within 8 to 20. For example, "abc1234" (7 characters) is
                // refused, while "abc12345" (8 characters) passes the length test.
                if (!CommonsUtils.isLetterOrDigit(mPassword) || mPassword.length() < 8 || mPassword.length() > 20) {
                    ToastUtils.show(YlmfRegisterActivity.this, "密码必须为8-20个数字或字母组合", ToastUtils.Style.TOAST_HINT);
                    return;
                }

                // Only input that passes both checks reaches the server. The reply is delivered to
                // mCheckRegistedListener.
                mAccountCanRegMobilePresenter.accountCanRegMobile(mMobile);
            }
        });

        //同意协议
        mTvAgreeProtocal = findViewById(R.id.tv_agree_protocal);
        mTvAgreeProtocal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The keyboard is hidden before the browser screen opens.
                hintKeyboard();
                UIHelper.startBrowserActivity(YlmfRegisterActivity.this, "http://account.example/protocol");
            }
        });

        // The button starts in the same grey, disabled state that setRegisterBtnState(false)
        // produces. It changes only when a watcher fires.
        mTvRegister.setBackgroundResource(R.drawable.selector_of_login_by_115_btn_grey_bg);
        mTvRegister.setEnabled(false);

        // The prefilled number is set before initEditTextChangedListener runs, so it fires no
        // watcher. The button stays disabled until the password field receives text.
        if (getIntent().getStringExtra("PhoneNum") != null) {
            mEtMobileInput.setText(getIntent().getStringExtra("PhoneNum"));
        }

        initEditTextChangedListener();

    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    /**
     * 监听EditText.
     */
    private void initEditTextChangedListener() {

        // Both fields must exist, because each watcher reads the other field.
        if (mEtMobileInput == null || mEtPassword == null) {
            return;
        }

        mEtMobileInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The button is enabled only when both fields are non-empty. For example, typing
                // "1" with an empty password keeps it disabled, and clearing either field disables
                // it again.
                String pwdString = mEtPassword.getText().toString();
                if (pwdString != null && pwdString.length() > 0 && s.length() > 0) {
                    setRegisterBtnState(true);
                } else {
                    setRegisterBtnState(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        mEtPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String phoneString = mEtMobileInput.getText().toString();
                // This mirrors the mobile watcher from the password side, so edits to either field
                // keep the state consistent.
                if (phoneString != null && phoneString.length() > 0 && s.length() > 0) {
                    setRegisterBtnState(true);
                } else {
                    setRegisterBtnState(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }


    /*
        监测结果
     */
    private AttachView<String> mCheckRegistedListener = new AttachView<String>() {
        @Override
        public void onSuccess(String result) {
            // Success requires status 1 and a "data" value that reads as the string "true". A
            // missing "data" yields an empty string and falls to the toast showing "info".
            // Malformed JSON throws and ends in the generic failure toast.
            try {
                JSONObject jsonObject = new JSONObject(result);
                String info = jsonObject.optString("info");
                if (jsonObject.optInt("status") == 1) {
                    if (jsonObject.optString("data").equals("true")) {
                        //手机号可注册,跳转到验证码界面
                        UIHelper.launch(YlmfRegisterActivity.this, mMobile, mPassword, YlmfRegisterValidateActivity.class);
                    } else {
                        ToastUtils.show(YlmfRegisterActivity.this, info, ToastUtils.Style.TOAST_FAILED);
                    }
                } else {
                    ToastUtils.show(YlmfRegisterActivity.this, info, ToastUtils.Style.TOAST_FAILED);
                }
            } catch (Exception e) {
                e.printStackTrace();
                ToastUtils.show(YlmfRegisterActivity.this, "服务器返回异常,请稍后重试", ToastUtils.Style.TOAST_FAILED);
            }
        }

        @Override
        public void onError(String error) {
            // Transport errors are logged under the "AppAccount" tag, and the user is shown a
            // network hint.
            YcLogUtils.e("AppAccount", "error=" + error);
            ToastUtils.show(YlmfRegisterActivity.this, "请检查网络是否可用", ToastUtils.Style.TOAST_FAILED);
        }
    };

    private void setRegisterBtnState(boolean isEnable) {
        // Background, enabled flag and text colour are always switched together, so the button
        // never looks active while it is disabled.
        mTvRegister.setBackgroundResource(isEnable ? R.drawable.selector_of_login_by_115_btn_bg : R.drawable.selector_of_login_by_115_btn_grey_bg);
        mTvRegister.setEnabled(isEnable);
        mTvRegister.setTextColor(Color.parseColor(isEnable ? "#ffffff" : "#B2B2B2"));
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Page timing starts here and ends in onPause under the same "signupPage" key.
        StatisticsUtils.onPageStart("signupPage");
    }

    @Override
    protected void onPause() {
        super.onPause();
        StatisticsUtils.onPageEnd("signupPage");
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Stops the presenter once the screen is no longer visible.
        mAccountCanRegMobilePresenter.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        YcActivityUtils.finishActivity(this);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void initData() {

    }

    //关闭软键盘
    private void hintKeyboard() {
        // The keyboard is hidden only when the input method is active and a focused view with a
        // window token exists. Otherwise nothing happens.
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        //隐藏软键盘
        if (imm.isActive() && getCurrentFocus() != null) {
            if (getCurrentFocus().getWindowToken() != null) {
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }
}
