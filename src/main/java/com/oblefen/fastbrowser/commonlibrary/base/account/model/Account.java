/*
 * Plain mutable model of a signed-in user: client and version details come in through the
 * constructors, while profile and session fields are filled by setters, along with a login-method
 * code and a login flag. YlmfAccountWrapper.parse fills one from a server JSON reply, and
 * LatestUser copies its fields into a snapshot.
 */
package com.oblefen.fastbrowser.commonlibrary.base.account.model;

public class Account {
  /**
   * Values for loginBy; parse stores LOGIN_114la_THIRD, and LatestUser compares the code against
   * the first two.
   */
  public static final int LOGIN_BY_115 = 1;
  public static final int LOGIN_BY_WE_CHAT = 2;
  public static final int LOGIN_114la_THIRD = 3;
  private String authkey;
  private String client;
  private String location;
  private String versionName;
  private String userId;
  private String userName;
  private String faceUrl;
  private String cookie;
  private String ylmfId;
  private String ylmfPsw;
  /**
   * Shared by the constructors' token argument and by setYlmfToken/getYlmfToken; no accessor is
   * named after this field itself.
   */
  private String token;
  private String device_token;

  /**
   * Starts at 0, which equals none of the LOGIN_ constants, so an account from any constructor
   * reports no login method until setLoginBy is called.
   */
  private int loginBy;
  /**
   * False until setLoginStatus(true) is called; parse sets it only once the server reports
   * success.
   */
  private boolean is_login;

  public Account() {
  }

  /**
   * Leaves token and authkey null; only the four given fields are set.
   */
  public Account(String client, String location, String versionName, String device_token) {
    this.client = client;
    this.location = location;
    this.versionName = versionName;
    this.device_token = device_token;
  }

  /**
   * The argument order puts token before authkey, the reverse of the order the fields are assigned
   * below.
   */
  public Account(String token, String authkey, String client, String location,
          String versionName) {
    this.authkey = authkey;
    this.token = token;
    this.client = client;
    this.location = location;
    this.versionName = versionName;
  }

  public Account(String token, String authkey, String client, String location,
          String versionName, String device_token) {
    this.authkey = authkey;
    this.token = token;
    this.client = client;
    this.location = location;
    this.versionName = versionName;
    this.device_token = device_token;
  }

  public String getAuthkey() {
    return authkey;
  }

  public void setAuthkey(String authkey) {
    this.authkey = authkey;
  }

  public String getClient() {
    return client;
  }

  public void setClient(String client) {
    this.client = client;
  }

  public String getLocation() {
    return location;
  }

  public void setLocation(String location) {
    this.location = location;
  }

  public String getVersionName() {
    return versionName;
  }

  public void setVersionName(String versionName) {
    this.versionName = versionName;
  }

  public String getUserId() {
    return userId;
  }

  public void setUserId(String userId) {
    this.userId = userId;
  }

  public String getUserName() {
    return userName;
  }

  public void setUserName(String userName) {
    this.userName = userName;
  }

  public String getFaceUrl() {
    return faceUrl;
  }

  public void setFaceUrl(String faceUrl) {
    this.faceUrl = faceUrl;
  }


  public void setCookie(String cookie) {
    this.cookie = cookie;
  }

  public String getCookie() {
    return cookie;
  }


  public void setYlmfId(String ylmfId) {
    this.ylmfId = ylmfId;
  }

  public String getYlmfId() {
    return this.ylmfId;
  }

  public void setYlmfToken(String token){
    this.token = token;
  }

  public String getYlmfToken(){
    return token;
  }

  public void setYlmfPsw(String psw) {
    this.ylmfPsw = psw;
  }

  public String getYlmfPsw() {
    return ylmfPsw;
  }

  public int getLoginBy() {
    return loginBy;
  }

  public void setLoginBy(int by) {
    this.loginBy = by;
  }

  public boolean isLogin(){
    return is_login;
  }

  public void setLoginStatus(boolean loginStatus){
    this.is_login =loginStatus;
  }
}
