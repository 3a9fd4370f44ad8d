/*
 * Second step of a password change: it takes a new password, checks it locally, and sends it with
 * the old password and the stored token to the presenter. The old password arrives as an intent
 * extra from launch(), which also keeps the launching context in a static field. The confirm
 * button stays disabled until the password field has text. On success the page switches to a
 * finished state, and mSuccess makes back close this screen and possibly its launcher. A failed
 * change shows the message and closes this screen.
 */
package org.chromium.chrome.browser.account.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.chromium.chrome.R;
import org.chromium.chrome.browser.YlmfBaseActivity;
import org.chromium.chrome.browser.account.helper.AccountHelper;
import org.chromium.chrome.browser.account.mvp.ObserverBaseModel;
import org.chromium.chrome.browser.account.mvp.presenter.AccountPresenter;
import org.chromium.chrome.browser.account.mvp.view.IYlmfModifyPsw;
import org.chromium.chrome.browser.account.util.ToastUtils;
import org.chromium.chrome.browser.account.util.Utils;
import org.chromium.chrome.browser.yyw.utils.CommonsUtils;

/**
 * 云联盟 修改密码 设置新密码界面
 */
public class YlmfSetNewPswActivity extends YlmfBaseActivity implements IYlmfModifyPsw {
    TextView mTvStep1, mTvStep2, mTvStep3, mTvSuccess, mTvRegister;
    CheckBox mCbDisplayPassword;
    EditText mEtMobileInput, mEtPassword;
    FrameLayout mLyPasswordClear;
    LinearLayout mTvTips;
    ImageView mStepImg, mSuccessImg;
    AccountPresenter mAccountPresenter;

    private boolean mSuccess = false;
    String mOldPsw, mPassword;

