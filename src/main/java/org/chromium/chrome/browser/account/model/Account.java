/*
 * Plain holder for one user's login data, filled by response parsers and copied into LatestUser.
 */
package org.chromium.chrome.browser.account.model;

public class Account {
    /**
     * Values for loginBy.
     */
    public static final int LOGIN_BY_115 = 1;
    /**
     * These values go into loginBy and are compared by LatestUser's login-by checks.
     */
    public static final int LOGIN_BY_WE_CHAT = 2;
    public static final int LOGIN_114la_THIRD = 3; // 第三方平台映射

    private String userId;  //用户id
    private String userName;    //用户名
    private String faceUrl;     //头像
    private String cookie;      //cookie
    /**
     * False until setLoginStatus(true), which the parsers call after a successful response.
     */
    private boolean is_login;   //是否登录
    private String ylmfId; // YLMF_ID
    /**
     * Backs both the constructor's token argument and getYlmfToken/setYlmfToken.
     */
    private String token; // YLMF_TOKEN
    private String ylmfPsw;
    /**
     * authkey, client and location are set only by the four-argument constructor and are not read
     * in this class.
     */
    private String authkey; // YWKEY
    private String client; // YWCLIENT
    private String location;
    /**
     * Stays 0, matching none of the constants, until setLoginBy is called.
     */
    private int loginBy; //登录方式 微信，115

    public Account() {
    }

    /**
     * Leaves the user fields null and is_login false.
     */
    public Account(String token, String authKey, String client, String location) {
        this.token = token;
        this.authkey = authKey;
        this.client = client;
        this.location = location;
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
        return ylmfId;
    }

    public void setYlmfToken(String token) {
        this.token = token;
    }

    public String getYlmfToken() {
        return this.token;
    }

    public void setYlmfPsw(String ylmfPsw) {
        this.ylmfPsw = ylmfPsw;
    }

    public String getYlmfPsw() {
        return this.ylmfPsw;
    }

    public int getLoginBy() {
        return loginBy;
    }

    public void setLoginBy(int loginBy) {
        this.loginBy = loginBy;
    }

    public boolean isLogin() {
        return is_login;
    }

    public void setLoginStatus(boolean status) {
        this.is_login = status;
    }




}
