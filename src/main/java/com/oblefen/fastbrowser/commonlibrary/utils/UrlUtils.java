/*
 * Static helpers that decide whether typed text is a URL, a search or an offline-download link,
 * and that normalize URLs before use. smartUrlFilter is the main path: it accepts a known scheme
 * as is, expands a bare web address with URLUtil.guessUrl, or builds a search URL.
 * getRequestParameUrl adds account request parameters and page-specific query values to an
 * outgoing URL. The class holds only constants and compiled patterns, so the methods are
 * independent and can be called in any order.
 */
package com.oblefen.fastbrowser.commonlibrary.utils;

import android.util.Patterns;
import android.webkit.URLUtil;

import com.oblefen.fastbrowser.commonlibrary.base.account.AccountHelper;

import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class UrlUtils {

    public static String OFFLINE_URL_REG = "((?i)((ed2k|thunder)://)|(magnet):\\?)[^\\s]+";
    public static final String QUERY_PLACE_HOLDER = "%s";
    /**
     * Compiled once at class load, so later assignments to the non-final OFFLINE_URL_REG do not
     * change this pattern.
     */
    private static final Pattern OFFLINE_PATTERN = Pattern.compile(OFFLINE_URL_REG);
    private static final Pattern ACCEPTED_URI_SCHEMA = Pattern.compile(
            "(?i)((?:http|https|file|chrome):\\/\\/|(?:inline|about|javascript):|" + "(?:.*:.*@))" + "(.*)");


    private static final Pattern STRIP_URL_PATTERN = Pattern.compile("^http://(.*?)/?$");

    private UrlUtils() {
    }

    public static String stripUrl(String url) {
        if (url == null) return null;
        Matcher m = STRIP_URL_PATTERN.matcher(url);
        if (m.matches()) {
            return m.group(1);
        } else {
            return url;
        }
    }

    /**
     * inUrl must be non-null because it is trimmed first. The result is a scheme-normalized URL, a
     * guessed URL, a search URL, or null when the text is not a URL and canBeSearch is false.
     */
    public static String smartUrlFilter(String inUrl, boolean canBeSearch, String searchUrl) {

        boolean hasSpace = false;
        String inUrl1 = inUrl.trim();
        if (inUrl1.indexOf(' ') != -1) hasSpace = true;
        Matcher matcher = ACCEPTED_URI_SCHEMA.matcher(inUrl1);
        if (matcher.matches()) {
            String schema = matcher.group(1);
            String lcSchema = schema.toLowerCase(Locale.ROOT);
            if (!lcSchema.equals(schema)) {
                inUrl1 = lcSchema + matcher.group(2);
            }
            // Spaces are encoded as %20 only when the whole string still matches a web URL;
            // otherwise it is returned with its spaces.
            if (hasSpace && Patterns.WEB_URL.matcher(inUrl1).matches()) {
                return inUrl1.replace(" ", "%20");
            }
            return inUrl1;
        } else {
            if (!hasSpace) {
                Matcher match = Patterns.WEB_URL.matcher(inUrl1);
                if (match.matches()) {
                    return URLUtil.guessUrl(inUrl1);
                }
            }
            if (canBeSearch) {
                // The trimmed text is placed where "%s" appears in searchUrl.
                return URLUtil.composeSearchUrl(inUrl1, searchUrl,
                        QUERY_PLACE_HOLDER);
            }
        }
        return null;
    }

    static String fixUrl(String inUrl) {

        int colon = inUrl.indexOf(':');

        boolean allLower = true;
        if (colon > 0) {
            for (int index = 0; index < colon; index++) {
                char ch = inUrl.charAt(index);
                if (!Character.isLetter(ch)) {
                    break;
                }
                allLower &= Character.isLowerCase(ch);
                // Lowercasing happens only at the last character before the colon. A non-letter
                // anywhere in the scheme breaks the loop first and leaves it unchanged.
                if (index == colon - 1 && !allLower) {
                    inUrl = inUrl.substring(0, colon).toLowerCase(Locale.ROOT)
                            + inUrl.substring(colon);
                }
            }
        }

        if (inUrl.startsWith("http://") || inUrl.startsWith("https://")) {
            return inUrl;
        }
        if (inUrl.startsWith("http:") || inUrl.startsWith("https:")) {
            if (inUrl.startsWith("http:/") || inUrl.startsWith("https:/")) {
                // The first slash follows the colon, so doubling it gives "://".
                inUrl = inUrl.replaceFirst("/", "//");
            } else {
                inUrl = inUrl.replaceFirst(":", "://");
            }
        }
        return inUrl;

    }


    /**
     * Maps null and any content: or browser: URL to an empty string; every other URL passes
     * through unchanged.
     */
    static String filteredUrl(String url) {

        if (url == null) {
            return "";
        }

        if (url.startsWith("content:") || url.startsWith("browser:")) {
            return "";
        }

        return url;
    }


    public static boolean isOfflineDownloadUrl(String url) {
        // url must be non-null; the whole string must be an ed2k, thunder or magnet link followed
        // only by non-whitespace.
        return OFFLINE_PATTERN.matcher(url).matches();
    }

    public static boolean isUrl(String url) {
        if (url == null || url.isEmpty()) {
            return false;
        }

        Pattern p = Patterns.WEB_URL;
        Matcher m = p.matcher(url);
        return m.matches();
    }

    public static boolean isAvailUrlWithChinese(String url) {
        boolean isurl = false;
        try {
            // Accepts either an http(s) URL with a dotted host or a bare dotted domain ending in
            // one of the listed suffixes; the pattern is compiled on every call.
            Pattern pat = Pattern.compile("(^\\s*http[s]?:\\/\\/([\\w-]+\\.)+[\\w-]+([\\w-.\\/;()@+,#-$_!:?%&=]*)?)|" +
                    "(^\\s*([a-zA-Z0-9_-]+\\.)+(com|cn|net|org|asia|cc|biz|tv|me|pw|wang|im|hk|info|mobi|name|gov|fm)(\\/[a-zA-Z0-9_/.\\-?%&amp;=:]*)?)");
            Matcher mat = pat.matcher(url);
            return mat.matches();
        } catch (Exception e) {

        }
        return isurl;
    }

    public static String getRequestParameUrl(String url) {

        String reqParamStr = AccountHelper.get().getYlmfReuqestParam();

        if (url.indexOf("token=") == -1 && reqParamStr != null && !reqParamStr.isEmpty()) {
            if (url.indexOf("?") != -1) {
                url += "&" + reqParamStr + "&client=android";
            } else {
                url += "?" + reqParamStr + "&client=android";
            }
        }

        if (url.indexOf(".com/s/detail") != -1) {
            if (url.indexOf("?") != -1) {
                url += "&page=1";
            } else {
                url += "?page=1";
            }
        }

        if (url.indexOf(".com/j/detail") != -1) {
            if (url.indexOf("?") != -1) {
                url += "&location=" + LocationMgr.instance().getLocation();
            } else {
                url += "?location=" + LocationMgr.instance().getLocation();
            }
        }
        return url;
    }

}
