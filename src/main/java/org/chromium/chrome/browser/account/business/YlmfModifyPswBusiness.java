/*
 * Changes an account's password using a token, the old password and the new one. The constructor
 * builds a signed query string once, and both passwords are sent only as SHA-1 hashes. The success
 * hook maps the JSON reply to an ObserverBaseModel. Its state is true exactly when status is 1,
 * and the info text becomes the message.
 */
package org.chromium.chrome.browser.account.business;

import android.content.Context;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.chromium.chrome.browser.account.api.ObserverBaseBusiness;
import org.chromium.chrome.browser.account.mvp.ObserverBaseModel;
import org.chromium.chrome.browser.account.util.Utils;
import org.json.JSONObject;

/**
 * 修改密码接口
 */
public class YlmfModifyPswBusiness extends ObserverBaseBusiness<ObserverBaseModel> {


    private String mToken;
    private String mOldPsw;
    private String mNewPsw;

    public YlmfModifyPswBusiness(Context context, String token, String oldPsw, String newPsw) {
        super(context);
        this.mToken = token;
        this.mOldPsw = oldPsw;
        this.mNewPsw = newPsw;
        buildRequestParams();
    }

    private void buildRequestParams() {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("114la-- ").append("YlmfModifyBusiness URLEncoder pre " + " mToken= ").append(mToken);

        stringBuilder.append("114la-- ").append("URLEncoder ").append(" mToken= ").append(mToken);


        // Only plus signs are percent-escaped, because a raw plus in a query reads as a space; for
        // example a+b becomes a%2Bb, and other characters pass unchanged.
        mRequestParams = "token=" + mToken.replaceAll("\\+", "\\%2B") + "&";
        mRequestParams += "pwd=" + Utils.sha1(mNewPsw) + "&";
        mRequestParams += "oldpwd=" + Utils.sha1(mOldPsw) + "&";
        mRequestParams += "app=2&";
        mRequestParams += "appkey=YOUR_APP_KEY&";
        Date date = new Date();
        SimpleDateFormat sdf = new SimpleDateFormat("MMddyy");
        String text = sdf.format(date);
        // Signature input is the unescaped token, the new-password hash, the old-password hash,
        // ANDROID and the MMddyy date, in that order.
        String preString = mToken
                + "_" + Utils.sha1(mNewPsw) +
                "_" + Utils.sha1(mOldPsw) +
                "_" + "ANDROID" +
                "_" + text;
        mRequestParams += "authkey=" + Utils.sha1(preString);
    }

    @Override
    public String getUrl() {
        return "https://account.example/app/portal/uppassword?" + mRequestParams;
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
            // optInt yields 0 for a missing status, so such a reply is a failure.
            baseModel.setState(jsonObject.optInt("status") == 1);
            baseModel.setMessage(jsonObject.optString("info"));
        } catch (Exception e) {
            e.printStackTrace();
            // Malformed JSON goes through onParseFailResult with code -1, so callers get the same
            // shape as for a request error.
            return onParseFailResult(-1, e.getMessage());
        }
        return baseModel;
    }
}
