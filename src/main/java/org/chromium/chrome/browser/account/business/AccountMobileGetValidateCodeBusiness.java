/*
 * Builds the query string for an SMS verification-code request. The string can go out through
 * getUrl for Volley or through executeJni to the native LoginBridge. Each constructor stores its
 * fields and builds mRequestParams once, so later field changes do not alter the request. The
 * parse hooks turn a reply or an error into an AccountMobileGetCodeResult.
 */
package org.chromium.chrome.browser.account.business;

import android.content.Context;
import android.net.Uri;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.chromium.chrome.browser.account.api.ObserverBaseBusiness;
import org.chromium.chrome.browser.account.jni.LoginBridge;
import org.chromium.chrome.browser.account.model.AccountMobileGetCodeResult;
import org.chromium.chrome.browser.account.util.Utils;

/**
 * 获取短信验证码接口
 */
public class AccountMobileGetValidateCodeBusiness extends ObserverBaseBusiness<AccountMobileGetCodeResult> {

    public String mToken;
    public String mMoblie;
    public int mType;

    public AccountMobileGetValidateCodeBusiness(Context context, String token, String mobile) {
        super(context);
        this.mToken = token;
        this.mMoblie = mobile;
        mType = 1;
        buildRequestParams();
    }

    public AccountMobileGetValidateCodeBusiness(Context context, String token, String mobile, int type) {
        super(context);
        this.mToken = token;
        this.mMoblie = mobile;
        this.mType = type;
        buildRequestParams();
    }

    private void buildRequestParams() {
        // With a token, only the token, the encoded mobile and a fixed tpl are sent; without one,
        // the request is signed with a time-stamped authkey instead.
        if (mToken != null) {
            mRequestParams = "token=" + mToken + "&";
            mRequestParams += "mobile=" + Uri.encode(mMoblie) + "&";
            mRequestParams += "tpl=verify_code";
        } else {
            Date date = new Date();
            long dd = date.getTime();
            // Epoch seconds truncated to int; the one reading feeds both the time parameter and
            // the signed string, so they always match.
            int time = (int) (dd / 1000);
            mRequestParams = "mobile=" + Uri.encode(mMoblie) + "&";
            mRequestParams += "time=" + time + "&";
            mRequestParams += "app=2&";
            mRequestParams += "appkey=YOUR_APP_KEY&";

            // Six digits of month, day and two-digit year, taken from the same Date as time and
            // using the device's default time zone.
            SimpleDateFormat sdf = new SimpleDateFormat("MMddyy");
            String text = sdf.format(date);
            // Signature input is mobile_time_type_ANDROID_date with the raw, unencoded mobile;
            // reordering any piece changes the authkey.
            String preString = mMoblie
                    + "_" + time +
                    "_" + mType +
                    "_" + "ANDROID" +
                    "_" + text;
            mRequestParams += "authkey=" + Utils.sha1(preString) + "&";
            mRequestParams += "type=" + mType;
        }
    }

    @Override
    public String getUrl() {
        return "http://account.example/app/portal/sendsms?" + mRequestParams;
    }

    @Override
    protected AccountMobileGetCodeResult onParseSuccessResult(String responseStr) {
        return AccountMobileGetCodeResult.parse(responseStr);
    }

    @Override
    protected AccountMobileGetCodeResult onParseFailResult(int errorCode, String errorMessage) {
        AccountMobileGetCodeResult accountWrapper = new AccountMobileGetCodeResult();
        accountWrapper.state = false;
        accountWrapper.message = errorMessage;
        return accountWrapper;
    }


    public final void executeJni() {
        // The native call is skipped when the built parameter string is empty.
        if (!mRequestParams.isEmpty()) {
            LoginBridge.get(this).GetSmsVerifyCode(mRequestParams);
        }
    }
}
