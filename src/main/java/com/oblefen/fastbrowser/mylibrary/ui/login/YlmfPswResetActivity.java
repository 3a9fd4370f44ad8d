/*
 * Password-recovery screen: it collects a mobile number and a new password, checks their format
 * locally, then asks a presenter whether that number can be registered and branches on the JSON
 * reply. The submit button (mTvRegister) stays disabled and grey until both inputs hold text,
 * driven by two text watchers that each read the other field. A valid click stores the number and
 * password in fields, which the asynchronous callback later passes on to either the validation
 * screen or, through a confirm dialog, the registration screen. The presenter is created and
 * attached in initView and stopped in onStop, not through createPresenter.
 */
package com.oblefen.fastbrowser.mylibrary.ui.login;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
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
import com.oblefen.fastbrowser.widget.CustomAlertDialog;

import org.json.JSONObject;

/**
 * <pre>
 *     desc   : 找回密码页
 * </pre>
 */
public class YlmfPswResetActivity extends BaseActivity {
    /**
     * Switches the password field between masked and plain text; each switch is also recorded as a
     * statistics event.
     */
    CheckBox mCbDisplayPassword;
    EditText mEtMobileInput;
    EditText mEtPassword;
    TextView mTvRegister;

    /**
     * Inputs captured when the button is clicked; the response callback reads these fields, not
     * the edit texts, when launching the next screen.
     */
    String mMobile;
    String mPassword;

    /**
     * Built and attached by hand in initView because createPresenter returns null; this activity
     * forwards onStop to it.
     */
    private AccountCanRegMobilePresenter mAccountCanRegMobilePresenter;

