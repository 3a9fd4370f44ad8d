package com.oblefen.fastbrowser.homelibrary.bean;

/**
 * Number of unread notices.
 */
public class MyMessageNotifyUnreadCountBean {
    private int num;

    public int getNum() {
        return num;
    }
}
