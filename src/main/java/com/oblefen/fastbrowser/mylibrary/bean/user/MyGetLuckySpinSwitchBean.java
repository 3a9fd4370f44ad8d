/*
 * Lucky spin switch reply with an int status and a url string.
 */
package com.oblefen.fastbrowser.mylibrary.bean.user;

public class MyGetLuckySpinSwitchBean {

    private int status;
    private String url;

    public int getStatus() {
        return status;
    }

    public String getUrl() {
        return url;
    }
}
