/*
 * Verifies a phone number by SMS code to reset an account password, then signs the user in.
 * onCreate takes the mobile number and new password from the intent extras that launch sets. The
 * base class's get-code and confirm buttons drive onResendValidateCode and onConfirmBtnClick,
 * which call AccountPresenter. The presenter answers through the callback interfaces this class
 * implements: the code-request callbacks toggle the buttons and start mTimer, onYlmfRegisterFinish
 * starts a login with the stored number and password, and a successful login is followed by a
 * second login with the returned token. The activity stays registered with AccountHelper from
 * onCreate to onDestroy.
 */
package org.chromium.chrome.browser.account.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import org.chromium.chrome.browser.account.helper.AccountHelper;
import org.chromium.chrome.browser.account.model.Account;
import org.chromium.chrome.browser.account.model.AccountMobileGetCodeResult;
import org.chromium.chrome.browser.account.model.AccountWrapper;
import org.chromium.chrome.browser.account.model.LoginParams;
import org.chromium.chrome.browser.account.model.YlmfAccountWrapper;
import org.chromium.chrome.browser.account.mvp.ObserverBaseModel;
import org.chromium.chrome.browser.account.mvp.presenter.AccountPresenter;
import org.chromium.chrome.browser.account.mvp.view.IAccountMobileGetValidateCodeUi;
import org.chromium.chrome.browser.account.mvp.view.INormalLoginUi;
import org.chromium.chrome.browser.account.mvp.view.IYlmfAccountLoginUi;
import org.chromium.chrome.browser.account.mvp.view.IYlmfRegisterUi;
import org.chromium.chrome.browser.account.util.ToastUtils;
import org.chromium.chrome.browser.widget.CustomAlertDialog;
import org.chromium.chrome.browser.yyw.utils.CommonsUtils;