    /**
     * Receives the result of accountCanRegMobile, on success as the raw response string.
     */
    private AttachView<String> mCheckRegistedListener = new AttachView<String>() {
        @Override
        public void onSuccess(String response) {
            try {
                JSONObject jo = new JSONObject(response);
                // info holds the server's message and is shown only when status is not 1.
                String info = jo.optString("info");
                if (jo.optInt("status") == 1) {
                    // Only the exact string "false" leads on to the validation screen with the
                    // stored number and password; any other value, including the empty string
                    // optString returns when data is absent, opens the register-now dialog.
                    if (jo.optString("data").equals("false")) {
                        UIHelper.launch(YlmfPswResetActivity.this, mMobile, mPassword, YlmfPswResetValidateActivity.class);
                    } else {
                        // Cancel just closes the dialog; the positive button opens registration
                        // with only the mobile number, not the password.
                        CustomAlertDialog.Builder builder = new CustomAlertDialog.Builder(YlmfPswResetActivity.this);
                        builder.setMessage("账号不存在，是否立即注册？")
                                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        dialog.dismiss();
                                    }
                                })
                                .setPositiveButton("立即注册", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        UIHelper.launch(YlmfPswResetActivity.this, mMobile, YlmfRegisterActivity.class);
                                        dialog.dismiss();
                                    }
                                });
                        builder.create().show();
                    }
                } else {
                    ToastUtils.show(YlmfPswResetActivity.this, info, ToastUtils.Style.TOAST_FAILED);
                }
            } catch (Exception e) {
                e.printStackTrace();
                ToastUtils.show(YlmfPswResetActivity.this, "请求失败，请稍后重试", ToastUtils.Style.TOAST_FAILED);
            }
        }

        @Override
        public void onError(String error) {
            // Transport-level failure: the detail is logged and the user is asked to check the
            // network.
            YcLogUtils.e("114laAccount", "error=" + error);
            ToastUtils.show(YlmfPswResetActivity.this, "请检查网络是否可用", ToastUtils.Style.TOAST_FAILED);
        }
    };

    @Override
    protected int initLayoutInflater() {
        return R.layout.ylmf_psw_reset;
    }

    @Override
    public void initView() {

        // Registers this activity with YcActivityUtils; paired with finishActivity in onDestroy.
        YcActivityUtils.addActivity(this);
        mAccountCanRegMobilePresenter = new AccountCanRegMobilePresenter(this);
        mAccountCanRegMobilePresenter.onCreate();
        // From here on, presenter results are delivered to mCheckRegistedListener.
        mAccountCanRegMobilePresenter.attachView(mCheckRegistedListener);
        findViewById(R.id.iv_tv_app_title_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        ((TextView) findViewById(R.id.tv_app_title)).setText("找回密码");

        mCbDisplayPassword = (CheckBox) findViewById(R.id.cbDisplayPassword);
        mEtMobileInput = (EditText) findViewById(R.id.et_input_mobile);
        mEtPassword = (EditText) findViewById(R.id.et_input_psw);
        mCbDisplayPassword.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isChecked) {
                if (isChecked) {
                    StatisticsUtils.addStatisticsEvent("retrievePasswordControl", "show");
                    // The visible-password variation shows the characters; the else branch masks
                    // them again.
                    mEtPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                } else {
                    StatisticsUtils.addStatisticsEvent("retrievePasswordControl", "hide");
                    mEtPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                }
                // Changing the input type can move the caret, so it is put back at the end of the
                // current text.
                mEtPassword.setSelection(mEtPassword.getText().toString().length());
            }
        });

        mTvRegister = (TextView) findViewById(R.id.tv_rigister);
        mTvRegister.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mMobile = mEtMobileInput.getText().toString();

                // The number is rejected if it fails isMobileNO or matches isBadCellphone; the
                // password is not read until this passes.
                if (!CommonsUtils.isMobileNO(mMobile) || CommonsUtils.isBadCellphone(mMobile)) {
                    ToastUtils.show(YlmfPswResetActivity.this, "手机号码格式错误", ToastUtils.Style.TOAST_HINT);
                    return;
                }

                mPassword = mEtPassword.getText().toString();
                // Password must pass isLetterOrDigit and be 8 to 20 characters: "abc12345" (8)
                // passes, "abc1234" (7) is rejected, so an enabled button does not mean the input
                // will be accepted.
                if (!CommonsUtils.isLetterOrDigit(mPassword) || mPassword.length() < 8 || mPassword.length() > 20) {
                    ToastUtils.show(YlmfPswResetActivity.this, "密码必须为8-20个数字或字母组合", ToastUtils.Style.TOAST_HINT);
                    return;
                }

                // Reached only after both checks pass; the reply arrives later in
                // mCheckRegistedListener.
                mAccountCanRegMobilePresenter.accountCanRegMobile(mMobile);
            }
        });

        // The button starts disabled and grey; the text watchers enable it once both fields
        // contain text.
        mTvRegister.setBackgroundResource(R.drawable.selector_of_login_by_115_btn_grey_bg);
        mTvRegister.setEnabled(false);

        initEditTextChangedListener();
    }

    /**
     * 输入框内容change监听
     */
    private void initEditTextChangedListener() {
        // Both fields must already be bound by initView, which calls this after its findViewById
        // calls.
        if (null != mEtMobileInput && null != mEtPassword) {
            mEtMobileInput.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // s is the mobile field's new text and the password is read from its widget,
                    // so the button is enabled only when both are non-empty.
                    String inputPassword = mEtPassword.getText().toString();
                    setRegisterBtnState((inputPassword != null) && inputPassword.length() > 0
                            && s.length() > 0);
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
                    // Mirror of the mobile watcher: s is the new password text and the mobile
                    // number is read from its widget.
                    String inputAccount = mEtMobileInput.getText().toString();
                    setRegisterBtnState((inputAccount != null)
                            && inputAccount.length() > 0 && s.length() > 0);
                }

                @Override
                public void afterTextChanged(Editable s) {
                }
            });
        }
    }

    /**
     * 设置注册按钮的可用状态、样式等
     *
     * @param enable true:可用；false:不可用，那么该按钮是灰色背景
     */
    private void setRegisterBtnState(boolean enable) {
        // The enabled flag picks the background, clickability and text colour together, white when
        // enabled and grey otherwise.
        mTvRegister.setBackgroundResource(enable ? R.drawable.selector_of_login_by_115_btn_bg
                : R.drawable.selector_of_login_by_115_btn_grey_bg);
        mTvRegister.setEnabled(enable);
        String sEnable = "#ffffff";
        String sDisable = "#B2B2B2";
        mTvRegister.setTextColor(Color.parseColor(enable ? sEnable : sDisable));
    }

    @Override
    public void initData() {

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Page timing starts here and is closed by onPageEnd in onPause under the same page name.
        StatisticsUtils.onPageStart("retrievePassword");
    }

    @Override
    protected void onPause() {
        super.onPause();
        StatisticsUtils.onPageEnd("retrievePassword");
    }


    @Override
    protected BasePresenter createPresenter() {
        // No base-managed presenter; the recovery presenter's lifecycle is handled in initView and
        // onStop.
        return null;
    }


    @Override
    protected void onStop() {
        super.onStop();
        // Stops the presenter each time the activity leaves the foreground; it is not recreated on
        // return.
        mAccountCanRegMobilePresenter.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Undoes the addActivity registration made in initView.
        YcActivityUtils.finishActivity(this);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }


    /**
     * activity启动入口
     */
    public static void launch(Context from) {
        // Starts the screen with no extras, so both fields open empty and the button disabled.
        Intent intent = new Intent(from, YlmfPswResetActivity.class);
        from.startActivity(intent);
    }
}
