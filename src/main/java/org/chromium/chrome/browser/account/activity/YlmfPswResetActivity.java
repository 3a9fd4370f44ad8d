/*
 * Drives password recovery: the user types a mobile number and a new password. Both are checked
 * locally, and then AccountPresenter checks whether that number is registered. The presenter
 * answers through the IYlmfRegisterUi callbacks. Finish opens YlmfPswResetValidateActivity with
 * the number and password, onYlmfToRegistStart offers to register instead, and a failure with a
 * false state shows the server message. The click handler stores mMobile and mPassword, and those
 * later callbacks read them. The submit view is enabled only while both fields hold text.
 */
package org.chromium.chrome.browser.account.activity;

import android.content.Context;
import android.content.DialogInterface;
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
import org.chromium.chrome.browser.account.mvp.ObserverBaseModel;
import org.chromium.chrome.browser.account.mvp.presenter.AccountPresenter;
import org.chromium.chrome.browser.account.mvp.view.IYlmfRegisterUi;
import org.chromium.chrome.browser.account.util.ToastUtils;
import org.chromium.chrome.browser.widget.CustomAlertDialog;
import org.chromium.chrome.browser.yyw.utils.CommonsUtils;

/**
 * @describe: 忘记密码找回
 */
public class YlmfPswResetActivity extends YlmfBaseActivity implements IYlmfRegisterUi {
    /**
     * Created and attached to this view in onCreate. The results of ylmfCheckRegistedMobile come
     * back through the callbacks at the end of the class.
     */
    AccountPresenter mAccountPresenter;

    EditText mEtMobileInput;
    EditText mEtPassword;
    CheckBox mCbDisplayPassword;
    TextView mTvRegister;
    /**
     * Captured on each valid submit click and read by the presenter callbacks. They therefore hold
     * the values from the last submit, not whatever is in the fields now.
     */
    String mMobile;
    String mPassword;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.ylmf_psw_reset);
        setTitle("找回密码");

        mAccountPresenter = AccountPresenter.createAndAttach(this);
        mCbDisplayPassword = (CheckBox) findViewById(R.id.cbDisplayPassword);
        mEtMobileInput = (EditText) findViewById(R.id.et_input_mobile);
        mEtPassword = (EditText) findViewById(R.id.et_input_psw);

        mCbDisplayPassword.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // if isChecked is true, it means need to display password.
                if (isChecked) {
                    mEtPassword.setInputType(InputType.TYPE_CLASS_TEXT |
                            InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                } else {
                    mEtPassword.setInputType(InputType.TYPE_CLASS_TEXT |
                            InputType.TYPE_TEXT_VARIATION_PASSWORD);
                }
                mEtPassword.setSelection(mEtPassword.getText().toString().length());
            }
        });

        mTvRegister = (TextView) findViewById(R.id.tv_rigister);
        mTvRegister.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mMobile = mEtMobileInput.getText().toString();
                // The number must pass isMobileNO and must not be flagged by isBadCellphone. It is
                // checked before the password, so a bad number is reported even if the password is
                // also bad.
                if (!CommonsUtils.isMobileNO(mMobile) || CommonsUtils.isBadCellphone(mMobile)) {
                    ToastUtils.show(YlmfPswResetActivity.this, "手机号码格式错误", ToastUtils.Style.TOAST_HINT);
                    return;
                }
                mPassword = mEtPassword.getText().toString();
                if (!CommonsUtils.isLetterOrDigit(mPassword) ||
                        mPassword.length() < 8 || mPassword.length() > 20) {
                    ToastUtils.show(YlmfPswResetActivity.this, "密码必须为8-20个数字或字母组合", ToastUtils.Style.TOAST_HINT);
                    return;
                }

                // Only reached when both fields pass. The next step depends on which presenter
                // callback fires.
                mAccountPresenter.ylmfCheckRegistedMobile(mMobile);
            }
        });
        // The button starts grey and disabled. The two watchers below enable it once both fields
        // have text.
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
                String mPsw = mEtPassword.getText().toString();
                // Here s is the mobile field's new text, so only the password has to be read from
                // its view. For example, mobile "1" with an empty password keeps the button
                // disabled.
                setRegisterBtnState(mPsw != null && mPsw.length() > 0 && s.length() > 0);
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
                // This local mMobile shadows the field of the same name. It only reads the current
                // mobile text and leaves the stored field unchanged.
                String mMobile = mEtMobileInput.getText().toString();

                // This mirrors the mobile watcher: s is the password text and the other field is
                // read, so the button needs both fields non-empty whichever one changed.
                setRegisterBtnState(mMobile != null && mMobile.length() > 0 && s.length() > 0);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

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
        AccountHelper.get().removeActivity(this);
    }

    @Override
    public void onBackPressed() {
        CommonsUtils.HideSoftKeyboard(this);
        super.onBackPressed();
    }

    public static void launch(Context context) {
        Intent intent = new Intent(context, YlmfPswResetActivity.class);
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


    @Override
    public void onYlmfCheckRegisterMobileEnd() {
    }

    @Override
    public void onYlmfCheckRegisterMobileFinish(ObserverBaseModel model) {
        // The model is not read here. The values stored at the last submit click are what get
        // passed on.
        YlmfPswResetValidateActivity.launch(this, mMobile, mPassword);
    }

    @Override
    public void onYlmfToRegistStart() {
        // Cancel only closes the dialog. The register button opens YlmfRegisterActivity with the
        // stored number and then closes the dialog.
        CustomAlertDialog.Builder builder = new CustomAlertDialog.Builder(this);
        builder.setMessage("账号不存在，是否立即注册？")
                .setNegativeButton("取消",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.dismiss();
                            }
                        })
                .setPositiveButton("立即注册",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int id) {
                                YlmfRegisterActivity.launch(YlmfPswResetActivity.this, mMobile);
                                dialog.dismiss();
                            }
                        });
        builder.create().show();

    }

    @Override
    public void onYlmfCheckRegisterMobileFail(ObserverBaseModel model) {
        // The server message is toasted only when the model's state is false. With a true state
        // this callback shows nothing.
        if (!model.isState()) {
            ToastUtils.show(this, model.getMessage(), ToastUtils.Style.TOAST_FAILED);
        }
    }

    /**
     * These registration callbacks come from IYlmfRegisterUi and are left empty, because this
     * screen only checks whether the number is registered.
     */
    @Override
    public void onYlmfRegisterFinish(ObserverBaseModel model) {

    }

    @Override
    public void onYlmfRegisterFail(ObserverBaseModel model) {

    }

    @Override
    public void onYlmfRegisterStart() {

    }

    @Override
    public void onYlmfRegisterEnd() {

    }

    @Override
    public Context getPresenterContext() {
        return null;
    }
}
