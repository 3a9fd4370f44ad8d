/*
 * Snapshot of the most recent user taken from an Account, with string keys for storing its parts
 * and helpers that test validity and login method. It can travel in a Parcel, but only account,
 * face and loginBy are written, so the other fields come back as null, 0 or false after
 * unparceling.
 */
package com.oblefen.fastbrowser.commonlibrary.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.oblefen.fastbrowser.commonlibrary.base.account.model.Account;

public class LatestUser implements Parcelable {
  public static final String LATEST_USER = "latest_user";
  public static final String KEY_LATEST_USER_NAME = "latest_user_name";
  public static final String KEY_LATEST_USER_ACCOUNT = "latest_user_account";
  public static final String KEY_LATEST_USER_FACE = "latest_user_face";
  public static final String KEY_LATEST_GROUP_NAME = "latest_group_name";
  public static final String KEY_LATEST_GROUP_AVATAR = "latest_group_avatar";

  public static final String KEY_LOGIN_BY = "key_login_by";

  public static final String KEY_LATEST_YLMF_ID = "latest_ylmf_id";
  public static final String KEY_LATEST_USER_COOOKIE = "latest_user_cookie";
  public static final String KEY_LATEST_YLMF_TOKEN = "lastest_ylmf_token";
  public static final String KEY_LATEST_YLMF_PSW = "lastest_ylmf_psw";
  public static final String KEY_LOGIN_STATUE = "key_login_status";

  public String user_name;
  public String account;
  public String face;
  public int loginBy;
  public String ylmf_id;
  public String cookie;
  public String token;
  public String ylmf_psw;
  public boolean is_login;

  public LatestUser() {
  }

  /**
   * A null account leaves every field at its default; the account field receives the user id, not
   * the user name.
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
   * Valid only when the user id copied into account is neither null nor empty; TextUtils.isEmpty
   * treats both the same way.
   */
  public boolean isUserValid() {
    return !TextUtils.isEmpty(account);
  }

  /**
   * Compares the stored code with Account's constants; a loginBy of 3, as set by parse, matches
   * neither this helper nor isLoginByWeChat.
   */
  public boolean isLoginBy115() {
    return this.loginBy == Account.LOGIN_BY_115;
  }

  public boolean isLoginByWeChat() {
    return loginBy == Account.LOGIN_BY_WE_CHAT;
  }

  public boolean isLogin() {
    return this.is_login;
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    // The write order must match the Parcel constructor's read order: account, face, then loginBy.
    dest.writeString(this.account);
    dest.writeString(this.face);
    dest.writeInt(this.loginBy);
  }

  protected LatestUser(Parcel in) {
    this.account = in.readString();
    this.face = in.readString();
    this.loginBy = in.readInt();
  }

  /**
   * Required by Parcelable; rebuilds instances through the protected Parcel constructor.
   */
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
