/*
 * Parses a login response into ObserverBaseModel state, code and message. On success it builds an
 * Account from "data". On failure with one of two listed errno values, it keeps the errno, user id
 * and mobile. The Account type here is the commonlibrary one from the import, not the model class
 * in this package.
 */
package org.chromium.chrome.browser.account.model;

import java.util.Iterator;

import com.oblefen.fastbrowser.commonlibrary.base.account.model.Account;

import org.chromium.chrome.browser.account.mvp.ObserverBaseModel;
import org.json.JSONObject;

public class AccountWrapper extends ObserverBaseModel {
    private Account account;
    /**
     * Set by setCache and not read within this class.
     */
    private boolean cache;

    public Account getAccount() {
        return account;
    }

    public void setCache(boolean cache) {
        this.cache = cache;
    }

    /**
     * Does nothing when the parse produced no account.
     */
    public void setLoginBy(int by) {
        if (account != null) {
            account.setLoginBy(by);
        }
    }

    /**
     * True only after a successful parse that also built an account.
     */
    public boolean hasValidAccount() {
        return isState() && account != null;
    }

    public static AccountWrapper parse(String str) {
        AccountWrapper wrapper = new AccountWrapper();
        try {
            JSONObject all_object = new JSONObject(str);
            boolean state = all_object.optBoolean("state");
            // optBoolean is false for a number, so {"state":1} fails it but passes optInt, and
            // either test marks success.
            wrapper.setState(all_object.optInt("state")==1||state?true:false);
            wrapper.setCode(all_object.optInt("code"));

            // "message" wins; "error" is used only when "message" is empty.
            if (!all_object.optString("message").isEmpty() && all_object.optString("message") != null) {
                wrapper.setMessage(all_object.optString("message"));
            } else if (!all_object.optString("error").isEmpty() && all_object.optString("error") != null) {
                wrapper.setMessage(all_object.optString("error"));
            }
            if (wrapper.isState()) {
                // "data" is read as text and parsed again, so an object or a JSON string both
                // work; a missing "data" throws and leaves account null with state true.
                String obj = all_object.optString("data");
                if (obj != null) {
                    JSONObject data_obj = new JSONObject(obj);
                    Account account = new Account();
                    // A missing user_id becomes "0", since optLong defaults to 0.
                    account.setUserId(String.format("%d",data_obj.optLong("user_id")));
                    // The user name comes from the mobile field.
                    account.setUserName(data_obj.optString("mobile"));
                    account.setFaceUrl(data_obj.optString("face_l"));
                    // A face_l key inside a nested "face" object overrides the top-level face_l;
                    // the loop only tests that the key exists.
                    JSONObject json_obj = data_obj.optJSONObject("face");
                    if(json_obj != null){
                        StringBuilder sb = new StringBuilder();
                        Iterator iterator = json_obj.keys();
                        String str_key;
                        while (iterator.hasNext()) {
                            str_key = (String) iterator.next();
                            if(str_key.equals("face_l")){
                                account.setFaceUrl(json_obj.optString("face_l"));
                                break;
                            }
                        }
                    }
                    account.setCookie(data_obj.optString("cookie"));
                    // Marks the account logged in; loginBy stays 0 until setLoginBy.
                    account.setLoginStatus(true);
                    wrapper.account = account;
                }
            } else {
                // Only these two errno values record the errno and the data fields; other failures
                // keep just state, code and message.
                if (all_object.has("errno") && (all_object.getInt("errno") == 40101010 || all_object.getInt("errno") == 40101011)) {
                    wrapper.setErrno(all_object.getInt("errno"));
                    if(all_object.has("data")){
                        String obj = all_object.optString("data");
                        JSONObject data_obj = new JSONObject(obj);
                        if(data_obj.has("user_id")){
                            wrapper.setUserId(data_obj.getLong("user_id"));
                        }
                        if(data_obj.has("mobile")){
                            wrapper.setMobile(data_obj.getString("mobile"));
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Any exception is printed, and the wrapper comes back with whatever was set before
            // it.
            e.printStackTrace();
        }
        return wrapper;
    }
}
