/*
 * Result holder that request parsers fill: state marks success, while message and errno describe a
 * failure. Fields stay false, 0 or null until a parser sets them.
 */
package org.chromium.chrome.browser.account.mvp;

/**
 * 账号请求结果的基类: state 为 true 表示请求成功
 */
public class ObserverBaseModel {
    private boolean state;
    private int code;
    private String message;
    private int errno;
    private long userId;
    private String mobile;

    public boolean isState() {
        return state;
    }

    public void setState(boolean state) {
        this.state = state;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public int getErrno() {
        return errno;
    }

    public void setErrno(int errno) {
        this.errno = errno;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }
}
