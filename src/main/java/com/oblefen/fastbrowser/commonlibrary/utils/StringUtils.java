/*
 * String helpers: blank checks, tests for web URLs and integers, stripping the token and authkey
 * query parameters, masking an 11-digit mobile number, and copying text to the clipboard.
 */
package com.oblefen.fastbrowser.commonlibrary.utils;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.TextUtils;

/**
 * 字符串工具
 */
public class StringUtils {

    public static boolean isEmpty(String str) {
        // Text of spaces only counts as empty, unlike TextUtils.isEmpty used further down.
        return str == null || str.trim().length() == 0;
    }

    public static boolean isWebUrl(String url) {
        return CommonHelper.getMatcherWeb(url);
    }

    /** True when the text is a whole int, e.g. an experience id. */
    public static boolean isParseInterger(String str) {
        try {
            // Null, and text outside the int range such as "2147483648", also give false.
            Integer.parseInt(str);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /** Drops the token and authkey parameters from a URL's query. */
    public static String removeToken_authKey(String url) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        int q = url.indexOf('?');
        // A URL without a query, or one ending in "?", comes back unchanged.
        if (q == -1 || q == url.length() - 1) {
            return url;
        }
        // Kept parameters follow the copied "?", and the check below puts "&" only between them;
        // e.g. "a?token=1&b=2&authkey=3" becomes "a?b=2", and if every parameter is dropped, "a?"
        // remains.
        StringBuilder sb = new StringBuilder(url.substring(0, q + 1));
        for (String s : url.substring(q + 1).split("&")) {
            // The match is on the prefix and is case-sensitive, so "Token=1" is kept.
            if (!s.startsWith("token=") && !s.startsWith("authkey=")) {
                if (sb.charAt(sb.length() - 1) != '?') {
                    sb.append('&');
                }
                sb.append(s);
            }
        }
        return sb.toString();
    }

    /** 138****1234 for an 11-digit mobile number; other text is returned as it is. */
    public static String encryMobileNum(Context context, String mobile) {
        if (mobile == null || mobile.length() != 11) {
            return mobile;
        }
        // The first three and last four digits stay; e.g. "13812341234" becomes "138****1234".
        return mobile.substring(0, 3) + "****" + mobile.substring(7);
    }

    public static void setClipboard(String text, Activity activity) {
        ClipboardManager cm = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        cm.setPrimaryClip(ClipData.newPlainText("text", text));
    }
}
