/*
 * Builds page and API addresses from the base URL CommonHelper returns at each call, so every
 * getter follows a change to it. It also completes typed addresses and makes the date-bound
 * authkey signatures for account requests.
 */
package com.oblefen.fastbrowser.commonlibrary.base;

import android.text.TextUtils;

import com.oblefen.fastbrowser.commonlibrary.base.account.AccountHelper;
import com.oblefen.fastbrowser.commonlibrary.utils.CommonHelper;
import com.oblefen.fastbrowser.commonlibrary.utils.CommonsUtils;
import com.oblefen.fastbrowser.commonlibrary.utils.TimeUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 页面地址与请求参数: page URLs on the app's host and the signing helpers
 * (authkey = sha1(token_[values_]ANDROID_MMddyy)).
 */
public final class UrlConfig {
    public static final String AD_HSP_REQUESTID = "yysl_android_hsp";

    private static String base() {
        return CommonHelper.get().getBaseUrl();
    }

    public static String getMyIntegrateUrl() {
        return base() + "/h5/integral/index.html";
    }

    public static String getIntegralRule() {
        return base() + "/h5/integral/rule.html";
    }

    public static String getExperNumUrl() {
        return base() + "/h5/exper/num.html";
    }

    public static String getLocalCheckInUrl() {
        return base() + "/h5/local/checkin.html";
    }

    public static String getOfflinePrivilegeUrl() {
        return base() + "/h5/offline/privilege.html";
    }

    /** Prefix of a search result page; the keyword follows "q=". */
    public static String getSearchContainKeywordUrl() {
        return base() + "/p/search?q=";
    }

    public static String getUrlSoftwareHome() {
        return "http://m.software.example";
    }

    public static String getUrlToolboxSearch() {
        return base() + "/g/api/1.0/android/3.9.9/search?search=";
    }

    /** Adds http:// to an address typed without a scheme. */
    public static String fixupUrl(String url) {
        // null and "" come back unchanged.
        if (TextUtils.isEmpty(url)) {
            return url;
        }
        url = url.trim();
        return url.contains("://") ? url : "http://" + url;
    }

    public static String getToken() {
        return AccountHelper.get().getToken();
    }

    public static String getEncodeToken() {
        // A "+" would read as a space in a query string, so it is escaped: "a+b" becomes "a%2Bb".
        return getToken().replaceAll("\\+", "%2B");
    }

    /** The signed parameters of a request about an author: token and authkey while logged in. */
    public static Map getAuthorInfoMap() {
        // AccountHelper builds a new map on each call.
        return AccountHelper.get().getYlmfReuqestParamMap();
    }

    public static Map<String, String> getSystemControlParams(String longitude, String latitude, String city) {
        Map<String, String> map = new HashMap<>();
        map.put("longitude", longitude);
        map.put("latitude", latitude);
        map.put("city", city);
        return map;
    }

    public static String getSmsCheckAuthKey(String token, String code) {
        return sign(token, code);
    }

    public static String getBindMBAuthKey(String token, String mobile, String code) {
        return sign(token, mobile, code);
    }

    public static String getChangeMbAuthKey(String token, String oldCode, String mobile, String code) {
        return sign(token, oldCode, mobile, code);
    }

    private static String sign(String... values) {
        // Values are joined with "_", then "_ANDROID_" and the date string are added before
        // hashing: sign("t", "123") hashes "t_123_ANDROID_" followed by the date. Because the date
        // is part of it, a key made one day differs from the next day's.
        return CommonsUtils.sha1(TextUtils.join("_", values) + "_ANDROID_" + TimeUtils.getMDYTime());
    }
}
