package com.oblefen.fastbrowser.commonlibrary.base.account.model;

/**
 * Outcome of an account request: success, the raw status code and the error text.
 */
public class ObserverBaseModel {
    private boolean state;
    private int code;
    private String message;

    public boolean isState() {
        return state;
    }

    public void setState(boolean state) {
        this.state = state;
    }

    public int getCode() {
        return code;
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
}
