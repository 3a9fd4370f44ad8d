/*
 * Builds and parses a password-reset request. The constructor stores the mobile number, new
 * password and verification code, then assembles the query string into the inherited
 * mRequestParams, and getUrl appends that string to a fixed HTTPS endpoint. The server's JSON
 * reply becomes an ObserverBaseModel whose state is true only when the status field equals 1. A
 * reply that cannot be parsed goes through onParseFailResult and yields state false with the error
 * text as its message.
 */
package org.chromium.chrome.browser.account.business;

import android.content.Context;
import android.net.Uri;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.chromium.chrome.browser.account.api.ObserverBaseBusiness;
import org.chromium.chrome.browser.account.mvp.ObserverBaseModel;
import org.chromium.chrome.browser.account.util.Utils;
import org.json.JSONObject;

/**
 * 修改密码
 */
public class YlmfResetPswBusiness extends ObserverBaseBusiness<ObserverBaseModel> {
    protected String mMobile;
    protected String mPsw;
    protected String mValidateCode;

    public YlmfResetPswBusiness(Context context, String mobile, String psw, String validateCode) {
        super(context);
        this.mMobile = mobile;
        this.mPsw = psw;
        this.mValidateCode = validateCode;
        // Must run after the three fields are set, because the query string is derived from them;
        // getUrl relies on mRequestParams being filled here.
        buildRequestParams();
    }

    private void buildRequestParams() {
        new StringBuilder("exampleapp-- URLEncoder pre  mValidateCode= ").append(mValidateCode);
        // The username and code are percent-encoded for the URL, while the password is sent only
        // as its SHA-1 hash.
        String encodeValidateCode = Uri.encode(mValidateCode);
        mRequestParams = "username=" + Uri.encode(mMobile) + "&";
        mRequestParams += "code=" + encodeValidateCode + "&";
        mRequestParams += "pwd=" + Utils.sha1(mPsw) + "&";
        mRequestParams += "app=2&";
        mRequestParams += "appkey=YOUR_APP_KEY&";
        Date date = new Date();
        // Month, day and two-digit year of the device's local date, so the authkey stays the same
        // only within one calendar day.
        SimpleDateFormat dateFormat = new SimpleDateFormat("MMddyy");
        String timeStamp = dateFormat.format(date);
        // Built from the raw, unencoded mobile and code, not from the encoded copies placed in the
        // query.
        String source = mMobile + "_" + mValidateCode + "_" + Utils.sha1(mPsw) + "_ANDROID_" + timeStamp;
        String authkey = Utils.sha1(source);
        mRequestParams += "authkey=" + authkey;
    }

    @Override
    public String getUrl() {
        return "https://my.account.example/app/exampleapp/resetpwd?" + mRequestParams;
    }

    @Override
    public ObserverBaseModel onParseFailResult(int state, String errorMessage) {
        new StringBuilder("exampleapp-- onParseFailResult  errorMessage= ").append(errorMessage);
        ObserverBaseModel model = new ObserverBaseModel();
        model.setState(false);
        model.setMessage(errorMessage);
        return model;
    }

    @Override
    protected ObserverBaseModel onParseSuccessResult(String response) {
        return handleLoginSuccess(response);
    }

    public ObserverBaseModel handleLoginSuccess(String response) {
        ObserverBaseModel model = new ObserverBaseModel();
        try {
            JSONObject json = new JSONObject(response);
            int status = json.optInt("status");
            // optInt gives 0 for a missing status, so state is false; optString gives an empty
            // message for a missing info.
            model.setState(status == 1 ? true : false);
            model.setMessage(json.optString("info"));
        } catch (Exception e) {
            e.printStackTrace();
            // Any parsing error reuses the failure path with state -1, so callers get the same
            // result shape as from onParseFailResult.
            return onParseFailResult(-1, e.getMessage());
        }
        return model;
    }
}
