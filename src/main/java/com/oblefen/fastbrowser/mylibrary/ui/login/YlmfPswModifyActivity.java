/*
 * Collects a new password, checks that it is 6–20 letters or digits, and hands it to
 * YlmfSetNewPswActivity. The submit button starts grey and disabled; the password field's watcher
 * enables it once the field has any text. A checkbox switches the password between hidden and
 * visible. Page start and end are reported to StatisticsUtils from onResume and onPause.
 */
package com.oblefen.fastbrowser.mylibrary.ui.login;

import android.graphics.Color;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.yc.yclibrary.YcActivityUtils;
import com.oblefen.fastbrowser.commonlibrary.base.BaseActivity;
import com.oblefen.fastbrowser.commonlibrary.base.StatisticsUtils;
import com.oblefen.fastbrowser.commonlibrary.presenter.BasePresenter;
import com.oblefen.fastbrowser.commonlibrary.utils.CommonsUtils;
import com.oblefen.fastbrowser.commonlibrary.utils.ToastUtils;
import com.oblefen.fastbrowser.mylibrary.R;

/**
 * 修改密码
 */
public class YlmfPswModifyActivity extends BaseActivity {
    EditText mEtMobileInput;
    EditText mEtPassword;
    CheckBox mCbDisplayPassword;
    
    TextView mTvRegister;
    String mMobile;
    String mPassword;
    /**
     * Static, so the value is shared by every instance of this activity for the life of the
     * process; the submit click opens the next screen only while it is above zero.
     */
    private static int canRetry = 5;

    @Override
    protected int initLayoutInflater() {
        return R.layout.ylmf_psw_modify;
    }

    @Override
    public void initView() {
        // Paired with YcActivityUtils.finishActivity in onDestroy.
        YcActivityUtils.addActivity(this);
        ((ImageView) findViewById(R.id.iv_tv_app_title_back)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        ((TextView) findViewById(R.id.tv_app_title)).setText("修改密码");
        mEtMobileInput = findViewById(R.id.et_input_mobile);
        mEtPassword = findViewById(R.id.et_input_psw);
        mCbDisplayPassword = findViewById(R.id.cbDisplayPassword);
        // 显示隐藏密码
        mCbDisplayPassword.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean checked) {
                if (checked) {
                    mEtPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                } else {
                    mEtPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                }
                // Changing the input type can move the cursor, so it is put back at the end of the
                // text.
                mEtPassword.setSelection(mEtPassword.getText().toString().length());
            }
        });
        // 注册事件
        mTvRegister = (TextView) findViewById(R.id.tv_rigister);
        mTvRegister.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Read without trimming, so any spaces are part of what gets checked and passed
                // on.
                mPassword = mEtPassword.getText().toString();
                // For example, "abc12" fails on length and "abc123" passes if CommonsUtils accepts
                // it as letters or digits.
                if (!CommonsUtils.isLetterOrDigit(mPassword) || mPassword.length() < 6 || mPassword.length() > 20) {
                    ToastUtils.show(YlmfPswModifyActivity.this, "密码必须为6-20个数字或字母组合", ToastUtils.Style.TOAST_HINT);
                    return;
                }
                if (canRetry > 0) {
                    YlmfSetNewPswActivity.launch(YlmfPswModifyActivity.this, mPassword);
                }
            }
        });
        // Starts disabled so an empty password can't be submitted before the watcher has run.
        mTvRegister.setBackgroundResource(R.drawable.selector_of_login_by_115_btn_grey_bg);
        mTvRegister.setEnabled(false);
        initEditTextChangedListener();
    }

    private void initEditTextChangedListener() {
        // If either field is missing, no watchers are added and the button stays disabled.
        if (mEtMobileInput == null || mEtPassword == null)
            return;

        mEtMobileInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                mEtPassword.getText().toString();
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });

        mEtPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                mEtMobileInput.getText().toString();
                // The button follows the field's current length, so clearing the password disables
                // it again.
                setRegisterBtnState(charSequence.length() > 0);
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
    }

    private void setRegisterBtnState(boolean enable) {
        mTvRegister.setBackgroundResource(
                enable ? R.drawable.selector_of_login_by_115_btn_bg :
                        R.drawable.selector_of_login_by_115_btn_grey_bg);
        mTvRegister.setEnabled(enable);
        // Text colour is switched here along with the background, matching the grey and active
        // styles.
        mTvRegister.setTextColor(Color.parseColor(enable ? "#ffffff" : "#B2B2B2"));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with onPageEnd in onPause under the same page name.
        StatisticsUtils.onPageStart("changePassword");
    }

    @Override
    protected void onPause() {
        super.onPause();
        StatisticsUtils.onPageEnd("changePassword");
    }

    @Override
    protected void onStop() {
        super.onStop();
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
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    public void initData() {

    }
}
