/*
 * Stores, clears and reads back the most recently logged-in user in the AccountPreference file.
 * save first clears the old entries and then writes each LatestUser field under a fixed key. get
 * rebuilds a LatestUser from those keys and remove deletes them, so the three methods must keep
 * the same key names.
 */
package org.chromium.chrome.browser.account.controller;

import android.content.Context;
import android.content.SharedPreferences;

import org.chromium.chrome.browser.account.config.AccountPreference;
import com.oblefen.fastbrowser.commonlibrary.bean.LatestUser;

/**
 * 最近登陆用户缓存控制类
 */
public class LatestUserCacheController {
    private Context mContext;
    private AccountPreference mPreference;

    public LatestUserCacheController(Context context) {
        this.mContext = context;
        this.mPreference = AccountPreference.newInstance(this.mContext);
    }

    public static LatestUserCacheController newInstance(Context context) {
        return new LatestUserCacheController(context);
    }

    /**
     * 保存最近登陆用户相关信息
     *
     * @param user
     * @return
     */
    public boolean save(LatestUser user) {
        // A null user leaves the stored user untouched and reports failure.
        if (user == null) return false;

        // Clearing first also drops keys the new user never sets, such as the group name and
        // avatar.
        remove();

        SharedPreferences.Editor editor = mPreference.getEditor();
        editor.putString("latest_user_name", user.user_name);
        editor.putString("latest_user_account", user.account);
        editor.putString("latest_user_face", user.face);
        editor.putString("latest_user_cookie", user.cookie);
        editor.putInt("key_login_by", user.loginBy);
        editor.putBoolean("key_login_status", user.is_login);
        // commit writes synchronously and returns whether the write succeeded; the earlier remove
        // commits separately, so a failure here can leave the cache empty.
        return editor.commit();
    }

    public boolean remove() {
        SharedPreferences.Editor editor = mPreference.getEditor();
        editor.remove("latest_user_name");
        editor.remove("latest_user_account");
        editor.remove("latest_user_face");
        editor.remove("latest_user_cookie");
        editor.remove("latest_group_name");
        editor.remove("latest_group_avatar");
        editor.remove("key_login_by");
        editor.remove("key_login_status");
        return editor.commit();
    }

    public LatestUser get() {
        SharedPreferences pref = mPreference.getPreference();

        LatestUser model = new LatestUser();
        model.user_name = pref.getString("latest_user_name", null);
        model.account = pref.getString("latest_user_account", null);
        model.face = pref.getString("latest_user_face", null);
        model.cookie = pref.getString("latest_user_cookie", null);
        // After remove, or before any save, get still returns a user object with null strings,
        // loginBy 0 and is_login false.
        model.loginBy = pref.getInt("key_login_by", 0);
        model.is_login = pref.getBoolean("key_login_status", false);
        return model;
    }

}
