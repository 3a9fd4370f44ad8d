/*
 * Second step of a mobile-number login: it shows the number passed to launch and collects the SMS
 * validate code, using AccountPresenter and receiving results through the UI callback interfaces.
 * Resending first calls normalLogin with only the account. If that fails with code 40101020,
 * getMobileValidateCode is requested; any other failure resets the buttons. Confirming calls
 * normalLogin with the account, the mobile number and the code as password; success completes the
 * login and closes the activities registered with AccountHelper. mPreTokenVerify tells the shared
 * normalLogin callbacks which of the two requests they belong to.
 */
package org.chromium.chrome.browser.account.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;

import org.chromium.chrome.R;
import org.chromium.chrome.browser.account.helper.AccountHelper;
import org.chromium.chrome.browser.account.model.AccountMobileGetCodeResult;
import org.chromium.chrome.browser.account.model.AccountWrapper;
import org.chromium.chrome.browser.account.model.LoginParams;
import org.chromium.chrome.browser.account.model.YlmfAccountWrapper;
import org.chromium.chrome.browser.account.mvp.presenter.AccountPresenter;
import org.chromium.chrome.browser.account.mvp.view.IAccountMobileGetValidateCodeUi;
import org.chromium.chrome.browser.account.mvp.view.INormalLoginUi;
import org.chromium.chrome.browser.account.mvp.view.ISmsLoginUi;
import org.chromium.chrome.browser.account.mvp.view.IYlmfAccountLoginUi;
import org.chromium.chrome.browser.account.util.ToastUtils;
import org.chromium.chrome.browser.widget.CustomAlertDialog;
import org.chromium.chrome.browser.yyw.utils.CommonsUtils;

