/*
 * Holds one flag telling whether a login succeeded; it reads false until set.
 */
package com.melverel.browser.mvp;

/**
 * 登录结果: 是否成功
 */
public class LoginResult {
    private boolean success;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }
}
