/*
 * Applies one shared set of WebView settings, so pages fit the screen width and zoom is switched
 * on or off as asked.
 */
package com.melverel.browser.util;

import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class ViewUtils {

    /**
     * 网页在本 WebView 内打开, 按屏幕宽度适配; supportZoom 决定能否缩放
     */
    public static void initWebView(WebView webView, boolean supportZoom) {
        WebSettings settings = webView.getSettings();
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setSupportZoom(supportZoom);
        settings.setBuiltInZoomControls(supportZoom);
        // With zoom on, pinch gestures still work but the on-screen zoom buttons stay hidden.
        settings.setDisplayZoomControls(false);
        webView.setWebViewClient(new WebViewClient());
    }
}
