/*
 * Runs the second step of a three-step password change: the old password arrives as the "oldPsw"
 * intent extra, and the user types a new one. On confirm, the new password must be 8–20 characters
 * and pass CommonsUtils.isLetterOrDigit, and a stored token must exist; then
 * AccountUpPasswordPresenter sends the request and reports back through
 * mAccountUpPasswordListener. A status of 1 stores the SHA-1 of the new password and switches the
 * screen to its success state; any other status shows the server's info text and closes. Start the
 * screen through launch so the extra and the static mContext are set, because onBackPressed relies
 * on both after success.
 */
package com.oblefen.fastbrowser.mylibrary.ui.login;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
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

import com.yc.yclibrary.YcActivityUtils;
import com.yc.yclibrary.YcLogUtils;
import com.oblefen.fastbrowser.commonlibrary.base.BaseActivity;
import com.oblefen.fastbrowser.commonlibrary.base.account.AccountHelper;
import com.oblefen.fastbrowser.commonlibrary.presenter.BasePresenter;
import com.oblefen.fastbrowser.commonlibrary.utils.CommonsUtils;
import com.oblefen.fastbrowser.commonlibrary.utils.ToastUtils;
import com.oblefen.fastbrowser.mylibrary.R;
import com.oblefen.fastbrowser.mylibrary.presenter.login.AccountUpPasswordPresenter;
import com.oblefen.fastbrowser.mylibrary.view.AttachView;
import com.oblefen.fastbrowser.widget.utils.DialogUtils;

import org.json.JSONObject;

public class YlmfSetNewPswActivity extends BaseActivity {

    FrameLayout mLyPasswordClear;
    String mMobile;
    LinearLayout mTvTips;
    ImageView mStepImg;
    ImageView mSuccessImg;
    TextView mTvSuccess;
    EditText mEtPassword;
    EditText mEtMobileInput;
    CheckBox mCbDisplayPassword;
    TextView mTvStep1;
    TextView mTvStep2;
    TextView mTvStep3;
    TextView mTvRegister;
    /**
     * Read once in initView from the "oldPsw" extra and passed unchanged to the presenter; it is
     * null when the screen is started without that extra.
     */
    String mOldPsw;
    /**
     * Captured at confirm time, so onSuccess hashes the text that was sent, not whatever the field
     * holds when the reply arrives.
     */
    String mPassword;
    private static int canRetry = 5;
    /**
     * Set by launch and cleared in onDestroy; only onBackPressed reads it, to close the caller
     * after success.
     */
    private static Context mContext;
    /**
     * Becomes true only in updateUI, and from then on changes what back does.
     */
    private boolean mSuccess = false;

