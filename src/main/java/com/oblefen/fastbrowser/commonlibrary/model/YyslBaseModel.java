package com.oblefen.fastbrowser.commonlibrary.model;

/**
 * Common part of the server's replies: state 1 is success, code 99 means the session expired.
 */
public class YyslBaseModel {
    private int state;
    private int code;
    private String message;

    public int getState() {
        return state;
    }

    public void setState(int state) {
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
