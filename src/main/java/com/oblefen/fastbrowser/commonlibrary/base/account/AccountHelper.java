/*
 * Keeps one process-wide account state: the parsed account, a separate login flag and the
 * password, and builds signed request parameters from the account's token. Setting an account does
 * not set the login flag, so callers set both; setYlmfLoginState(false) drops the account and
 * marks the cached latest user as logged out. The preference store is made on first use from the
 * application context, so it needs BaseApplication to have been created.
 */
package com.oblefen.fastbrowser.commonlibrary.base.account;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.oblefen.fastbrowser.commonlibrary.base.BaseApplication;
import com.oblefen.fastbrowser.commonlibrary.base.account.model.Account;
import com.oblefen.fastbrowser.commonlibrary.base.account.model.YlmfAccountWrapper;
import com.oblefen.fastbrowser.commonlibrary.bean.LatestUser;
import com.oblefen.fastbrowser.commonlibrary.utils.CommonsUtils;
import com.oblefen.fastbrowser.commonlibrary.utils.TimeUtils;
import com.oblefen.fastbrowser.commonlibrary.utils.YlmfLatestUserCacheController;

import java.util.HashMap;
import java.util.Map;

/**
 * 114la 账号状态: the logged-in account, its login state and the signed request parameters
 * (token + authkey = sha1(token_ANDROID_MMddyy)), plus the app's preference store.
 */
public class AccountHelper {
    private static AccountHelper sAccountHelper;
    private static SP sSP;

    private boolean mYlmfLogin;
    private YlmfAccountWrapper mYlmfAccountWrapper;
    private String mYlmfPsw;

    public static AccountHelper get() {
        // Created on first call and then reused.
        if (sAccountHelper == null) {
            sAccountHelper = new AccountHelper();
        }
        return sAccountHelper;
    }

    public static SP getSP() {
        if (sSP == null) {
            sSP = new SP(BaseApplication.getAppContext().getSharedPreferences("yysl_sp", Context.MODE_PRIVATE));
        }
        return sSP;
    }

    /** Sets the account from its JSON and keeps it as the latest user. */
    public void setYlmfAccountWrapper(String accountJson) {
        // The account is parsed first, since the latest-user save reads it.
        setYlmfAccountWrapperOnly(accountJson);
        YlmfLatestUserCacheController.newInstance(BaseApplication.getAppContext())
                .save(new LatestUser(mYlmfAccountWrapper.getAccount()));
    }

    /** Sets the account from its JSON without touching the latest-user cache. */
    public void setYlmfAccountWrapperOnly(String accountJson) {
        // Gson fills Account from the JSON, and the new wrapper replaces any account held before.
        mYlmfAccountWrapper = YlmfAccountWrapper.wrap(new Gson().fromJson(accountJson, Account.class));
    }

    public YlmfAccountWrapper getYlmfAccountWrapper() {
        return mYlmfAccountWrapper;
    }

    public void setYlmfLoginState(boolean isLogin) {
        mYlmfLogin = isLogin;
        // The cached latest user is kept, only marked as logged out.
        if (!isLogin) {
            mYlmfAccountWrapper = null;
            YlmfLatestUserCacheController controller = YlmfLatestUserCacheController.newInstance(BaseApplication.getAppContext());
            LatestUser user = controller.get();
            user.is_login = false;
            controller.save(user);
        }
    }

    public boolean isYlmfLogin() {
        return mYlmfLogin;
    }

    public void setYlmfPsw(String psw) {
        mYlmfPsw = psw;
    }

    public String getYlmfPsw() {
        return mYlmfPsw;
    }

    /** 修改密码后同步账号和最近用户缓存 */
    public void modifyYlmfPsw(Context context, String newPsw) {
        setYlmfPsw(newPsw);
        // Needs an account to be set; the new password goes to the helper, the account and the
        // latest-user cache.
        mYlmfAccountWrapper.getAccount().setYlmfPsw(newPsw);
        YlmfLatestUserCacheController.newInstance(context).save(new LatestUser(mYlmfAccountWrapper.getAccount()));
    }

    public String getToken() {
        // Needs an account to be set.
        return mYlmfAccountWrapper.getToken();
    }

    public String getAuthkey() {
        // Example: token "t" hashes "t_ANDROID_" followed by the date, so the key changes each
        // day.
        return CommonsUtils.sha1(getToken() + "_ANDROID_" + TimeUtils.getMDYTime());
    }

    /** "token=..&authkey=.." while logged in, null otherwise. */
    public String getYlmfReuqestParam() {
        // Depends on the login flag, whereas getYlmfReuqestParamMap depends only on whether an
        // account is set.
        if (!mYlmfLogin) {
            return null;
        }
        return "token=" + getToken() + "&authkey=" + getAuthkey();
    }

    /** A new map holding token and authkey once an account is set (empty otherwise). */
    public Map<String, String> getYlmfReuqestParamMap() {
        Map<String, String> map = new HashMap<>();
        if (mYlmfAccountWrapper != null) {
            map.put("token", getToken());
            map.put("authkey", getAuthkey());
        }
        return map;
    }

    /** As getYlmfReuqestParamMap, plus the push device token. */
    public Map<String, Object> getRequestParamMap() {
        Map<String, Object> map = new HashMap<>();
        // putAll copies the token and authkey entries into this map; the device token is added
        // after them.
        map.putAll(getYlmfReuqestParamMap());
        map.put("device_token", BaseApplication.getInstance().getUMPushDeviceToken());
        return map;
    }

    /** Key/value store over the app's SharedPreferences; missing strings read as "". */
    public static class SP {
        private final SharedPreferences mSp;

        /**
         * Package-private; instances come from getSP.
         */
        SP(SharedPreferences sp) {
            mSp = sp;
        }

        public void put(String key, String value) {
            // apply updates the in-memory values at once and writes to disk in the background, so
            // a read right after put sees the new value.
            mSp.edit().putString(key, value).apply();
        }

        public void put(String key, int value) {
            mSp.edit().putInt(key, value).apply();
        }

        public void put(String key, boolean value) {
            mSp.edit().putBoolean(key, value).apply();
        }

        public String getString(String key) {
            return getString(key, "");
        }

        public String getString(String key, String defValue) {
            return mSp.getString(key, defValue);
        }

        public int getInt(String key, int defValue) {
            return mSp.getInt(key, defValue);
        }

        public boolean getBoolean(String key) {
            return getBoolean(key, false);
        }

        public boolean getBoolean(String key, boolean defValue) {
            return mSp.getBoolean(key, defValue);
        }

        public void remove(String key) {
            mSp.edit().remove(key).apply();
        }

        public void clear() {
            // Removes every key in the store.
            mSp.edit().clear().apply();
        }
    }
}
