/*
 * Sets up a WebView for browsing and tears it down. webSetting turns on JavaScript, storage, zoom
 * and geolocation, picks the mobile or desktop user agent, and adds a JsInterface under JS_NAME.
 * clearWebSetting removes that same name and destroys the view, so it must be the last call made
 * on that WebView.
 */
package com.oblefen.fastbrowser.widget.utils;

import android.content.Context;
import android.os.Build;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.oblefen.fastbrowser.widget.interfaces.JsInterface;

/**
 * 浏览器 WebView 设置：isPhone 为 false 时以电脑版浏览器标识访问
 */
public class WebViewSettingUtils {
    private static final String JS_NAME = "Js114la";
    private static final String PC_USER_AGENT = "Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/70.0.3538.102 Safari/537.36";

    public static void webSetting(Context context, boolean isPhone, WebView webView) {
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setDomStorageEnabled(true);
        settings.setDatabaseEnabled(true);
        settings.setAllowFileAccess(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setSupportZoom(true);
        settings.setBuiltInZoomControls(true);
        settings.setDisplayZoomControls(false);
        settings.setGeolocationEnabled(true);
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // From Lollipop on, mixed HTTP content on HTTPS pages uses compatibility mode; earlier
            // versions have no such setting.
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        // isPhone true keeps the system default user agent; false sends PC_USER_AGENT, so sites
        // see a desktop browser.
        settings.setUserAgentString(isPhone ? WebSettings.getDefaultUserAgent(context) : PC_USER_AGENT);
        webView.addJavascriptInterface(new JsInterface(), JS_NAME);
    }

    public static void clearWebSetting(Context context, WebView webView) {
        webView.stopLoading();
        webView.removeJavascriptInterface(JS_NAME);
        webView.setWebChromeClient(null);
        // A plain WebViewClient replaces the app's own client before teardown.
        webView.setWebViewClient(new WebViewClient());
        webView.clearHistory();
        webView.removeAllViews();
        // Comes last: the WebView cannot be used after destroy.
        webView.destroy();
    }
}
