/*
 * Asks the account service whether a mobile number can still be registered. The constructor builds
 * a signed, time-stamped query string once, and getUrl appends it to the endpoint. The success
 * hook reduces the JSON reply to an ObserverBaseModel whose state is true only when status is 1
 * and data reads "true". Network errors and unparsable replies both give state false, with the
 * error text as the message.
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
 * 检查手机号是否可注册接口
 */
public class YlmfCheckRegisterMobileBusiness extends ObserverBaseBusiness<ObserverBaseModel> {

    protected String mMobile;

    public YlmfCheckRegisterMobileBusiness(Context context, String mobile) {
        super(context);
        this.mMobile = mobile;
        buildRequestParams();
    }

    private void buildRequestParams() {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("114la-- ").append("URLEncoder pre " + " mValidateCode= ").append(mMobile);

        Date date = new Date();
        long dd = date.getTime();
        // Epoch seconds as int; the same value goes into the time parameter and the signed string.
        int time = (int) (dd / 1000);
        mRequestParams = "mobile=" + Uri.encode(mMobile) + "&";
        mRequestParams += "time=" + time + "&";
        mRequestParams += "app=2&";
        mRequestParams += "appkey=YOUR_APP_KEY&";

        SimpleDateFormat sdf = new SimpleDateFormat("MMddyy");
        String text = sdf.format(date);
        // Unlike the SMS request, the signature input has no type field: for mobile m and time t
        // it reads m_t_ANDROID_ followed by six date digits.
        String preString = mMobile
                + "_" + time +
                "_" + "ANDROID" +
                "_" + text;
        mRequestParams += "authkey=" + Utils.sha1(preString);
    }

    @Override
    public String getUrl() {
        return "http://account.example/app/portal/canregmobile?" + mRequestParams;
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
            // optInt yields 0 for a missing or non-numeric status, so such replies count as
            // failure.
            if (jsonObject.optInt("status") == 1) {
                String data = jsonObject.optString("data");
                // optString returns an empty string for a missing data field, so that case is
                // false too; a JSON boolean true is turned into the text "true" and matches.
                if (data.equals("true")) {
                    baseModel.setState(true);
                } else {
                    baseModel.setState(false);
                }
            }else {
                baseModel.setState(false);
            }
            // The info text becomes the message whatever the state.
            baseModel.setMessage(jsonObject.optString("info"));
        } catch (Exception e) {
            e.printStackTrace();
            baseModel.setState(false);
            baseModel.setMessage(e.getMessage());
        }
        return baseModel;
    }


}
