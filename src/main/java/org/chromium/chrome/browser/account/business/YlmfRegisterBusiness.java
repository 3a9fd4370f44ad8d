/*
 * Registers a new account from a mobile number, a password and an SMS validation code. The
 * constructor builds a signed query string once. The mobile number doubles as the username, and
 * the password is sent as a SHA-1 hash. The success hook maps the JSON reply to an
 * ObserverBaseModel whose state is true exactly when status is 1.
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
 * 注册接口
 */
public class YlmfRegisterBusiness extends ObserverBaseBusiness<ObserverBaseModel> {

    protected String mMobile;
    protected String mValidateCode;

    protected String mPsw;

    public YlmfRegisterBusiness(Context context, String mobile, String psw, String validateCode) {
        super(context);
        this.mMobile = mobile;
        this.mPsw = psw;
        this.mValidateCode = validateCode;
        buildRequestParams();
    }

    private void buildRequestParams() {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("114la-- ").append("URLEncoder pre " + " mValidateCode= ").append(mValidateCode);

        mRequestParams = "username=" + Uri.encode(mMobile) + "&";
        // The code is encoded in the query but used raw in the signature input.
        mRequestParams += "code=" + Uri.encode(mValidateCode) + "&";
        mRequestParams += "pwd=" + Utils.sha1(mPsw) + "&";
        mRequestParams += "app=2&";
        mRequestParams += "appkey=YOUR_APP_KEY&";
        Date date = new Date();
        // SimpleDateFormat uses the default locale and time zone, so the date follows the device's
        // local calendar day.
        SimpleDateFormat sdf = new SimpleDateFormat("MMddyy");
        String text = sdf.format(date);
        // Signature input is mobile, password hash, code, ANDROID and then the six-digit date;
        // changing any piece or the order changes authkey.
        String preString = mMobile
                + "_" + Utils.sha1(mPsw) +
                "_" + mValidateCode +
                "_" + "ANDROID" +
                "_" + text;
        mRequestParams += "authkey=" + Utils.sha1(preString);
    }

    @Override
    public String getUrl() {
        return "https://account.example/app/portal/reg?" + mRequestParams;
    }

    @Override
    public ObserverBaseModel onParseFailResult(int errorCode, String errorMessage) {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("114la-- ").append("onParseFailResult").append(" errorMessage= ").append(errorMessage);
        ObserverBaseModel accountWrapper = new ObserverBaseModel();
        accountWrapper.setState(false);
        accountWrapper.setMessage(errorMessage);
        return accountWrapper;
    }

    @Override
    protected ObserverBaseModel onParseSuccessResult(String responseStr) {
        return handleLoginSuccess(responseStr);
    }

    public ObserverBaseModel handleLoginSuccess(String response) {
        ObserverBaseModel baseModel = new ObserverBaseModel();
        try {
            JSONObject jsonObject = new JSONObject(response);
            // A missing status reads as 0 and fails; info becomes the message either way.
            baseModel.setState(jsonObject.optInt("status") == 1);
            baseModel.setMessage(jsonObject.optString("info"));
        } catch (Exception e) {
            e.printStackTrace();
            // Malformed JSON returns a failure model built with code -1 and the exception text.
            return onParseFailResult(-1, e.getMessage());
        }
        return baseModel;
    }


}
