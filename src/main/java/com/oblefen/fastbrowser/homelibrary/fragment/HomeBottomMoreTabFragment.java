/*
 * Hosts one browser page of the HomeActivity more-tab area in a WebView built in code, with a
 * search bar above it. initView builds the WebView, progress bar and clients and registers for
 * events; initData then loads the page described by the arguments through refreshPageData and
 * setPageData, and relies on initView having set mHomeActivity and mWebView. Page callbacks toggle
 * the error view and the close/refresh button, write the final url and title back into the
 * arguments and post "updateMoreTabTitle" with the page position. HomeActivity forwards back and
 * forward presses, search results return through onActivityResult with request code 100, and
 * EventBus messages trigger screenshots, reloads and sharing.
 */
package com.oblefen.fastbrowser.homelibrary.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.yc.yclibrary.YcLogUtils;
import com.yc.yclibrary.YcStringUtils;
import com.oblefen.fastbrowser.commonlibrary.base.BaseFragment;
import com.oblefen.fastbrowser.commonlibrary.base.Constants;
import com.oblefen.fastbrowser.commonlibrary.base.UrlConfig;
import com.oblefen.fastbrowser.commonlibrary.base.account.AccountHelper;
import com.oblefen.fastbrowser.commonlibrary.bean.MessageEvent;
import com.oblefen.fastbrowser.commonlibrary.interfaces.OnSimpleClickListener;
import com.oblefen.fastbrowser.commonlibrary.presenter.BasePresenter;
import com.oblefen.fastbrowser.commonlibrary.utils.CommonHelper;
import com.oblefen.fastbrowser.commonlibrary.utils.StringUtils;
import com.oblefen.fastbrowser.commonlibrary.utils.UIHelper;
import com.oblefen.fastbrowser.commonlibrary.utils.YcScreenCaptureUtils;
import com.oblefen.fastbrowser.homelibrary.HomeActivity;
import com.oblefen.fastbrowser.homelibrary.R;
import com.oblefen.fastbrowser.homelibrary.bean.HomeBottomMoreTabEchelonBean;
import com.oblefen.fastbrowser.homelibrary.ui.HomeBottomMoreTabSearchActivity;
import com.oblefen.fastbrowser.homelibrary.utils.DataUtils;
import com.oblefen.fastbrowser.widget.large_image.ImageViewerActivity;
import com.oblefen.fastbrowser.widget.ui.MyWebChromeClient;
import com.oblefen.fastbrowser.widget.ui.MyWebViewClient;
import com.oblefen.fastbrowser.widget.ui.MyWebViewDownloadListener;
import com.oblefen.fastbrowser.widget.utils.DialogUtils;
import com.oblefen.fastbrowser.widget.utils.ShareUtils;
import com.oblefen.fastbrowser.widget.utils.WebViewSettingUtils;

