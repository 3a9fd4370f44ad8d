/*
 * Performs a password login whose request data comes from NormalLoginEncryptBuilder, and
 * executeJni sends that data through the native LoginBridge. A parsed reply is marked as not
 * cached and tagged LOGIN_BY_115. It is also stored as the latest user when it holds a valid
 * account. A failure becomes an AccountWrapper with state false plus the code and message.
 */
package org.chromium.chrome.browser.account.business;

import android.content.Context;

import org.chromium.chrome.browser.account.encrypt.AbsEncryptV2Builder;
import org.chromium.chrome.browser.account.encrypt.NormalLoginEncryptBuilder;
import org.chromium.chrome.browser.account.jni.LoginBridge;
import org.chromium.chrome.browser.account.model.Account;
import org.chromium.chrome.browser.account.model.AccountWrapper;
import org.chromium.chrome.browser.account.model.LoginParams;

/**
 * 登录调用API类
 */
public class NormalLoginBusiness extends LoginBaseBusiness {

    private AbsEncryptV2Builder mEncryptV2Builder;
    /**
     * Set only in the constructor; this field hides the public mLoginParams inherited from
     * BaseBusiness.
     */
    private LoginParams mLoginParams;

    public NormalLoginBusiness(Context context, LoginParams loginParams) {
        super(context);
        // A null argument is replaced by an empty LoginParams, so the encrypt builder always gets
        // an object.
        this.mLoginParams = loginParams == null ? new LoginParams() : loginParams;
        this.mEncryptV2Builder = new NormalLoginEncryptBuilder(mLoginParams.account, mLoginParams, context);
        // Data is computed once here, and executeJni sends it unchanged.
        mRequestParams = mEncryptV2Builder.getData();
    }

    public final void executeJni() {
        if (!mRequestParams.isEmpty()) {
            LoginBridge.get(this).NormalLogin(mRequestParams);
        }
    }

    @Override
    protected AccountWrapper onParseSuccessResult(String responseStr) {
        return handleParse(responseStr);
    }

    @Override
    protected AccountWrapper onParseFailResult(int errorCode, String errorMessage) {
        AccountWrapper accountWrapper = new AccountWrapper();
        accountWrapper.setState(false);
        accountWrapper.setCode(errorCode);
        accountWrapper.setMessage(errorMessage);
        return accountWrapper;
    }

    @Override
    public String getUrl() {
        return "http://www.baidu.com";
    }

    private AccountWrapper handleParse(String responseStr) {
        AccountWrapper accountWrapper = AccountWrapper.parse(responseStr);
        // Parsed replies are marked as fresh, not cached, before the latest-user check.
        accountWrapper.setCache(false);
        accountWrapper.setLoginBy(Account.LOGIN_BY_115);
        saveLatestUserIfNeed(accountWrapper);
        return accountWrapper;
    }

}
