/*
 * Parses third-party login responses, or wraps an existing Account, into ObserverBaseModel state.
 * A response counts as a success only with status 1. The account is then filled from "data",
 * tagged LOGIN_114la_THIRD, and given the password currently held by AccountHelper.
 */
package org.chromium.chrome.browser.account.model;

import org.chromium.chrome.browser.account.helper.AccountHelper;
import org.chromium.chrome.browser.account.mvp.ObserverBaseModel;
import org.json.JSONObject;

public class YlmfAccountWrapper extends ObserverBaseModel {
    private Account mAccount;
    private String m114laId;		//114la用户id
    private String m114laBr;		//114la用户br
    private final String TAG = "YlmfAccountWrapper";
    /**
     * Copied from hasbindmobile; only the value 1 counts as bound.
     */
    private int mhasBindMobile = 0; //用户是否已经绑定手机号

    public Account getAccount() {
        return mAccount;
    }

    public String getToken(){
        // Needs a non-null account; wrap(null) leaves mAccount null.
        return mAccount.getYlmfToken();
    }

    public String get114laId() {
        return m114laId;
    }

    public boolean hasBindMobile() {
        return mhasBindMobile == 1 ? true : false;
    }

    public static YlmfAccountWrapper wrap(Account account) {
        YlmfAccountWrapper wrapper = new YlmfAccountWrapper();
        wrapper.mAccount = account;
        // State is true exactly when an account was given.
        wrapper.setState(account == null ? false : true);
        return wrapper;
    }

    public static YlmfAccountWrapper parse(String str) {
        YlmfAccountWrapper wrapper = new YlmfAccountWrapper();
        Account account = new Account();
        // The account is attached before parsing, so a failed parse still returns a non-null
        // account with empty fields.
        wrapper.mAccount = account;
        new StringBuilder("114la-- YlmfAccountWrapper.parse").append(str);
        try {
            JSONObject all_object = new JSONObject(str);
            int status = all_object.optInt("status");
            wrapper.setState(status==1);
            if (wrapper.isState()) {
                String obj = all_object.optString("data");
                if (obj != null) {
                    JSONObject data_obj = new JSONObject(obj);
                    // The cookie comes from the ssoid field.
                    account.setCookie(data_obj.optString("ssoid"));
                    account.setFaceUrl(data_obj.optString("face"));
                    account.setUserName(data_obj.optString("nickname"));
                    // A missing id becomes "0", since optLong defaults to 0.
                    account.setYlmfId(String.format("%d",data_obj.optLong("id")));
                    account.setLoginStatus(true);
                    account.setLoginBy(Account.LOGIN_114la_THIRD);
                    wrapper.m114laBr = data_obj.optString("114labr");
                    account.setYlmfToken(data_obj.optString("token"));
                    // The password is not in the response; it is copied from AccountHelper's
                    // current value.
                    account.setYlmfPsw(AccountHelper.get().getYlmfPsw());
                    wrapper.mhasBindMobile = data_obj.optInt("hasbindmobile");//第三方登录 判断用户是否已经绑定了手机号
                }
            } else {
                // On failure only the "info" text is kept.
                wrapper.setMessage(all_object.optString("info"));
            }
        } catch (Exception e) {
            // An exception leaves whatever fields were already set.
            e.printStackTrace();
        }
        return wrapper;
    }
}
