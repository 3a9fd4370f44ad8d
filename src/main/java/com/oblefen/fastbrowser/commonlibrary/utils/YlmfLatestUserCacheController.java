/*
 * Keeps the most recently signed-in account as fixed keys in the preferences store from
 * AccountHelper.getSP(). The static save turns an Account into a LatestUser and writes it through
 * a new instance. The instance save clears the old keys before writing, and get reads them back
 * with defaults. The key strings must match character for character across save, remove and get.
 */
package com.oblefen.fastbrowser.commonlibrary.utils;

import android.content.Context;

import com.oblefen.fastbrowser.commonlibrary.base.account.AccountHelper;
import com.oblefen.fastbrowser.commonlibrary.base.account.model.Account;
import com.oblefen.fastbrowser.commonlibrary.bean.LatestUser;

public class YlmfLatestUserCacheController {


    private Context mContext;

    public static void save(Context context, Account account) {
        LatestUser latestUser = new LatestUser(account);
        newInstance(context).save(latestUser);
    }

    public static YlmfLatestUserCacheController newInstance(Context context) {
        return new YlmfLatestUserCacheController(context);
    }


    public YlmfLatestUserCacheController(Context context) {
        mContext = context;
    }

    /**
     * Returns false only for a null user. Removing first also clears the two group keys, which
     * this method never writes.
     */
    public boolean save(LatestUser user) {

        if (user == null) {
            return false;
        }

        remove();

        AccountHelper.getSP().put("latest_user_name", user.user_name);
        AccountHelper.getSP().put("latest_user_account", user.account);
        AccountHelper.getSP().put("latest_user_face", user.face);
        AccountHelper.getSP().put("latest_user_cookie", user.cookie);
        AccountHelper.getSP().put("latest_ylmf_id", user.ylmf_id);
        AccountHelper.getSP().put("lastest_ylmf_token", user.token);
        AccountHelper.getSP().put("lastest_ylmf_psw", user.ylmf_psw);
        AccountHelper.getSP().put("key_login_by", user.loginBy);
        AccountHelper.getSP().put("key_login_status", user.is_login);

        return true;
    }

    /**
     * Deletes the nine keys that save writes plus latest_group_name and latest_group_avatar, and
     * always returns true.
     */
    public boolean remove() {
        AccountHelper.getSP().remove("latest_user_name");
        AccountHelper.getSP().remove("latest_user_account");
        AccountHelper.getSP().remove("latest_user_face");
        AccountHelper.getSP().remove("latest_user_cookie");
        AccountHelper.getSP().remove("latest_ylmf_id");
        AccountHelper.getSP().remove("lastest_ylmf_token");
        AccountHelper.getSP().remove("lastest_ylmf_psw");
        AccountHelper.getSP().remove("latest_group_name");
        AccountHelper.getSP().remove("latest_group_avatar");
        AccountHelper.getSP().remove("key_login_by");
        AccountHelper.getSP().remove("key_login_status");
        return true;
    }

    /**
     * Never returns null. When nothing was saved, the string fields are null, loginBy is 0 and
     * is_login is false, so callers must test the fields rather than the object.
     */
    public LatestUser get() {
        LatestUser mUser = new LatestUser();
        mUser.user_name = AccountHelper.getSP().getString("latest_user_name", null);
        mUser.account = AccountHelper.getSP().getString("latest_user_account", null);
        mUser.face = AccountHelper.getSP().getString("latest_user_face", null);
        mUser.cookie = AccountHelper.getSP().getString("latest_user_cookie", null);
        mUser.ylmf_id = AccountHelper.getSP().getString("latest_ylmf_id", null);
        mUser.token = AccountHelper.getSP().getString("lastest_ylmf_token", null);
        mUser.ylmf_psw = AccountHelper.getSP().getString("lastest_ylmf_psw", null);
        mUser.loginBy = AccountHelper.getSP().getInt("key_login_by", 0);
        mUser.is_login = AccountHelper.getSP().getBoolean("key_login_status", false);

        return mUser;
    }
}
