package com.oblefen.fastbrowser.commonlibrary.model;

/**
 * Common part of the server's replies: state 1 is success, code 99 means the session expired.
 */
public class YyslBaseModel {
    private int state;
    private int code;

    public int getState() {
        return state;
    }

    public int getCode() {
        return code;
    }
}
