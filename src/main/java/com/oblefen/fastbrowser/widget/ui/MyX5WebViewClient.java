/*
 * Handles navigation and history for a Tencent X5 WebView. Web links load in the view, other
 * schemes are sent out as a browsable ACTION_VIEW intent, and pages that finish with a URL and a
 * title are stored in browse history. The URL captured in onPageStarted is the only state, and
 * shouldOverrideUrlLoading compares each requested link against it.
 */
package com.oblefen.fastbrowser.widget.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;

import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.yc.yclibrary.YcStringUtils;
import com.oblefen.fastbrowser.greendao.utils.GreenDaoSaveUtils;

public class MyX5WebViewClient extends WebViewClient {
    private String startUrl;
    private Context mContext;
    public MyX5WebViewClient(Context context) {
        this.mContext=context;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        // Captured after the superclass call, from view.getUrl() rather than the url argument.
        startUrl = view.getUrl();
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (url.startsWith("http:") || url.startsWith("https:")) {
            if (YcStringUtils.isEmpty(startUrl) || !startUrl.equals(url)) {
                return super.shouldOverrideUrlLoading(view, url);
            } else {
                view.loadUrl(url);
                return true;
            }
        } else if (url.startsWith("http:") || url.startsWith("https:")) {
            return false;
        }
        // A scheme the view does not load itself is given to any app that accepts it. When none
        // does, the exception is only printed and true is still returned.
        try {
            Uri uri = Uri.parse(url);
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            intent.addCategory(Intent.CATEGORY_BROWSABLE);
            intent.setComponent(null);
            intent.setSelector(null);
            intent.setData(uri);
            mContext.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

    @Override
    public void onPageFinished(WebView webView, String url) {
        super.onPageFinished(webView, url);
        // Saving waits until the page has both a non-empty URL and a non-empty title.
        if (!YcStringUtils.isEmpty(webView.getUrl())&&!YcStringUtils.isEmpty(webView.getTitle())){
            Bundle arguments=new Bundle();
            arguments.putString("url",webView.getUrl());
            arguments.putString("WebViewTitle",webView.getTitle());
            GreenDaoSaveUtils.saveBrowseHistory(arguments);
        }
    }
}
