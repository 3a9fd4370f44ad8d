/*
 * Registers a phone-number account and then logs into it, in two phases. In the first phase it
 * requests an SMS code and submits mobile, password and code for registration. Once registration
 * succeeds, the same confirm button logs in with those credentials. mMobile and mPassword come
 * from the launching intent, and mSuccess moves onConfirmBtnClick and onBackPressed from the
 * register phase to the login phase. Presenter callbacks arrive in start, finish, fail and end
 * groups that lock or unlock the two buttons and show or hide progress. Login is chained: a
 * successful first login's token is passed to normalLogin, whose finish stores the account and
 * closes the screen.
 */
package org.chromium.chrome.browser.account.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;

import org.chromium.chrome.R;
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

/**
 * 云联盟用户账户注册界面
 */
public class YlmfRegisterValidateActivity extends BaseValidateCodeActivity
        implements IAccountMobileGetValidateCodeUi, INormalLoginUi, IYlmfAccountLoginUi,
            IYlmfRegisterUi{
    private final String Tag = YlmfRegisterValidateActivity.class.getSimpleName();
    AccountPresenter mAccountPresenter;
    private String mMobile, mPassword;
    /**
     * Set only in onYlmfRegisterFinish; once true, both the confirm button and back start the
     * login instead of registering.
     */
    private boolean mSuccess = false;
    private static int iTest = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("免费注册");
        // Both extras are written by launch(); if the activity is started without them,
        // String.format in showMobile prints the text "null".
        mMobile = getIntent().getStringExtra("account_mobile");
        mPassword = getIntent().getStringExtra("account_password");
        // Attaches this activity as the view that receives every presenter callback below.
        mAccountPresenter =  AccountPresenter.createAndAttach(this);
        showMobile();
        // Paired with removeActivity in onDestroy; onNormalLoginFail calls finishActivity on the
        // same helper.
        AccountHelper.get().addActivity(this);
    }

    @Override
    protected void onResume(){
        CommonsUtils.showSoftKeyboard(this);
        super.onResume();
    }

    @Override
    protected void onDestroy(){
        AccountHelper.get().removeActivity(this);
        super.onDestroy();
    }

    /**
     * 点击返回
     * 显示返回提示框
     * 确保用户在点击提交后已经获取验证码
     */
    @Override
    public void onBackPressed(){
        // After registration has succeeded, back does not leave but runs the login phase; the
        // argument is ignored by onConfirmBtnClick in that phase.
        if (mSuccess){
            onConfirmBtnClick("success");
        }else {
            // The get-code button is made unclickable while a code request is running, so the user
            // is asked before leaving with a code possibly on its way.
            if (!mGetCodeButton.isClickable()){
                CustomAlertDialog.Builder builder = new CustomAlertDialog.Builder(this);
                builder.setMessage("验证码短信可能略有延迟，确定返回并重新获取验证码？")
                        .setNegativeButton("取消",new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                dialogInterface.dismiss();
                            }
                        })
                        .setPositiveButton("确定",new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                // Calls the superclass handler directly so this override, and its
                                // dialog, is not entered again.
                                YlmfRegisterValidateActivity.super.onBackPressed();
                                dialogInterface.dismiss();
                            }
                        });
                CustomAlertDialog dialog = builder.create();
                dialog.show();
            }else{
                super.onBackPressed();
            }
        }
    }

    private void showMobile(){
        String text = String.format("%s", mMobile);
        mMobileTv.setText(text);
    }

    @Override
    protected void onResendValidateCode(){
        // Both buttons are locked before the request so neither can be tapped twice;
        // onAccountMobileGetValidateCodeEnd unlocks them.
        mConfirmButton.setClickable(false);
        mGetCodeButton.setClickable(false);
        mAccountPresenter.getYlmfMobileValidateCode(mMobile,1);
    }

    @Override
    protected void onConfirmBtnClick(String validateCode){
        // Before success the code is sent with mobile and password to register; after success the
        // same credentials log in with useCache false, and validateCode is not used.
        if (mSuccess){
            LoginParams params = new LoginParams();
            params.useCache = false;
            params.account = mMobile;
            params.password = mPassword;
            mAccountPresenter.ylmfNormalLogin(this,params);
        }else{
            mAccountPresenter.ylmfRegister(mMobile,mPassword,validateCode);
        }
    }

    @Override
    public void onAccountMobileGetValidateCodeStart(){
        mConfirmButton.setClickable(false);
        mGetCodeButton.setClickable(false);
    }

    /**
     * 获取验证码完成
     * 无论结果成功与否都需要激活确认按钮
     */
    @Override
    public void onAccountMobileGetValidateCodeEnd(){
        mConfirmButton.setClickable(true);
        mGetCodeButton.setClickable(true);
    }

    /**
     * 获取验证码成功 提示成功并开始倒计时，否则提示错误并恢复获取按钮
     */
    @Override
    public void onAccountMobileGetValidateCodeFinish(AccountMobileGetCodeResult model){
        // On success the inherited timer starts the resend countdown; on failure the get-code
        // button is made clickable and enabled again so the user can retry at once.
        if (model.state){
            ToastUtils.show(this,"成功发送验证码");
            mTimer.start();
        }else{
            ToastUtils.show(this,model.message, ToastUtils.Style.TOAST_FAILED);
            mGetCodeButton.setClickable(true);
            mGetCodeButton.setEnabled(true);
        }
    }

    @Override
    public void onAccountMobileGetValidateCodeFail(AccountMobileGetCodeResult model){
        // A failed request re-enables only the get-code button; the confirm button is left to the
        // end callback.
        ToastUtils.show(this,model.message, ToastUtils.Style.TOAST_FAILED);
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
    public void onYlmfCheckRegisterMobileFinish(ObserverBaseModel model) {

    }

    @Override
    public void onYlmfCheckRegisterMobileFail(ObserverBaseModel model) {

    }

    @Override
    public void onYlmfToRegistStart() {

    }

    @Override
    public void onYlmfRegisterStart() {
        // Progress shown here is hidden by the end, finish and fail callbacks.
        showProgress("正在注册……", true, true);
    }

    @Override
    public void onYlmfRegisterEnd() {
        hideProgress();
    }

    @Override
    public void onYlmfRegisterFinish(ObserverBaseModel model) {
        // Switches the screen to the finished state: the step image and third-step label move to
        // the last step, the mobile and tips rows hide, and the confirm button is relabelled. The
        // toolbar navigation icon is removed, and setting mSuccess last makes the next confirm or
        // back press start the login.
        hideProgress();
        ToastUtils.show(this,"注册成功！",ToastUtils.Style.TOAST_SUCCESS);
        mStepView.setImageResource(R.drawable.me_setting_progress_bar_a3);
        mMobileLinerlayout.setVisibility(View.GONE);
        mTips.setVisibility(View.GONE);
        mMobileTv.setVisibility(View.GONE);
        mConfirmButton.setText("进入114啦");
        mSuccessImg.setVisibility(View.VISIBLE);
        mSuccessText.setVisibility(View.VISIBLE);
        mTvStep3.setTextColor(Color.parseColor("#1D55A2"));
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(null);
        mSuccess = true;
    }

    @Override
    public void onYlmfRegisterFail(ObserverBaseModel model) {
        hideProgress();
        ToastUtils.show(this,model.getMessage(), ToastUtils.Style.TOAST_FAILED);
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
        // A reply with state false is shown as an error, with the server text for a parameter
        // error replaced by a prompt to enter a phone number or email.
        if (!wrapper.isState()){
            hideProgress();
            String message = wrapper.getMessage();
            ToastUtils.show(this,message.equals("参数错误")?"请输入手机号或邮箱":message);
        }else {
            // On success the wrapper and login flag are stored in AccountHelper, and the wrapper's
            // token is used as the account for the second-stage normalLogin, whose callbacks
            // finish the flow.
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
        String message = wrapper.getMessage();
        ToastUtils.show(this,message.equals("参数错误")?"请输入手机号或邮箱":message);
    }

    @Override
    public void onNormalLoginStart(AccountWrapper model) {

    }

    private void handleLoginFinish(final Account account){
        AccountHelper.handleLoginFinish(this, account);
    }

    @Override
    public void onNormalLoginEnd(AccountWrapper wrapper) {
        // Hides the progress opened in onYlmfLoginStart; finish and fail hide it as well.
        hideProgress();
    }

    @Override
    public void onNormalLoginFinish(AccountWrapper model) {
        // Hands the account to AccountHelper before finish(), so the login result is recorded
        // before this screen closes.
        handleLoginFinish(model.getAccount());
        hideProgress();
        ToastUtils.show(this,"登录成功", ToastUtils.Style.TOAST_SUCCESS);
        finish();
    }

    @Override
    public void onNormalLoginFail(AccountWrapper model) {
        model.getErrno();
        hideProgress();
        ToastUtils.show(this,"登录失败", ToastUtils.Style.TOAST_FAILED);
        // Ends the flow through AccountHelper's finishActivity instead of this activity's own
        // finish().
        AccountHelper.get().finishActivity();
    }

    /**
     * The extra keys written here must match those read in onCreate.
     */
    public static void launch(Context context, String mobile, String psw) {
        Intent intent = new Intent(context, YlmfRegisterValidateActivity.class);
        intent.putExtra("account_mobile", mobile);
        intent.putExtra("account_password", psw);
        context.startActivity(intent);
    }
}
