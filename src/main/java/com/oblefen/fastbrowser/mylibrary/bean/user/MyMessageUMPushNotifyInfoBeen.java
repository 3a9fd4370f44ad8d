/*
 * Title and content of a push notification, read-only after parsing.
 */
package com.oblefen.fastbrowser.mylibrary.bean.user;

public class MyMessageUMPushNotifyInfoBeen {

    private String title;
    private String content;

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }
}