public class SmsLoginValidateActivity extends BaseValidateCodeActivity
        implements IAccountMobileGetValidateCodeUi, INormalLoginUi, ISmsLoginUi,
        IYlmfAccountLoginUi {

    private static Context mStdLaunchContext = null;

    AccountPresenter mAccountPresenter;

    /**
     * Read from the extras that launch sets. mPasswd already has '+' replaced by "%2B" and is sent
     * as LoginParams.account.
     */
    String mMobile;
    String mPasswd;

    // true-表示在 onResendValidateCode 中调用
    // false-表示在 onConfirmBtnClick 中调用
    boolean mPreTokenVerify = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mAccountPresenter = AccountPresenter.createAndAttach(this);

        Intent intent = getIntent();
        mMobile = intent.getStringExtra("account_mobile");
        mPasswd = intent.getStringExtra("account_password");
        // mMobileTv comes from the base class, so this must follow super.onCreate.
        showMobile();
        setTitle("验证手机");

        // Registered here and removed in onDestroy, so AccountHelper.get().finishActivity() can
        // close this screen after a successful login.
        AccountHelper.get().addActivity(this);
    }

    @Override
    protected void onResume() {
        CommonsUtils.showSoftKeyboard(this);
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AccountHelper.get().removeActivity(this);
    }

    @Override
    public void onBackPressed() {
        // A non-clickable get-code button is taken as waiting for an SMS. Leaving then needs
        // confirmation in a dialog; otherwise the default back handling runs.
        if (mGetCodeButton.isClickable()) {
            super.onBackPressed();

        } else {
            CustomAlertDialog.Builder builder = new CustomAlertDialog.Builder(SmsLoginValidateActivity.this);
            builder.setMessage("验证码短信可能略有延迟，确定返回并重新获取验证码？").setNegativeButton("取消",
                    new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }

                    }).setPositiveButton("确定", new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // superOnBackPress lets the dialog listener run the default back handling
                    // without going back through this override.
                    SmsLoginValidateActivity.this.superOnBackPress();
                    dialog.dismiss();
                }

            });
            builder.create().show();
        }
    }

    private void superOnBackPress() {
        super.onBackPressed();
    }

    private void showMobile() {
        // A null mobile extra is formatted as "+86 null".
        String formatMobile = String.format("+86 %s", mMobile);
        mMobileTv.setText(formatMobile);
    }

    @Override
    protected void onResendValidateCode() {
        // 点击`重新发送验证码`
        mConfirmButton.setClickable(false);
        mGetCodeButton.setClickable(false);

        if (null != mPasswd) {
            LoginParams params = new LoginParams();
            // A request with no mobile or code and no cache. Its result lands in
            // onNormalLoginFail/onNormalLoginFinish, with mPreTokenVerify marking it as the resend
            // path.
            params.useCache = false;
            params.account = mPasswd;
            mPreTokenVerify = true;
            // 获取授权码
            mAccountPresenter.normalLogin(this, params);
        }
    }

    @Override
    protected void onConfirmBtnClick(String validateCode) {
        if (TextUtils.isEmpty(validateCode)) {
            // 验证码为空
            ToastUtils.show(this, "验证码不能为空", ToastUtils.Style.TOAST_HINT);
            return;
        }

        if (null != mPasswd) {
            // 使用验证码登录
            LoginParams params = new LoginParams();
            params.account = mPasswd;
            params.mobile = mMobile;
            params.password = validateCode;
            // Reset so the normalLogin callbacks treat this as the final login.
            mPreTokenVerify = false;
            mAccountPresenter.normalLogin(this, params);
        }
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
    public void onAccountMobileGetValidateCodeFinish(AccountMobileGetCodeResult result) {
        // On success the base class's mTimer starts; on failure the get-code button is usable
        // again.
        if (result.state) {
            ToastUtils.show(this, "成功发送验证码");
            mTimer.start();
        } else {
            ToastUtils.show(this, result.message);
            mGetCodeButton.setClickable(true);
            mGetCodeButton.setEnabled(true);
        }
    }

    @Override
    public void onAccountMobileGetValidateCodeFail(AccountMobileGetCodeResult result) {
        ToastUtils.show(this, result.message, ToastUtils.Style.TOAST_HINT);

        mGetCodeButton.setClickable(true);
    }

    @Override
    public void onYlmfLoginStart(YlmfAccountWrapper info) {

        showProgress("正在登录……", false, false);
    }

    @Override
    public void onYlmfLoginEnd(YlmfAccountWrapper info) {
    }

    @Override
    public void onYlmfLoginFinish(YlmfAccountWrapper info) {
        AccountHelper.get().setYlmfAccountWrapper(info);

        // A bound account finishes with normalLogin using the account's cookie. An unbound account
        // goes to the mobile input screen with the token.
        if (info.hasBindMobile()) {
            // 已经绑定过手机号码，直接使用 normalLogin 完成登录
            LoginParams params = new LoginParams();
            params.useCache = false;
            params.account = info.getAccount().getCookie();
            mAccountPresenter.normalLogin(this, params);

        } else {
            // 跳转至`输入手机号码`页面
            SmsLoginMobileInputActivity.launch(this, info.getToken());
        }
    }

    @Override
    public void onYlmfLoginFail(YlmfAccountWrapper info) {
    }

    @Override
    public void onNormalLoginStart(AccountWrapper info) {

    }

    @Override
    public void onNormalLoginEnd(AccountWrapper info) {
        hideProgress();
    }

    @Override
    public void onNormalLoginFinish(AccountWrapper info) {
        // Only the confirm path completes the login; a successful resend-path login does nothing
        // further here.
        if (!mPreTokenVerify) {
            AccountHelper.handleLoginFinish(this, info.getAccount());
            ToastUtils.show(SmsLoginValidateActivity.this, "绑定成功");
            AccountHelper.get().finishActivity();
        }
    }

    @Override
    public void onNormalLoginFail(AccountWrapper info) {
        if (!mPreTokenVerify) {
            ToastUtils.show(this, info.getMessage());

        } else {
            int code = info.getCode();
            // Only on this code does the resend path go on to request the SMS code; every other
            // code ends the resend.
            if (code == 40101020) {
                mAccountPresenter.getMobileValidateCode(mPasswd, mMobile);
            } else {
                if (TextUtils.isEmpty(info.getMessage())) {
                    ToastUtils.show(this, "获取授权码失败！", ToastUtils.Style.TOAST_FAILED);

                } else {
                    ToastUtils.show(this, info.getMessage(), ToastUtils.Style.TOAST_FAILED);
                }

                // Restores the get-code button's idle text, colour and background, and re-enables
                // both buttons.
                mGetCodeButton.setText("获取验证码");
                mGetCodeButton.setClickable(true);
                mConfirmButton.setClickable(true);
                mGetCodeButton.setTextColor(Color.parseColor("#FFFFFF"));
                mGetCodeButton.setBackgroundResource(R.drawable.selector_of_login_by_115_btn_bg);
            }
        }
    }

    @Override
    public Context getPresenterContext() {
        return this;
    }

    public static void launch(Context c, String mobile, String passwd) {

        // 将“+”号转义为 %2B
        passwd = passwd.replaceAll("\\+", "\\%2B");

        mStdLaunchContext = c.getApplicationContext();
        Intent activityIntent = new Intent(c, SmsLoginValidateActivity.class);
        activityIntent.putExtra("account_mobile", mobile);
        activityIntent.putExtra("account_password", passwd);
        c.startActivity(activityIntent);
    }

}
