/*
 * Lets the user enter a new password and, once it is 8 to 20 characters and passes
 * CommonsUtils.isLetterOrDigit, hands it to YlmfSetNewPswActivity. The submit view starts disabled
 * and grey, and a text watcher on the password field turns it on as soon as that field holds any
 * text. A check box switches the password field between hidden and visible input. The activity
 * adds itself to AccountHelper in onCreate and removes itself in onDestroy. The soft keyboard is
 * shown on resume and hidden on back.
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
import android.widget.TextView;

import org.chromium.chrome.R;
import org.chromium.chrome.browser.YlmfBaseActivity;
import org.chromium.chrome.browser.account.helper.AccountHelper;
import org.chromium.chrome.browser.account.util.ToastUtils;
import org.chromium.chrome.browser.yyw.utils.CommonsUtils;

/**
 * @describe: 修改密码
 */
public class YlmfPswModifyActivity extends YlmfBaseActivity {
    /**
     * Static, so every instance of this activity in the process shares it. The submit click only
     * launches the next screen while it is above zero, and it starts at 5.
     */
    static int canRetry = 5;

    EditText mEtMobileInput;
    EditText mEtPassword;
    CheckBox mCbDisplayPassword;
    TextView mTvRegister;
    String mPassword;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.ylmf_psw_modify);
        setTitle("修改密码");

        mEtMobileInput = (EditText) findViewById(R.id.et_input_mobile);
        mEtPassword = (EditText) findViewById(R.id.et_input_psw);

        mCbDisplayPassword = (CheckBox) findViewById(R.id.cbDisplayPassword);
        mCbDisplayPassword.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // if isChecked is true, it means need to display password.
                if (isChecked) {
                    // Visible-password input type shows the typed characters. It also keeps the
                    // field in the text class, so the keyboard stays the same.
                    mEtPassword.setInputType(InputType.TYPE_CLASS_TEXT |
                            InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                } else {
                    mEtPassword.setInputType(InputType.TYPE_CLASS_TEXT |
                            InputType.TYPE_TEXT_VARIATION_PASSWORD);
                }
                // Changing the input type can move the caret, so it is put back at the end of the
                // text. For example, "abcd1234" puts it at index 8.
                mEtPassword.setSelection(mEtPassword.getText().toString().length());
            }
        });

        mTvRegister = (TextView) findViewById(R.id.tv_rigister);
        mTvRegister.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPassword = mEtPassword.getText().toString();
                // The length bounds are inclusive: 7 characters is rejected, 8 and 20 are
                // accepted, and 21 is rejected. Any failure shows a hint toast and stops the click
                // before the next screen.
                if (!CommonsUtils.isLetterOrDigit(mPassword) ||
                        mPassword.length() < 8 || mPassword.length() > 20) {
                    ToastUtils.show(YlmfPswModifyActivity.this, "密码必须为8-20个数字或字母组合", ToastUtils.Style.TOAST_HINT);
                    return;
                }

                if (canRetry > 0) {
                    YlmfSetNewPswActivity.launch(YlmfPswModifyActivity.this, mPassword);
                }
            }
        });
        // The button starts grey and disabled. Only the password watcher below can enable it.
        mTvRegister.setBackgroundResource(R.drawable.selector_of_login_by_115_btn_grey_bg);
        mTvRegister.setEnabled(false);

        initEditTextChangedListener();

        AccountHelper.get().addActivity(this);
    }

    private void initEditTextChangedListener() {
        if (mEtMobileInput == null || mEtPassword == null) return;
        mEtMobileInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The mobile field's watcher only reads the password text. It never changes the
                // button state, so typing in the mobile field alone leaves the button as it was.
                String mPsw = mEtPassword.getText().toString();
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
                String mMobile = mEtMobileInput.getText().toString();

                // The button's state follows only whether the password field is empty. For
                // example, typing "a" enables it and deleting that "a" disables it again.
                setRegisterBtnState(s.length() > 0);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * Keeps the background drawable, the enabled flag and the text colour in step: white text on
     * the normal background when enabled, grey text on the grey background when disabled.
     */
    final void setRegisterBtnState(boolean enable) {
        mTvRegister.setBackgroundResource(enable ? R.drawable.selector_of_login_by_115_btn_bg :
                R.drawable.selector_of_login_by_115_btn_grey_bg);
        mTvRegister.setEnabled(enable);
        mTvRegister.setTextColor(enable ? Color.parseColor("#ffffff") : Color.parseColor("#B2B2B2"));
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
        // Pairs with the addActivity call in onCreate, so AccountHelper drops this instance once
        // it is destroyed.
        AccountHelper.get().removeActivity(this);
    }

    @Override
    public void onBackPressed() {
        // The keyboard is hidden before super.onBackPressed, which may finish the activity.
        CommonsUtils.HideSoftKeyboard(this);
        super.onBackPressed();
    }

    /**
     * Starts the screen with no extras. Everything it needs comes from what the user types.
     */
    public static void launch(Context context) {
        Intent intent = new Intent(context, YlmfPswModifyActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected boolean isShowNavigation() {
        return true;
    }

    @Override
    protected boolean isShowCancel() {
        return false;
    }
}
