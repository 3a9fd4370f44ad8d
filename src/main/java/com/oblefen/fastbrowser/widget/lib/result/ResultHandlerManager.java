/*
 * Classifies scanned text by its prefix and builds the matching ResultHandler subclass. Callers
 * get a handler from makeResultHandler and then call its handleResult.
 */
package com.oblefen.fastbrowser.widget.lib.result;

import android.app.Activity;
import android.text.TextUtils;

import java.util.Locale;

/** 结果处理入口类. */
public final class ResultHandlerManager {

    private static final int NO_TYPE = -1;
    public static final int TYPE_URI_DEFAULT = 0;   //其他网址
    public static final int TYPE_USER = 6;          //用户
    public static final int TYPE_VCARD = 7;         //VCARD名片

    public static final int TYPE_URI_LOGIN = 2;
    public static final int TYPE_URI_USER_CARD = 8;


    private ResultHandlerManager() {}

    /**
     *
     * @param activity 跳转页面
     * @param text 扫描的结果
     * @return 返回对应的ResultHandler
     */
    public static ResultHandler makeResultHandler(Activity activity, String text) {
        // This switch only sees getType's results, which are TYPE_URI_DEFAULT, TYPE_USER,
        // TYPE_VCARD or NO_TYPE. So a "userid:" scan (TYPE_USER) falls to the default branch and
        // is shown as plain text.
        int type = getType(text);
        switch (type) {
            case TYPE_URI_DEFAULT:
                return new URIResultHandler(activity, text,TYPE_URI_DEFAULT);
            case TYPE_URI_LOGIN:
                return new URIResultHandler(activity, text,TYPE_URI_LOGIN);
            case TYPE_URI_USER_CARD:
                return new UserCardHandler(activity, text);
            case TYPE_VCARD:
                return new VCardResultHandler(activity, text);
            default:      //NO_TYPE
                return new TextResultHandler(activity, text);
        }
    }

    public static int getType(String text) {
        if (!TextUtils.isEmpty(text)) {
            String asciiStr = text.toLowerCase(Locale.ROOT);
            if (asciiStr.startsWith("http") || asciiStr.startsWith("https")) {
                return TYPE_URI_DEFAULT;
            }

            if (asciiStr.startsWith("userid:")) {
                return TYPE_USER;
            }

            // Both ends must match, so text with anything after "END:VCARD", such as a trailing
            // newline, is not typed as a vCard.
            if (asciiStr.startsWith("begin:vcard") && asciiStr.endsWith("end:vcard")) {
                return TYPE_VCARD;
            }
        }
        return NO_TYPE;
    }
}
