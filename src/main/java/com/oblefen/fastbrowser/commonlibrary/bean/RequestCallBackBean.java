package com.oblefen.fastbrowser.commonlibrary.bean;

/**
 * Reply wrapper: code 0 is success with data, 99 means the session expired.
 */
public class RequestCallBackBean<T> {
    private int code;
    private String message;
    private T data;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public T getData() {
        return data;
    }
}
