package com.oblefen.fastbrowser.mylibrary.bean.user;

/**
 * Answer to marking a notice read; the screen only checks that it arrived.
 */
public class MyMessageSetNoticeReadBean {
}