    /**
     * Set by launch() and cleared in onDestroy. After success onBackPressed finishes it when it
     * is a YlmfPswModifyActivity.
     */
    private static Context mContext;
    private static int canRetry = 5;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ylmf_psw_modify);
        setTitle("修改密码");
        mOldPsw = getIntent().getStringExtra("oldPsw");
        mAccountPresenter = AccountPresenter.createAndAttach(this);
        mLyPasswordClear = findViewById(R.id.ly_password_clear);
        mTvTips = findViewById(R.id.tv_tips);
        mStepImg = findViewById(R.id.step_image);
        mSuccessImg = findViewById(R.id.success_img);
        mSuccessImg.setVisibility(View.GONE);
        mTvSuccess = findViewById(R.id.success_text);
        mTvSuccess.setVisibility(View.GONE);
        // The screen starts on the second step: image a2, second label highlighted, and the
        // success image and text hidden until updateUI.
        mStepImg.setImageResource(R.drawable.me_setting_progress_bar_a2);
        mTvTips.setVisibility(View.VISIBLE);

        mEtMobileInput = findViewById(R.id.et_input_mobile);
        mEtPassword = findViewById(R.id.et_input_psw);
        mEtPassword.setHint("输入新密码");
        mCbDisplayPassword = findViewById(R.id.cbDisplayPassword);
        // Checking the box shows the password as plain text and unchecking masks it again;
        // resetting the selection keeps the cursor at the end of the text after the type change.
        mCbDisplayPassword.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    mEtPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                } else {
                    mEtPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                }
                mEtPassword.setSelection(mEtPassword.getText().toString().length());
            }
        });
        mTvStep1 = findViewById(R.id.step_tv1);
        mTvStep2 = findViewById(R.id.step_tv2);
        mTvStep2.setTextColor(Color.parseColor("#1D55A2"));
        mTvStep3 = findViewById(R.id.step_tv3);

        mTvRegister = findViewById(R.id.tv_rigister);
        mTvRegister.setText("确定");
        mTvRegister.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Accepted passwords pass CommonsUtils.isLetterOrDigit and have 8 to 20 characters
                // inclusive, so "abc12345" (8) goes on and "abc1234" (7) gets the hint toast.
                mPassword = mEtPassword.getText().toString();
                if (CommonsUtils.isLetterOrDigit(mPassword) &&
                        mPassword.length() >= 8 && mPassword.length() <= 20) {
                    // Reads the token from the wrapper stored in AccountHelper at login;
                    // getYlmfAccountWrapper must return non-null here, since getToken is called on
                    // it directly.
                    String token = AccountHelper.get().getYlmfAccountWrapper().getToken();
                    if (token == null) {
                        ToastUtils.show(YlmfSetNewPswActivity.this, "token == null！",
                                ToastUtils.Style.TOAST_HINT);
                    } else {
                        mAccountPresenter.ylmfModifyPsw(token, mOldPsw, mPassword);
                    }
                } else {
                    ToastUtils.show(YlmfSetNewPswActivity.this, "密码必须为8-20个数字或字母组合",
                            ToastUtils.Style.TOAST_HINT);
                }
            }
        });
        mTvRegister.setBackgroundResource(R.drawable.selector_of_login_by_115_btn_grey_bg);
        // Starts disabled and grey; the password watcher enables it once the field has text.
        mTvRegister.setEnabled(false);
        initEditTextChangedListener();

        AccountHelper.get().addActivity(this);
    }

    private void initEditTextChangedListener() {
        if (mEtMobileInput != null && mEtPassword != null) {
            mEtMobileInput.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    final String num = mEtPassword.getText().toString();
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
                    // Any non-empty password enables the button and emptying the field disables it
                    // again; the length and character rules are only checked on click.
                    final boolean pwd_state = s.length() > 0;
                    final String num = mEtMobileInput.getText().toString();
                    setRegisterBtnState(pwd_state);
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });
        }
    }

    /**
     * 设置注册按钮状态
     */
    final void setRegisterBtnState(boolean enabled) {
        // Background, enabled state and text colour change together, so the button looks only as
        // usable as it is.
        mTvRegister.setBackgroundResource(enabled ? R.drawable.selector_of_login_by_115_btn_bg : R.drawable.selector_of_login_by_115_btn_grey_bg);
        mTvRegister.setEnabled(enabled);
        mTvRegister.setTextColor(enabled ? Color.parseColor("#ffffff") : Color.parseColor("#B2B2B2"));
    }

    @Override
    protected void onResume() {
        CommonsUtils.showSoftKeyboard(this);
        super.onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AccountHelper.get().removeActivity(this);
        // Clears the static reference set by launch() when this screen is destroyed.
        mContext = null;
    }

    @Override
    public void onBackPressed() {
        // Hides the keyboard that onResume opened before either path leaves the screen.
        CommonsUtils.HideSoftKeyboard(this);
        if (mSuccess) {
            finish();
            if (mContext instanceof YlmfPswModifyActivity) {
                ((YlmfPswModifyActivity) mContext).finish();
            }
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public Context getPresenterContext() {
        return null;
    }

    @Override
    protected boolean isShowNavigation() {
        return true;
    }

    @Override
    protected boolean isShowCancel() {
        return false;
    }

    public static void launch(Context context, String oldPsw) {
        mContext = context;
        Intent intent = new Intent(context, YlmfSetNewPswActivity.class);
        intent.putExtra("oldPsw", oldPsw);
        context.startActivity(intent);
    }

    @Override
    public void onYlmfModifyPswStart() {
        CommonsUtils.showProgress(this, "正在处理……", true, true);
    }

    @Override
    public void onYlmfModifyPswEnd() {

    }

    @Override
    public void onYlmfModifyPswFinish(ObserverBaseModel model) {
        // Passes AccountHelper the result of Utils.sha1 on the new password, not the plain text,
        // before switching to the finished state.
        AccountHelper.get().modifyYlmfPsw(this, Utils.sha1(mPassword));
        CommonsUtils.hideProgress();
        updateUI();
    }

    @Override
    public void onYlmfModifyPswFail(ObserverBaseModel model) {
        // On failure the server message is shown and this screen closes, returning the user to the
        // previous one.
        ToastUtils.show(this, model.getMessage(), ToastUtils.Style.TOAST_HINT);
        CommonsUtils.hideProgress();
        finish();
    }

    public void updateUI() {
        // In the finished state the third step is highlighted and the input row and confirm button
        // are hidden. mSuccess is set last, so back then finishes this screen and, where
        // applicable, the launcher.
        mTvStep3.setTextColor(Color.parseColor("#1D55A2"));
        mStepImg.setImageResource(R.drawable.me_setting_progress_bar_a3);
        mSuccessImg.setVisibility(View.VISIBLE);
        mTvSuccess.setVisibility(View.VISIBLE);
        mTvTips.setVisibility(View.GONE);
        mLyPasswordClear.setVisibility(View.GONE);
        mTvRegister.setVisibility(View.GONE);
        mSuccess = true;
    }
}