    private AccountUpPasswordPresenter mAccountUpPasswordPresenter;
    /**
     * Attached to the presenter in initView; both callbacks dismiss the loading dialog opened by
     * the confirm click.
     */
    private AttachView<String> mAccountUpPasswordListener = new AttachView<String>() {
        @Override
        public void onSuccess(String result) {
            DialogUtils.dismissLoading();
            try {
                JSONObject jsonObject = new JSONObject(result);
                // optInt yields 0 when "status" is missing, so a reply without it takes the
                // failure branch and closes the screen.
                int status = jsonObject.optInt("status");
                String info = jsonObject.optString("info");
                if (status == 1) {
                    // The local account keeps only a SHA-1 digest of the new password, not the
                    // plain text.
                    AccountHelper.get().modifyYlmfPsw(YlmfSetNewPswActivity.this, CommonsUtils.sha1(mPassword));
                    updateUI();
                } else {
                    ToastUtils.show(YlmfSetNewPswActivity.this, info, ToastUtils.Style.TOAST_FAILED);
                    finish();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        @Override
        public void onError(String error) {
            DialogUtils.dismissLoading();
            YcLogUtils.e("114laAccount", "error=" + error);
            // Unlike a failed status, a transport error leaves the activity open, so the user can
            // tap confirm again.
            ToastUtils.show(YlmfSetNewPswActivity.this, "请检查网络是否可用", ToastUtils.Style.TOAST_FAILED);
        }
    };

    @Override
    protected int initLayoutInflater() {
        return R.layout.ylmf_psw_modify;
    }

    @Override
    protected BasePresenter createPresenter() {
        // No base presenter; requests go through mAccountUpPasswordPresenter instead.
        return null;
    }

    @Override
    public void initView() {
        // Registered here and removed by finishActivity in onDestroy.
        YcActivityUtils.addActivity(this);
        findViewById(R.id.iv_tv_app_title_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        TextView tv = (TextView) findViewById(R.id.tv_app_title);
        tv.setText("修改密码");

        mOldPsw = getIntent().getStringExtra("oldPsw");

        // The presenter must be created and the listener attached before the confirm button can
        // send anything.
        mAccountUpPasswordPresenter = new AccountUpPasswordPresenter(this);
        mAccountUpPasswordPresenter.onCreate();
        mAccountUpPasswordPresenter.attachView(mAccountUpPasswordListener);

        mLyPasswordClear = (FrameLayout) findViewById(R.id.ly_password_clear);

        mTvTips = (LinearLayout) findViewById(R.id.tv_tips);
        mStepImg = (ImageView) findViewById(R.id.step_image);
        mSuccessImg = (ImageView) findViewById(R.id.success_img);
        mSuccessImg.setVisibility(View.GONE);
        mTvSuccess = (TextView) findViewById(R.id.success_text);
        mTvSuccess.setVisibility(View.GONE);
        // Shows the step-2 progress graphic; updateUI swaps in the step-3 one.
        mStepImg.setImageResource(R.drawable.me_setting_progress_bar_a2);
        mTvTips.setVisibility(View.VISIBLE);
        mEtMobileInput = (EditText) findViewById(R.id.et_input_mobile);
        mEtPassword = (EditText) findViewById(R.id.et_input_psw);
        mEtPassword.setHint("输入新密码");
        mCbDisplayPassword = (CheckBox) findViewById(R.id.cbDisplayPassword);
        mCbDisplayPassword.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    mEtPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                } else {
                    mEtPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                }
                // Changing the input type can move the cursor, so this puts it back after the last
                // character.
                mEtPassword.setSelection(mEtPassword.getText().toString().length());
            }
        });
        mTvStep1 = (TextView) findViewById(R.id.step_tv1);
        mTvStep2 = (TextView) findViewById(R.id.step_tv2);
        mTvStep2.setTextColor(Color.parseColor("#1D55A2"));
        mTvStep3 = (TextView) findViewById(R.id.step_tv3);
        mTvRegister = (TextView) findViewById(R.id.tv_rigister);
        mTvRegister.setText("确定");
        mTvRegister.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                mPassword = mEtPassword.getText().toString();

                // Any failing check stops the request: "abc123" (6 chars) and a 21-character
                // string are rejected by length, and a string that fails isLetterOrDigit is
                // rejected whatever its length; "abc12345" (8 chars) passes if isLetterOrDigit
                // accepts it.
                if (!CommonsUtils.isLetterOrDigit(mPassword) || mPassword.length() < 8 || mPassword.length() > 20) {
                    ToastUtils.show(YlmfSetNewPswActivity.this, "密码必须为8-20个数字或字母组合", ToastUtils.Style.TOAST_HINT);
                    return;
                }

                // The token comes from the stored account; without it no request is made.
                String token = AccountHelper.get().getYlmfAccountWrapper().getAccount().getYlmfToken();
                if (token == null) {
                    ToastUtils.show(YlmfSetNewPswActivity.this, "token == null！", ToastUtils.Style.TOAST_HINT);
                    return;
                }

                DialogUtils.showLoading(YlmfSetNewPswActivity.this, "正在处理……");
                // The reply arrives asynchronously in mAccountUpPasswordListener.
                mAccountUpPasswordPresenter.accountUpPassword(token, mOldPsw, mPassword);
            }
        });
        mTvRegister.setBackgroundResource(R.drawable.selector_of_login_by_115_btn_grey_bg);
        // The button starts disabled and grey; the password watcher enables it once the field has
        // text.
        mTvRegister.setEnabled(false);
        initEditTextChangedListener();

    }

    private void initEditTextChangedListener() {
        // Both fields come from findViewById in initView, so this must run after them.
        if (mEtMobileInput == null || mEtPassword == null) {
            return;
        }
        mEtMobileInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String password = mEtPassword.getText().toString();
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
                String account = mEtMobileInput.getText().toString();
                // Only emptiness is checked here: typing one character enables the button and
                // clearing the field disables it. Length and character rules are checked on click.
                setRegisterBtnState(s.length() > 0);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });


    }

    /**
     * Keeps background, enabled state and text colour in step, so a grey button is never
     * clickable.
     */
    private void setRegisterBtnState(boolean b) {
        mTvRegister.setBackgroundResource(
                b ? R.drawable.selector_of_login_by_115_btn_bg : R.drawable.selector_of_login_by_115_btn_grey_bg);
        mTvRegister.setEnabled(b);
        mTvRegister.setTextColor(b ? Color.parseColor("#ffffff") : Color.parseColor("#B2B2B2"));
    }

    @Override
    public void initData() {

    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        YcActivityUtils.finishActivity(this);
        // Drops the static reference so it does not outlive this screen.
        mContext = null;
    }

    @Override
    public void onBackPressed() {
        // After a successful change, back closes this screen and also the YlmfPswModifyActivity
        // that started it through launch (which alone passes the old password).
        if (mSuccess) {
            finish();
            // The instanceof test fails when mContext is null or is some other context, and then
            // only this screen closes.
            if (getIntent().hasExtra("oldPsw") && mContext instanceof YlmfPswModifyActivity) ((YlmfPswModifyActivity) mContext).finish();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Sets the static mContext before starting, so onBackPressed can later reach the caller.
     */
    public static void launch(Context context, String oldPsw) {
        mContext = context;
        Intent intent = new Intent(context, YlmfSetNewPswActivity.class);
        intent.putExtra("oldPsw", oldPsw);
        context.startActivity(intent);
    }

    /**
     * Hides the input area and the confirm button, so the change cannot be sent twice, and sets
     * mSuccess for onBackPressed.
     */
    public void updateUI() {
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