import java.io.InputStream;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HomeBottomMoreTabFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Index of this tab; compared with the "page" value of "from_home" events and sent with
     * "updateMoreTabTitle". Stays 0 until arguments or a search result set it.
     */
    private int mPagePosition = 0;
    private HomeActivity mHomeActivity;
    private WebView mWebView;
    private String mUrl;
    private String mSearchContent;
    private String mTabTitle;
    private String mWebViewTitle;

    public static boolean ScreenCapture = true;
    private FrameLayout mWebviewFragment;
    private FrameLayout mFlSearch;
    private TextView mTvSearchDesc;
    private ImageView mIvSearchClose;
    private Bundle mBundle;
    private LinearLayout mLlHomeBottomMoreTab;

    //webView自定义加载错误界面
    private LinearLayout mLlWebviewError;
    private ProgressBar mPageLoadingProgressBar = null;
    /**
     * Kept so uploadCallback can hand file chooser results back to the same chrome client.
     */
    private MyWebChromeClient x5WebChromeClient;

    public static HomeBottomMoreTabFragment newInstance() {
        HomeBottomMoreTabFragment fragment = new HomeBottomMoreTabFragment();
        return fragment;
    }

    @Override
    protected int initLayoutInflater() {
        return R.layout.fragment_home_bottom_more_tab;
    }

    @Override
    public void initView(View view) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // This only takes effect when called before any WebView is created, so it precedes the
            // construction below; it lets the whole document be drawn, which the "from_home"
            // screenshot capture uses.
            WebView.enableSlowWholeDocumentDraw();
        }
        // Registered here but unregistered in onDestroyView, so events stop once the view is gone
        // even if the fragment itself lives on.
        CommonHelper.get().registerEventBus(this);
        mHomeActivity = (HomeActivity) getActivity();
        mWebviewFragment = (FrameLayout) view.findViewById(R.id.frame_layout_webView);
        mLlWebviewError = (LinearLayout) view.findViewById(com.oblefen.fastbrowser.widget.R.id.ll_webview_error);
        mLlWebviewError.setOnClickListener(this);
        // The WebView is created in code and added full-size to the frame, so onDestroy can detach
        // it from that frame before tearing it down.
        mWebView = new WebView(getActivity());
        mWebviewFragment.addView(mWebView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mTvSearchDesc = (TextView) view.findViewById(R.id.tv_search_desc);
        mFlSearch = (FrameLayout) view.findViewById(R.id.fl_search);
        mFlSearch.setOnClickListener(this);
        mLlHomeBottomMoreTab = (LinearLayout) view.findViewById(R.id.ll_home_bottom_more_tab);
        mIvSearchClose = (ImageView) view.findViewById(R.id.iv_search_close);
        mIvSearchClose.setOnClickListener(this);
        //进度条布局
        initProgressBar(view);
        // The progress bar must be looked up before this call, because the chrome client is
        // constructed with it.
        setWebViewSetting(view);

    }

    private void initProgressBar(View v) {
        mPageLoadingProgressBar = (ProgressBar) v.findViewById(com.oblefen.fastbrowser.widget.R.id.progressBar);
        mPageLoadingProgressBar.setMax(100);
        mPageLoadingProgressBar.setProgressDrawable(getResources().getDrawable(com.oblefen.fastbrowser.widget.R.drawable.color_progressbar));
    }

    @Override
    public void initData() {
        // Keeps the same Bundle object so onPageFinished can write the final url and title back
        // into it.
        mBundle = getArguments();
        if (mBundle != null) {
            refreshPageData(mBundle);
        }
        // Starts with forward disabled and back enabled; onPageFinished later sets forward from
        // canGoForward.
        mHomeActivity.updateMoreTabBottomForwardState(false);
        mHomeActivity.updateBottomBackState(true);
    }

    /**
     * Goes back in page history when there is any; otherwise asks HomeActivity to close this page
     * fragment. The bundle is only logged.
     */
    public void fromeHomeDataToBack(Bundle bundle) {
        YcLogUtils.eTag("tag", bundle.toString());
        if (mWebView != null && mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            mHomeActivity.closePageFragment();
        }
    }

    public void fromeHomeDataToGo(Bundle bundle) {
        YcLogUtils.eTag("tag", bundle.toString());
        // With nothing ahead in history this call does nothing.
        if (mWebView != null && mWebView.canGoForward()) {
            mWebView.goForward();
        }
    }

    public void refreshPageData(Bundle bundle) {
        mUrl = (String) bundle.get("url");
        // The bundle must hold an int under "pagePosition": the cast unboxes the value, so a
        // missing key throws.
        mPagePosition = (int) bundle.get("pagePosition");
        mTabTitle = (String) bundle.get("tabTitle");
        mSearchContent = (String) bundle.get("searchContent");
        mWebViewTitle = (String) bundle.get("WebViewTitle");
        setPageData();
    }

    private void setPageData() {
        mWebView.loadUrl(mUrl);
        // Shows the stored page title when a tab title is present, else the search text; e.g.
        // tabTitle "News" with WebViewTitle "Front page" shows "Front page", while an empty
        // tabTitle shows searchContent.
        if (!YcStringUtils.isEmpty(mTabTitle)) {
            mTvSearchDesc.setText(mWebViewTitle);
        } else {
            mTvSearchDesc.setText(mSearchContent);
        }
    }

    private void setWebViewSetting(View view) {
        mWebView.setWebViewClient(new MyWebViewClient(getActivity()) {
            @Override
            public void onPageStarted(WebView webView, String url, Bitmap bitmap) {
                super.onPageStarted(webView, url, bitmap);
                mLlWebviewError.setVisibility(View.GONE);
                mWebviewFragment.setVisibility(View.VISIBLE);
                // The close button stays disabled while loading; onPageFinished re-enables it with
                // the refresh icon, and a click on it reloads the page.
                mIvSearchClose.setEnabled(false);
                mIvSearchClose.setImageResource(com.oblefen.fastbrowser.widget.R.drawable.toolbar_close);
            }

            @Override
            public void onPageFinished(WebView webView, String url) {
                super.onPageFinished(webView, url);
                mIvSearchClose.setEnabled(true);
                mIvSearchClose.setImageResource(com.oblefen.fastbrowser.widget.R.drawable.toolbar_refresh);
                //页面详情;
                mWebViewTitle = webView.getTitle();
                mUrl = webView.getUrl();
                // Writes the final url and title back into the arguments, so later reads see the
                // page actually shown. Skipped when no arguments were set.
                if (mBundle != null) {
                    // Later reads of the arguments, such as refreshPageData, then see the page
                    // actually shown rather than the one first requested.
                    mBundle.putString("url", mUrl);
                    mBundle.putString("WebViewTitle", mWebViewTitle);
                }
                mTvSearchDesc.setText(mWebViewTitle);
                // Forward-button state is pushed to HomeActivity only on API 16 and above.
                if (Integer.parseInt(Build.VERSION.SDK) >= Build.VERSION_CODES.JELLY_BEAN) {
                    changGoForwardButton(webView);
                }
                // This local Bundle shadows the field, so the posted message is a separate object
                // from the arguments updated above.
                Bundle mBundle = new Bundle();
                mBundle.putString("tabTitle", mWebViewTitle);
                mBundle.putInt("pagePosition", mPagePosition);
                mBundle.putString("url", mUrl);
                // Carries title, position and url so listeners can update the tab matching
                // mPagePosition.
                CommonHelper.get().sendEventBusMessage("updateMoreTabTitle", mBundle);
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                // This overload is invoked only on API 23 and above; only main-frame failures swap
                // in the error view, so a failing image or script leaves the page shown.
                if (request.isForMainFrame()) {
                    // 在这里显示自定义错误页
                    mLlWebviewError.setVisibility(View.VISIBLE);
                    mWebviewFragment.setVisibility(View.GONE);
                }
            }
        });
        x5WebChromeClient = new MyWebChromeClient(getActivity(), mPageLoadingProgressBar);
        mWebView.setWebChromeClient(x5WebChromeClient);
        mWebView.setDownloadListener(new MyWebViewDownloadListener(getActivity()));
        // Defaults to true when the "isPhone" preference has never been stored.
        boolean isPhone = AccountHelper.getSP().getBoolean("isPhone", true);
        //设置所有的参数
        WebViewSettingUtils.webSetting(getActivity(), isPhone, mWebView);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.fl_search) {
            // Opens the search screen with request code 100, passing position, search text and
            // current url; onActivityResult reads the same keys back.
            Intent intent = new Intent(getActivity(), HomeBottomMoreTabSearchActivity.class);
            intent.putExtra("tag", "HomeBottomMoreTabFragment");
            intent.putExtra("pagePosition", mPagePosition);
            intent.putExtra("searchContent", mSearchContent);
            intent.putExtra("url", mUrl);
            startActivityForResult(intent, 100);
            getActivity().overridePendingTransition(0, 0);
        } else if (id == R.id.iv_search_close) {
            mWebView.reload();
        } else if (id == R.id.ll_webview_error) {
            // A tap on the error view retries by reloading; onPageStarted then hides the error
            // view again.
            mWebView.reload();
        }
    }

    /**
     * Optionally removes the old bitmap under the key first, then stores copyBitmap under it and
     * records only the key on the bean, so the bean refers to the image by key.
     */
    public void saveMoreTabBitmap(String bitmapKey, boolean isRemoveBitmap, Bitmap copyBitmap, HomeBottomMoreTabEchelonBean homeBottomMoreTabEchelonBean) {
        if (isRemoveBitmap) {
            DataUtils.getInstance().removeBitmap(bitmapKey);
        }
        DataUtils.getInstance().saveBitmap(bitmapKey, copyBitmap);
        homeBottomMoreTabEchelonBean.setBmImage(bitmapKey);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data != null) {
            // A cancelled search leaves the current page as it is.
            if (requestCode == 100 && resultCode == Activity.RESULT_OK) {
                // Falls back to position 0 when the result carries no "pagePosition".
                mPagePosition = data.getIntExtra("pagePosition", 0);
                mUrl = data.getStringExtra("url");
                mTabTitle = data.getStringExtra("tabTitle");
                mSearchContent = data.getStringExtra("searchContent");
                // mWebViewTitle is not changed here; the search bar text follows the tab title
                // check in setPageData until onPageFinished sets the new title.
                setPageData();
            }
        }
    }

    public void uploadCallback(int requestCode, int resultCode, @Nullable Intent data) {
        // Only results for the Android 5 file chooser request code reach the chrome client; all
        // other codes are ignored.
        if (requestCode == Constants.FILECHOOSER_RESULTCODE_FOR_ANDROID_5) {
            if (x5WebChromeClient != null) {
                x5WebChromeClient.onResult(requestCode, resultCode, data);
            }
        }
    }

    @Override
    public void onDestroy() {
        // Detaches the WebView from its frame, then passes it to clearWebSetting and drops the
        // reference, so getWebView returns null afterwards.
        if (mWebviewFragment != null) {
            mWebviewFragment.removeAllViews();
        }
        if (mWebView != null) {
            WebViewSettingUtils.clearWebSetting(getActivity(), mWebView);
            mWebView = null;
        }
        super.onDestroy();
        YcLogUtils.eTag("tag", "浏览 - " + mPagePosition + " - " + "界面销毁");
        ShareUtils.getInstance().cleanDialog();
    }

    public WebView getWebView() {
        return mWebView;
    }

    /**
     * 改变底部导航栏前进按钮的状态
     */
    public void changGoForwardButton(WebView view) {
        if (view != null) {
            YcLogUtils.eTag("tag", "页面结束 : 前进按钮状态 : " + view.canGoForward());
            mHomeActivity.updateMoreTabBottomForwardState(view.canGoForward());
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        CommonHelper.get().unregisterEventBus(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
        if (event == null) {
            return;
        }
        final String tag = event.getTag();
        final Map map = event.getMap();
        Bundle bundle = event.getBundle();
        if ("from_home".equals(tag)) {
            int page = bundle.getInt("page");
            // Only the fragment whose position equals the event's page captures; e.g. a
            // "from_home" event with page 2 is ignored by every tab except position 2.
            if (mPagePosition == page) {
                DialogUtils.showLoading(getActivity(), "正在截屏,请稍后...");
                Bitmap imgBitmap = YcScreenCaptureUtils.captureWebView(mWebView);
                // The loading dialog shown above is dismissed in this callback just before the
                // image viewer opens with the prepared stream.
                YcScreenCaptureUtils.prepareForShareInView(imgBitmap, new OnSimpleClickListener<InputStream>() {
                    @Override
                    public void onCallBack(InputStream inputStream) {
                        DialogUtils.dismissLoading();
                        //开启图片预览
                        ImageViewerActivity.launch(getActivity(), inputStream);
                    }
                });
            }
        } else if ("loginStateChange".equals(tag)) {
            mWebView.reload();
        } else if ("js_umeng_share".equals(tag)) {
            // Shares the url, title and picPath from the map; an event without a map does nothing.
            if (map != null) {
                String url = (String) map.get("url");
                String title = (String) map.get("title");
                String picPath = (String) map.get("picPath");
                ShareUtils.getInstance().umengShare(getActivity(), url, title, picPath, new ShareClickListener());
            }
        } else if ("browser_activity_my_activity_umeng_share".equals(tag)) {
            if (map != null) {
                String url = (String) map.get("url");
                // This branch passes an empty icon url and a null bitmap; shareUrl adds the page's
                // own share parameters.
                String p = "";
                String title = (String) map.get("title");
                Bitmap bitmap = null;
                shareUrl(url, p, title, bitmap);
            }
        }
    }

    /**
     * webView友盟分享
     *
     * @param mUrl   需要分享的链接
     * @param p      分享图标的url
     * @param title  标题
     * @param bitmap
     */
    private void shareUrl(final String mUrl, final String p, final String title, final Bitmap bitmap) {
        // The script result arrives asynchronously in onReceiveValue, and its toString is passed
        // as the first share argument along with url, icon, title and bitmap.
        mWebView.evaluateJavascript("OOFJSInterfaceShareParams()", new ValueCallback() {

            @Override
            public void onReceiveValue(Object o) {
                ShareUtils.getInstance().umengShare(getActivity(), o.toString(), mUrl, p, title, bitmap, new ShareClickListener());
            }
        });
    }

    /**
     * After a share callback, opens the integral rule page only when UrlConfig returns a valid web
     * url; otherwise nothing happens.
     */
    public class ShareClickListener implements com.oblefen.fastbrowser.umshare.interfaces.OnSimpleClickListener {

        @Override
        public void onCallBack(Object o) {
            String integralRule = UrlConfig.getIntegralRule();
            if (StringUtils.isWebUrl(integralRule)) {
                UIHelper.start(getActivity(), integralRule, 0, false, 1);
            }
        }
    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }
}
