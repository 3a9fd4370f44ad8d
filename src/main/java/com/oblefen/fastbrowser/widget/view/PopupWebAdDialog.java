/*
 * Shows a full-screen, transparent dialog whose WebView loads a web ad URL and exposes a
 * JavaScript bridge named Js114la to the page. The page can ask for a login screen, close the
 * dialog, open URLs in other screens, or read a JSON blob of client info. The token and auth key
 * go into that blob only when the user is logged in and the page currently loading shares scheme,
 * host and port with the ad URL.
 */
package com.oblefen.fastbrowser.widget.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.google.gson.Gson;
import com.oblefen.fastbrowser.commonlibrary.base.BaseApplication;
import com.oblefen.fastbrowser.commonlibrary.base.account.AccountHelper;
import com.oblefen.fastbrowser.commonlibrary.base.account.model.Account;
import com.oblefen.fastbrowser.commonlibrary.utils.CommonsUtils;
import com.oblefen.fastbrowser.commonlibrary.utils.LocationMgr;
import com.oblefen.fastbrowser.commonlibrary.utils.UIHelper;
import com.oblefen.fastbrowser.commonlibrary.utils.YyslBaseDialog;
import com.oblefen.fastbrowser.widget.R;

public class PopupWebAdDialog extends YyslBaseDialog {
    private WebView mWebView;
    private String webAdUrl;
    /**
     * Written on the UI thread in onPageStarted and read by bridge calls, which WebView runs on a
     * separate thread, so volatile makes the latest value visible.
     */
    private volatile String mCurrentUrl;

    public PopupWebAdDialog(@NonNull Context context, String webAdUrl) {
        super(context);
        this.webAdUrl = webAdUrl;
        Window dialogWindow = getWindow();
        dialogWindow.setGravity(Gravity.CENTER);
        //这个是整个内容的外部区域
        dialogWindow.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        //这句设置该对话框的背景为透明色，解决了外部区域依然是黑色的问题
        dialogWindow.setBackgroundDrawableResource(android.R.color.transparent);

        setCanceledOnTouchOutside(false);

        // webAdUrl must already be set here, because initDialogView passes it to loadUrl.
        initDialogView();
    }

    @Override
    protected View dialogBindView(final Context context) {
        return LayoutInflater.from(context).inflate(R.layout.dialog_popup_web_ad, null);
    }

    @SuppressLint("JavascriptInterface")
    private void initDialogView() {
        mWebView = (WebView) findView(R.id.ad_webview);
        //在WebView内部打开链接
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // Recorded before each page load so later bridge calls can check which origin the
                // caller is on, including after in-page navigation or redirects.
                mCurrentUrl = url;
                super.onPageStarted(view, url, favicon);
            }
        });
        mWebView.setWebChromeClient(new WebChromeClient());
        //支持JavaScript
        WebSettings webSettings = mWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        // Page script calls the @JavascriptInterface methods below through this name.
        mWebView.addJavascriptInterface(new JsInterface(), "Js114la");//定义一个JS接口
        mWebView.setBackgroundColor(Color.TRANSPARENT);
        mWebView.getBackground().setAlpha(0);
        //打开网址
        mWebView.loadUrl(webAdUrl);
    }

    /**
     * Compares scheme and host case-insensitively and port exactly; either URL being null yields
     * false.
     */
    private boolean isAdOrigin(String url) {
        if (url == null || webAdUrl == null) {
            return false;
        }
        Uri cur = Uri.parse(url);
        Uri ad = Uri.parse(webAdUrl);
        // getPort returns -1 when no port is written, so an https ad URL without a port and a page
        // URL with an explicit :443 do not match.
        return cur.getScheme() != null && cur.getScheme().equalsIgnoreCase(ad.getScheme())
                && cur.getHost() != null && cur.getHost().equalsIgnoreCase(ad.getHost())
                && cur.getPort() == ad.getPort();
    }


    /**
     * 注册JS供页面调用
     */
    private class JsInterface {

        @JavascriptInterface
        public void handle114laClientLogin() {
            // Opens the login route only when not logged in, so repeated calls while logged in do
            // nothing.
            if (!AccountHelper.get().isYlmfLogin()) {
                UIHelper.launchARouter("/mylibrary/my_login");
            }
        }

        @JavascriptInterface
        public void homeadClose() {
            // Lets the ad page close the dialog itself.
            dismiss();
        }

        @JavascriptInterface
        public String getUserInfoString() {
            String versionName = CommonsUtils.getVersionName(getContext());
            String ad = LocationMgr.instance().getLocInfoForAd();

            Account account;
            // Credentials are released only to the ad's own origin; any other page gets empty
            // strings in their place.
            if (AccountHelper.get().isYlmfLogin() && isAdOrigin(mCurrentUrl)) {
                String token = AccountHelper.get().getToken();
                String authkey = AccountHelper.get().getAuthkey();
                account = new Account(token, authkey, "ANDROID", ad, versionName);
            } else {
                account = new Account("", "", "ANDROID", ad, versionName);
            }
            try {
                Gson gson = new Gson();
                String jsonString = gson.toJson(account);

                return jsonString;
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Reached only if Gson serialization throws, so the page receives an empty string
            // instead of JSON.
            return "";
        }

        @JavascriptInterface
        public void pushWeb(String url, int type) {
            // Types 1 and 2 are passed through with true, type 3 with false, and any other value
            // becomes false with type 0.
            if (type == 1 || type == 2) {
                UIHelper.start(BaseApplication.getAppContext(), url, 1, true, type);
            } else if (type == 3) {
                UIHelper.start(BaseApplication.getAppContext(), url, 1, false, 3);
            } else {
                UIHelper.start(BaseApplication.getAppContext(), url, 1, false, 0);
            }
        }

    }
}
