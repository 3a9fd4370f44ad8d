/*
 * Snapshot of the most recent user, copied from an Account, with string keys for storing its
 * fields. isUserValid checks for a user id, and the login-by helpers compare against the Account
 * constants. Parceling carries only account, face and loginBy.
 */
package org.chromium.chrome.browser.account.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

public class LatestUser implements Parcelable {
    /**
     * These keys are not read within this class.
     */
    public static final String KEY_LATEST_YLMF_ID = "latest_ylmf_id";
    public static final String KEY_LATEST_YLMF_PSW = "lastest_ylmf_psw";
    public static final String KEY_LATEST_YLMF_TOKEN = "lastest_ylmf_token";
    public static final String KEY_LOGIN_BY = "key_login_by";
    public static final String KEY_LATEST_USER_FACE = "latest_user_face";
    public static final String KEY_LATEST_USER_NAME = "latest_user_name";
    public static final String KEY_LATEST_USER_ACCOUNT = "latest_user_account";
    public static final String KEY_LATEST_GROUP_NAME = "latest_group_name";
    public static final String KEY_LATEST_GROUP_AVATAR = "latest_group_avatar";
    public static final String KEY_LATEST_USER_COOOKIE = "latest_user_cookie";
    public static final String KEY_LOGIN_STATUE = "key_login_status";

    public static final String LATEST_USER = "latest_user";
    public String user_name;
    public String cookie;
    public String account;
    public String face;
    public int loginBy;
    public String ylmf_id;
    public String token;
    public String ylmf_psw;
    public boolean is_login;

    public LatestUser() {
    }

    /**
     * A null account leaves every field at its default; the account field holds the user id.
     */
    public LatestUser(Account account) {
        if (account != null) {
            this.user_name = account.getUserName();
            this.account = account.getUserId();
            this.face = account.getFaceUrl();
            this.loginBy = account.getLoginBy();
            this.is_login = account.isLogin();
            this.cookie = account.getCookie();
            this.ylmf_id = account.getYlmfId();
            this.token = account.getYlmfToken();
            this.ylmf_psw = account.getYlmfPsw();
        }
    }

    /**
     * Valid only when the user id is non-empty, so null or "" gives false.
     */
    public boolean isUserValid() {
        if (!TextUtils.isEmpty(account)) {
            return true;
        }
        return false;
    }

    public boolean isLoginBy115() {
        return loginBy == Account.LOGIN_BY_115;
    }

    public boolean isLoginByWeChat() {
        return loginBy == Account.LOGIN_BY_WE_CHAT;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes only three fields, so after unparceling the name, cookie, ids, token, password and
     * login flag are null or false.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.account);
        dest.writeString(this.face);
        dest.writeInt(this.loginBy);
    }

    /**
     * Reads in the exact order writeToParcel wrote.
     */
    protected LatestUser(Parcel in) {
        this.account = in.readString();
        this.face = in.readString();
        this.loginBy = in.readInt();
    }

    public static final Parcelable.Creator<LatestUser> CREATOR = new Parcelable.Creator<LatestUser>() {
        @Override
        public LatestUser createFromParcel(Parcel source) {
            return new LatestUser(source);
        }

        @Override
        public LatestUser[] newArray(int size) {
            return new LatestUser[size];
        }
    };
}
