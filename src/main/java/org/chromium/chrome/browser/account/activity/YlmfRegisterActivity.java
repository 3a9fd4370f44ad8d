/*
 * Collects a phone number and password for a new account, checks them locally, and asks the server
 * whether the number may register before handing both to YlmfRegisterValidateActivity. onCreate
 * wires the views: a checkbox toggles password visibility, two text watchers keep the register
 * button disabled until both fields hold text, and the register click validates the input and
 * calls AccountPresenter.ylmfCheckRegisterMobile. The presenter answers through the
 * IYlmfRegisterUi callbacks, of which only the check-mobile finish and fail callbacks act here. An
 * optional PhoneNum extra, set by the second launch overload, prefills the number.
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
import android.view.inputmethod.InputMethodManager;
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
import org.chromium.chrome.browser.customtabs.CustomTabActivity;
import org.chromium.chrome.browser.yyw.utils.CommonsUtils;

public class YlmfRegisterActivity extends YlmfBaseActivity implements IYlmfRegisterUi {

    AccountPresenter mAccountPresenter;
    EditText mEtMobileInput;
    EditText mEtPassword;
    TextView mTvRegister;
    TextView mTvAgreeProtocal;

    CheckBox mCbDisplayPassword;
    /**
     * Captured on the register click and passed on to the validate screen once the server accepts
     * the number.
     */
    String mMobile;
    String mPassword;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ylmf_register);
        setTitle("免费注册");
        mAccountPresenter = AccountPresenter.createAndAttach(this);
        mCbDisplayPassword = (CheckBox) findViewById(R.id.cbDisplayPassword);
        mEtMobileInput = (EditText)findViewById(R.id.et_input_mobile);
        mEtPassword = (EditText)findViewById(R.id.et_input_psw);
        mCbDisplayPassword.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked){
                    // Switches between the visible and the hidden password input type; the cursor
                    // is then put back at the end of the text so typing continues where it left
                    // off.
                    mEtPassword.setInputType(InputType.TYPE_CLASS_TEXT|InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                }else{
                    mEtPassword.setInputType(InputType.TYPE_CLASS_TEXT|InputType.TYPE_TEXT_VARIATION_PASSWORD);
                }
                mEtPassword.setSelection(mEtPassword.getText().toString().length());
            }
        });

        mTvRegister = (TextView)findViewById(R.id.tv_rigister);
        mTvRegister.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mMobile = mEtMobileInput.getText().toString();
                // Local checks run before any request: the number must pass
                // CommonsUtils.isMobileNO and must not match isBadCellphone, otherwise a hint
                // toast is shown and nothing is sent.
                if(!CommonsUtils.isMobileNO(mMobile) || CommonsUtils.isBadCellphone(mMobile)){
                    ToastUtils.show(YlmfRegisterActivity.this, "手机号码格式错误", ToastUtils.Style.TOAST_HINT);
                    return;
                }
                mPassword = mEtPassword.getText().toString();
                // The password must pass isLetterOrDigit and have 8 to 20 characters, so
                // "abc12345" (8) passes the length check while "abc1234" (7) is rejected with a
                // hint toast.
                if(!CommonsUtils.isLetterOrDigit(mPassword) || mPassword.length()<8|| mPassword.length()>20){
                    ToastUtils.show(YlmfRegisterActivity.this, "密码必须为8-20个数字或字母组合", ToastUtils.Style.TOAST_HINT);
                    return;
                }
                // Only the availability check is sent here; its result arrives in
                // onYlmfCheckRegisterMobileFinish or onYlmfCheckRegisterMobileFail.
                mAccountPresenter.ylmfCheckRegisterMobile(mMobile);
            }
        });

        mTvAgreeProtocal = (TextView)findViewById(R.id.tv_agree_protocal);
        mTvAgreeProtocal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The keyboard is hidden before the protocol page opens in a custom tab.
                hintKeyboard();
                CustomTabActivity.start(YlmfRegisterActivity.this, "http://protocol.example/protocol", 0, false);
            }
        });

        //手机mEtMobileInput不为空，mEtPassword不为空，才可以提交
        mTvRegister.setBackgroundResource(R.drawable.selector_of_login_by_115_btn_grey_bg);
        // The button starts disabled with the grey background; the watchers below enable it once
        // both fields contain text.
        mTvRegister.setEnabled(false);
        // This prefill runs before initEditTextChangedListener attaches the watchers, so it does
        // not change the button, which stays disabled until either field is edited.
        if(getIntent().getStringExtra("PhoneNum")!=null){
            mEtMobileInput.setText(getIntent().getStringExtra("PhoneNum"));
        }

        initEditTextChangedListener();
        AccountHelper.get().addActivity(YlmfRegisterActivity.this);
    }

    private void initEditTextChangedListener(){
        if(mEtMobileInput!=null && mEtPassword!=null){
            mEtMobileInput.addTextChangedListener(new TextWatcher() {
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    String strPsw = mEtPassword.getText().toString();
                    // s is the new mobile text and the password is read from its own field, so
                    // with mobile "1" and an empty password the button stays disabled, and typing
                    // one password character then enables it through the password watcher.
                    setRegisterBtnState((strPsw != null && strPsw.length()>0) && (s.length()>0));
                }

                @Override
                public void afterTextChanged(Editable s) {

                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count,
                        int after) {


                }
            });

            mEtPassword.addTextChangedListener(new TextWatcher() {

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    String strMobile = mEtMobileInput.getText().toString();
                    // Mirror of the mobile watcher: s is the new password text and the mobile
                    // number is read from its field.
                    setRegisterBtnState((strMobile != null &&strMobile.length()>0) && (s.length()>0));
                }

                @Override
                public void afterTextChanged(Editable s) {

                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count,
                        int after) {

                }
            });
        }
    }

    final void setRegisterBtnState(boolean enable){
        // Background, enabled flag and text colour (white or grey) change together, so the
        // button's look always matches whether it accepts clicks.
        mTvRegister.setBackgroundResource(enable?R.drawable.selector_of_login_by_115_btn_bg:R.drawable.selector_of_login_by_115_btn_grey_bg);
        mTvRegister.setEnabled(enable);
        mTvRegister.setTextColor(enable ? Color.parseColor("#ffffff"): Color.parseColor("#B2B2B2"));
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
        // Paired with addActivity in onCreate.
        AccountHelper.get().removeActivity(YlmfRegisterActivity.this);
    }

    @Override
    public void onBackPressed() {
        // The keyboard is hidden before the activity closes.
        CommonsUtils.HideSoftKeyboard(this);
        super.onBackPressed();
    }


    @Override
    public void onYlmfCheckRegisterMobileEnd() {

    }

    @Override
    public void onYlmfToRegistStart() {

    }

    @Override
    public void onYlmfCheckRegisterMobileFinish(ObserverBaseModel wrapper) {
        // A successful check opens the SMS validation screen with the captured number and
        // password; a result with a false state does nothing here.
        if(wrapper.isState()){
            YlmfRegisterValidateActivity.launch(this,mMobile,mPassword);
        }
    }

    @Override
    public void onYlmfCheckRegisterMobileFail(ObserverBaseModel wrapper) {
        // Shows the server's message when the check fails with a false state.
        if(!wrapper.isState()){
            ToastUtils.show(YlmfRegisterActivity.this, wrapper.getMessage(), ToastUtils.Style.TOAST_FAILED);
        }
    }

    @Override
    public void onYlmfRegisterStart() {

    }

    @Override
    public void onYlmfRegisterEnd() {

    }

    @Override
    public void onYlmfRegisterFinish(ObserverBaseModel wrapper) {

    }

    @Override
    public void onYlmfRegisterFail(ObserverBaseModel wrapper) {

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
    public static void launch(Context context) {
        Intent intent = new Intent(context,YlmfRegisterActivity.class);
        context.startActivity(intent);
    }

    public static void launch(Context context, String phone) {
        Intent intent = new Intent(context,YlmfRegisterActivity.class);
        // The phone extra is read in onCreate to prefill the number field.
        intent.putExtra("PhoneNum", phone);
        context.startActivity(intent);
    }

    final void hintKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Hides the keyboard only when the input method is active and a focused view with a window
        // token exists, since hideSoftInputFromWindow needs that token.
        if (imm.isActive() && getCurrentFocus() != null) {
            if (getCurrentFocus().getWindowToken() != null) {
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }
}