public class YlmfPswResetValidateActivity extends BaseValidateCodeActivity implements
        IAccountMobileGetValidateCodeUi,
        INormalLoginUi,
        IYlmfAccountLoginUi,
        IYlmfRegisterUi {

    private static int iTest = 0;
    @SuppressWarnings("unused")
    private final String Tag = "YlmfPswResetValidateActivity";

    /**
     * Created and attached to this view in onCreate; each server request in this screen goes
     * through it.
     */
    AccountPresenter mAccountPresenter;
    /**
     * Filled from the launch extras: the number is displayed, sent with each code request and with
     * the reset, and the pair is reused as login credentials after the reset.
     */
    private String mMobile;
    private String mPassword;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("验证手机");
        mMobile = getIntent().getStringExtra("account_mobile");
        mPassword = getIntent().getStringExtra("account_password");
        // This flow has no step indicator, so the step view and its three step labels are hidden.
        mStepView.setVisibility(View.GONE);

        mAccountPresenter = AccountPresenter.createAndAttach(this);
        mTvStep1.setVisibility(View.GONE);
        mTvStep2.setVisibility(View.GONE);
        mTvStep3.setVisibility(View.GONE);
        showMobile();
        mConfirmButton.setText("提交");
        // Paired with removeActivity in onDestroy.
        AccountHelper.get().addActivity(this);
    }

    @Override
    protected void onResume() {
        // The keyboard is shown on every resume so the user can type the code straight away.
        CommonsUtils.showSoftKeyboard(this);
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        AccountHelper.get().removeActivity(YlmfPswResetValidateActivity.this);
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // The get-code button is made unclickable when a code request starts
        // (onResendValidateCode, onAccountMobileGetValidateCodeStart), so leaving then asks for
        // confirmation and warns that the SMS may arrive late; choosing cancel only dismisses the
        // dialog.
        if(!mGetCodeButton.isClickable()) {
            CustomAlertDialog.Builder builder = new CustomAlertDialog.Builder(this);
            builder.setMessage("验证码短信可能略有延迟，确定返回并重新获取验证码？")
                    .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    })
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Calls the superclass directly, because calling this class's
                            // onBackPressed would open the same dialog again.
                            YlmfPswResetValidateActivity.super.onBackPressed();
                            dialog.dismiss();
                        }
                    });
            builder.create().show();
        } else {
            super.onBackPressed();
        }
    }

    private void showMobile() {
        // With "%s", a null extra is shown as the text "null".
        String mobile = String.format("%s",mMobile);
        mMobileTv.setText(mobile);
    }

    @Override
    protected void onResendValidateCode() {
        // Both buttons are locked before the request so a second tap cannot send a duplicate; the
        // presenter's end and fail callbacks unlock them again.
        mConfirmButton.setClickable(false);
        mGetCodeButton.setClickable(false);
        // 3 is the action code for a password reset
        mAccountPresenter.getYlmfMobileValidateCode(mMobile, 3);
    }

    @Override
    protected void onConfirmBtnClick(String validateCode) {
        // Sends the typed code together with the number and the new password; the outcome arrives
        // through the presenter callbacks.
        mAccountPresenter.ylmfResetPsw(mMobile,mPassword, validateCode);
    }

    @Override
    public void onAccountMobileGetValidateCodeStart() {
        mConfirmButton.setClickable(false);
        mGetCodeButton.setClickable(false);
    }

    @Override
    public void onAccountMobileGetValidateCodeEnd() {
        mConfirmButton.setClickable(true);
        mGetCodeButton.setClickable(true);
    }

    @Override
    public void onAccountMobileGetValidateCodeFinish(AccountMobileGetCodeResult wrapper) {
        // On success mTimer from the base class is started; on a refusal the server's message is
        // shown and the get-code button becomes usable again so the user can retry.
        if (wrapper.state) {
            ToastUtils.show(YlmfPswResetValidateActivity.this, "成功发送验证码");
            mTimer.start();
        } else {
            ToastUtils.show(YlmfPswResetValidateActivity.this, wrapper.message, ToastUtils.Style.TOAST_FAILED);
            mGetCodeButton.setClickable(true);
            mGetCodeButton.setEnabled(true);
        }
    }

    @Override
    public void onAccountMobileGetValidateCodeFail(AccountMobileGetCodeResult wrapper) {
        ToastUtils.show(YlmfPswResetValidateActivity.this, wrapper.message, ToastUtils.Style.TOAST_FAILED);
        // Only the get-code button is re-enabled here, so the user can ask for a new code.
        mGetCodeButton.setClickable(true);
    }


    @Override
    public Context getPresenterContext() {
        return null;
    }

    @Override
    public void onYlmfCheckRegisterMobileEnd() {

    }

    @Override
    public void onYlmfToRegistStart() {

    }

    @Override
    public void onYlmfCheckRegisterMobileFinish(ObserverBaseModel wrapper) {
    }

    @Override
    public void onYlmfCheckRegisterMobileFail(ObserverBaseModel wrapper) {
    }

    @Override
    public void onYlmfRegisterStart() {

    }

    @Override
    public void onYlmfRegisterEnd() {

    }

    @Override
    public void onYlmfRegisterFinish(ObserverBaseModel wrapper) {
        // Hides the progress, then signs in with the stored number and password with useCache off;
        // the results of this first login step come to the onYlmfLogin callbacks.
        hideProgress();

        LoginParams loginParams = new LoginParams();
        loginParams.useCache = false;
        loginParams.account = mMobile;
        loginParams.password = mPassword;
        mAccountPresenter.ylmfNormalLogin(this, loginParams);
    }

    @Override
    public void onYlmfRegisterFail(ObserverBaseModel wrapper) {
        hideProgress();
        ToastUtils.show(this, wrapper.getMessage(), ToastUtils.Style.TOAST_FAILED);
    }

    @Override
    public void onYlmfLoginStart(YlmfAccountWrapper wrapper) {
        showProgress("正在登录……", false, false);
    }

    @Override
    public void onYlmfLoginEnd(YlmfAccountWrapper wrapper) {

    }

    @Override
    public void onYlmfLoginFinish(YlmfAccountWrapper wrapper) {
        // On a refused login the server's message is shown, but the parameter-error text (参数错误) is
        // replaced with a prompt to enter a phone number or email.
        if (!wrapper.isState()) {
            hideProgress();
            String message = wrapper.getMessage();
            if(message.equals("参数错误")) {
                message = "请输入手机号或邮箱";
            }
            ToastUtils.show(YlmfPswResetValidateActivity.this, message);
        } else {
            // On success the wrapper and the login state are saved in AccountHelper, and a second
            // login is made with the returned token as the account; its result comes to
            // onNormalLoginFinish or onNormalLoginFail.
            AccountHelper.get().setYlmfAccountWrapper(wrapper);
            AccountHelper.get().setYlmfLoginState(true);
            LoginParams params = new LoginParams();
            params.useCache = false;
            params.account = wrapper.getToken();
            mAccountPresenter.normalLogin(this, params);
        }
    }

    @Override
    public void onYlmfLoginFail(YlmfAccountWrapper wrapper) {
        hideProgress();
        // Same message mapping as the refused case in onYlmfLoginFinish.
        String message = wrapper.getMessage();
        if(message.equals("参数错误")) {
            message = "请输入手机号或邮箱";
        }
        ToastUtils.show(YlmfPswResetValidateActivity.this, message);
    }

    @Override
    public void onNormalLoginStart(AccountWrapper wrapper) {

    }


    private void handleLoginFinish(Account returnAccount) {
        AccountHelper.handleLoginFinish(this, returnAccount);
    }

    @Override
    public void onNormalLoginEnd(AccountWrapper wrapper) {
        hideProgress();
    }

    @Override
    public void onNormalLoginFinish(AccountWrapper wrapper) {
        // Hands the account to AccountHelper.handleLoginFinish, shows a success toast, then calls
        // finishActivity on the AccountHelper instance with which this screen registered in
        // onCreate.
        handleLoginFinish(wrapper.getAccount());
        hideProgress();
        ToastUtils.show(YlmfPswResetValidateActivity.this, "登录成功", ToastUtils.Style.TOAST_SUCCESS);
        AccountHelper.get().finishActivity();
    }

    @Override
    public void onNormalLoginFail(AccountWrapper wrapper) {
        wrapper.getErrno();
        hideProgress();
        ToastUtils.show(YlmfPswResetValidateActivity.this, "登录失败", ToastUtils.Style.TOAST_FAILED);
    }


    /**
     * The extra keys must match those read in onCreate; pas is the new password.
     */
    public static void launch(Context context, String mobile,String pas) {
        Intent intent = new Intent(context,YlmfPswResetValidateActivity.class);
        intent.putExtra("account_mobile", mobile);
        intent.putExtra("account_password", pas);
        context.startActivity(intent);
    }
}
