/*
 * Wraps an Account with extra profile data and the status fields inherited from ObserverBaseModel.
 * wrap adopts an existing Account. parse builds one from a server JSON reply, copies the user
 * fields onto it, and mirrors several of them into AccountHelper's preference store so later code
 * can read them without the wrapper.
 */
package com.oblefen.fastbrowser.commonlibrary.base.account.model;

import android.util.Log;

import com.oblefen.fastbrowser.commonlibrary.base.account.AccountHelper;

import org.json.JSONObject;

public class YlmfAccountWrapper extends ObserverBaseModel {
  private Account mAccount;
  private final String TAG = "YlmfAccountWrapper";
  private String m114laBr, m114laId;
  public boolean passwordlogin;
  private int sex;
  private String birthday;
  private String hobby;
  /**
   * Stays 0 unless parse reads hasbindmobile; hasBindMobile is true only for the value 1, so 0, 2
   * or a missing key all give false.
   */
  private int mhasBindMobile = 0;


  public int getSex() {
    return sex;
  }

  public void setSex(int sex) {
    this.sex = sex;
  }

  public String getBirthday() {
    return birthday;
  }

  public void setBirthday(String birthday) {
    this.birthday = birthday;
  }

  public String getHobby() {
    return hobby;
  }

  public void setHobby(String hobby) {
    this.hobby = hobby;
  }


  public Account getAccount() {
    return mAccount;
  }

  /**
   * Get 114la account's  getYlmfToken.
   *
   * @return YlmfToken
   */
  public String getToken() {
    // Throws NullPointerException when the wrapper came from wrap(null), since mAccount is then
    // null.
    return mAccount.getYlmfToken();
  }

  public String get114laBr() {
    return m114laBr;
  }

  public String get114laId() {
    return m114laId;
  }

  public boolean hasBindMobile() {
    return mhasBindMobile==1;
  }

  public static YlmfAccountWrapper wrap(Account account) {
    YlmfAccountWrapper accountWrapper = new YlmfAccountWrapper();
    accountWrapper.mAccount = account;
    // State is true exactly when an account was supplied, so wrap(null) yields a wrapper whose
    // getAccount returns null.
    accountWrapper.setState(account != null);
    return accountWrapper;
  }

  /**
   * 114la账号信息 json 对象， 解析
   *
   * @param message 114la 数据
   * @return YlmfAccountWrapper
   */
  public static YlmfAccountWrapper parse(String message) {
    YlmfAccountWrapper accountWrapper = new YlmfAccountWrapper();
    Account account = new Account();
    accountWrapper.mAccount = account;
    Log.d("TAG", "114la-- YlmfAccountWrapper.parse");
    try {
      JSONObject jobj = new JSONObject(message);
      // Success means status equals 1, and the raw status is also kept as the code; a reply with
      // status 0 gives state false and code 0.
      accountWrapper.setState(jobj.optInt("status") == 1);
      accountWrapper.setCode(jobj.optInt("status"));
      if (accountWrapper.isState()) {
        String userData = jobj.optString("data");
        if (userData != null) {
          JSONObject user = new JSONObject(userData);
          String facePic = user.optString("face");//头像
          String nickname = user.optString("nickname");//用户名
          String userToken = user.optString("token");//用户Token
          // optInt gives 0 for a missing or non-numeric id, so the stored id becomes "0" rather
          // than null; an id of 12345 becomes "12345".
          String userYlmfId = String.format("%d", user.optInt("id"));//用户Id
          String mobile = user.optString("mobile");//手机号
          String wechatName = user.optString("wechat");//微信帐号
          accountWrapper.setSex(user.optInt("sex"));
          accountWrapper.setBirthday(user.optString("birthday"));
          accountWrapper.setHobby(user.optString("hobby"));
          boolean is_pwd_login = user.optBoolean("passwordlogin");
          account.setCookie(user.optString("ssoid"));
          account.setFaceUrl(facePic);
          account.setUserName(nickname);//用户名
          account.setYlmfId(userYlmfId);//用户Id
          account.setLoginStatus(true);
          account.setLoginBy(Account.LOGIN_114la_THIRD);
          accountWrapper.m114laBr = user.optString("114labr");
          account.setYlmfToken(userToken);
          // The password is not in the reply; it is carried over from the account AccountHelper
          // currently holds.
          account.setYlmfPsw(AccountHelper.get().getYlmfPsw());
          accountWrapper.mhasBindMobile = user.optInt("hasbindmobile");
          // These preference writes happen only on success, so a failed reply leaves earlier saved
          // values untouched; the passwordlogin value goes only here, not to the passwordlogin
          // field.
          AccountHelper.getSP().put("update_userface", facePic);//用户头像
          AccountHelper.getSP().put("update_username", nickname);//用户名
          AccountHelper.getSP().put("update_userid", userYlmfId);//用户 id
          AccountHelper.getSP().put("update_usertoken", userToken);//token
          AccountHelper.getSP().put("update_usermob", mobile);//userMob
          AccountHelper.getSP().put("is_pwd_login", is_pwd_login);
          AccountHelper.getSP().put("last_userface", facePic);//保存上一次的登录头像
          AccountHelper.getSP().put("last_usermob", mobile);//保存上一次登录手机号
          AccountHelper.getSP().put("la_wechat_name", wechatName);//微信帐号
        }
      } else {
        accountWrapper.setMessage(jobj.optString("info"));
      }

    } catch (Exception e) {
      e.printStackTrace();
    }
    return accountWrapper;
  }
}
