/*
 * A WebView browser screen reached through the ARouter path "/widget/browser". initView injects
 * the intent extras, builds the WebView and wires the bottom bar, and initData then chooses the
 * start URL and loads it. WebView client callbacks keep the title, the refresh button, the forward
 * arrow and the error layout in step with page loads. EventBus messages carry favourite state,
 * share requests, screenshot requests and rebate actions into the page. Starring goes through
 * MarkFavPresenter and comes back in mMarkFavListener, and the search screen returns a new URL
 * through onActivityResult with request code 1003.
 */
package com.oblefen.fastbrowser.widget.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.ValueCallback;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.umeng.socialize.UMShareAPI;
import com.yc.yclibrary.YcLogUtils;
import com.yc.yclibrary.YcStringUtils;
import com.oblefen.fastbrowser.commonlibrary.base.BaseActivity;
import com.oblefen.fastbrowser.commonlibrary.base.BaseApplication;
import com.oblefen.fastbrowser.commonlibrary.base.Constants;
import com.oblefen.fastbrowser.commonlibrary.base.StatisticsUtils;
import com.oblefen.fastbrowser.commonlibrary.base.UrlConfig;
import com.oblefen.fastbrowser.commonlibrary.base.account.AccountHelper;
import com.oblefen.fastbrowser.commonlibrary.bean.MessageEvent;
import com.oblefen.fastbrowser.commonlibrary.interfaces.AttachView;
import com.oblefen.fastbrowser.commonlibrary.interfaces.OnSimpleClickListener;
import com.oblefen.fastbrowser.commonlibrary.presenter.MarkFavPresenter;
import com.oblefen.fastbrowser.commonlibrary.utils.CommonHelper;
import com.oblefen.fastbrowser.commonlibrary.utils.StringUtils;
import com.oblefen.fastbrowser.commonlibrary.utils.ToastUtils;
import com.oblefen.fastbrowser.commonlibrary.utils.UIHelper;
import com.oblefen.fastbrowser.commonlibrary.utils.YcScreenCaptureUtils;
import com.oblefen.fastbrowser.mylibrary.interfaces.HistoryMgr;
import com.oblefen.fastbrowser.widget.R;
import com.oblefen.fastbrowser.widget.bean.rebate.RebateShareBean;
import com.oblefen.fastbrowser.widget.bean.rebate.RebateUserStatusBean;
import com.oblefen.fastbrowser.widget.large_image.ImageViewerActivity;
import com.oblefen.fastbrowser.widget.mvp.presenter.BrowserPresenter;
import com.oblefen.fastbrowser.widget.mvp.view.IBrowserView;
import com.oblefen.fastbrowser.widget.utils.DialogUtils;
import com.oblefen.fastbrowser.widget.utils.ShareUtils;
import com.oblefen.fastbrowser.widget.utils.UploadHandler;
import com.oblefen.fastbrowser.widget.utils.WebViewSettingUtils;

import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

@Route(path = "/widget/browser")
public class BrowserActivity extends BaseActivity<IBrowserView, BrowserPresenter<IBrowserView>> implements IBrowserView, View.OnClickListener {

	private static final int MAX_LENGTH = 14;
	public static final int MSG_OPEN_TEST_URL = 0;
	public static final int MSG_INIT_UI = 1;

	@Autowired(name = "url")
	public String mHomeUrl;

	@Autowired(name = "WebViewTitle")
	public String mWebViewTitle;

	@Autowired(name = "tId")
	public int tId;

	/**
	 * Values -2 and -3 hide the bottom bar (and -3 also hides the search box), and values 1 to 3
	 * allow starring. A "my_collection_is_collection" event can overwrite it.
	 */
	@Autowired(name = "type")
	public int type_;

	private URL mIntentUrl;
	private String mCurrentUrl1;

	private String t_ukey;
	private int tid_;
	private String t_title;

	/**
	 * has_star_, tid_ and type_ describe the page shown now. The star_ fields hold a copy taken
	 * when a favourite request is sent, so the reply is read against the request that was actually
	 * made.
	 */
	private boolean has_star_;
	private int star_tid_, star_type_;
	private boolean star_had_;
	private int t_useful_num;
	private boolean t_is_fav;
	private boolean t_is_useful;

	private WebView mWebView;

	private TextView mTvAppBottomTab;
	private ImageView mIvAppBottomTab;
	private ImageView mIvAppBottomBackLeft;
	private ImageView mIvAppBottomBackRight;
	private RelativeLayout mRlAppBottomTab;
	private ImageView mInstrcutionShow;

	private FrameLayout mWebviewFragment;
	private TextView mTvSearchDesc;
	private ProgressBar mPageLoadingProgressBar = null;

	private ImageView mIvSearchClose;
	private UploadHandler mUploadHandler;

	private MyWebChromeClient x5WebChromeClient;
	private final int mUrlStartNum = 0;
	private int mCurrentUrl = 0;
	/**
	 * Built once when the object is created, from mCurrentUrl's starting value 0, so it ends in
	 * "0.html". Later changes to mCurrentUrl do not rebuild it.
	 */
	private String mErrorUrl = "file:///sdcard/outputHtml/html/" + Integer.toString(mCurrentUrl) + ".html";
	private final int disable = 120;
	private final int enable = 255;
	private String fisrtBitmapUrl = "";

	private LinearLayout mLlWebviewError;
	private ShareUtils mShareUtils;

	private MarkFavPresenter mMarkFavPresenter;
	private Bundle mShowBottomMoreMenuBundle;

	@Override
	public void onError(Object e) {
		
	}

	@Override
    public void showLoading() {

    }

    @Override
    public void hideLoading(boolean show) {

    }

    @Override
    protected BrowserPresenter<IBrowserView> createPresenter() {
        return new BrowserPresenter<>();
    }

	@Override
	protected int initLayoutInflater() {
		return R.layout.activity_browser;
	}

	@Override
	public void initView() {
		// On Lollipop and later this must run before any WebView is created, so that full-page
		// WebView capture can draw the whole document and not just the visible area.
		if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP){
			WebView.enableSlowWholeDocumentDraw();
		}

		// Injection has to come before init() and the type_ checks below, because both read the
		// injected fields.
		ARouter.getInstance().inject(this);
		CommonHelper.get().registerEventBus(this);
		Intent intent = getIntent();
		if (intent != null) {
			// With no data URI, getData() returns null and the exception is caught by the generic
			// catch, so mIntentUrl stays null and the "url" extra is used instead.
			try {
				mIntentUrl = new URL(intent.getData().toString());
			} catch (MalformedURLException e) {
				e.printStackTrace();
			} catch (Exception e) {
			}
		}

		// 开启硬件加速
        try {
            if (Integer.parseInt(Build.VERSION.SDK) >= Build.VERSION_CODES.HONEYCOMB){
                getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
                        WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
            }
        } catch (Exception e) {
        }

		mWebviewFragment = (FrameLayout)findViewById(R.id.frame_layout_webView);
		mLlWebviewError = (LinearLayout) findViewById(R.id.ll_webview_error);
		mTvSearchDesc = (TextView)findViewById(R.id.tv_search_desc);
		
		mMarkFavPresenter = new MarkFavPresenter(this);
		mMarkFavPresenter.onCreate();
		mMarkFavPresenter.attachView(mMarkFavListener);
		
		// Order matters here: the button fields must exist before init() attaches the page
		// callbacks that touch mIvSearchClose, and before showTabFlag runs.
		initBtnListenser();
		init();
		updateBottomBackState(true);

		FrameLayout flSearch = findViewById(R.id.fl_search);
		flSearch.setOnClickListener(this);
		LinearLayout llBottom = findViewById(R.id.include_app_bottom);
		// -2 hides only the bottom bar, -3 also hides the search box, and any other type keeps
		// both.
		if (type_ == -2 || type_ == -3)
		{
			llBottom.setVisibility(View.GONE);
			if (type_ == -3)
			{
				flSearch.setVisibility(View.GONE);
			}
		}
	}

	@Override
	public void initData() {
		Intent intent = getIntent();
		System.currentTimeMillis();
		
		// The URL is chosen in three steps, each overriding the last: the "url" extra, then the
		// intent's data URI, then that URI's "url" query parameter.
		if (mIntentUrl != null) {
			mHomeUrl = mIntentUrl.toString();
		}

		mCurrentUrl1 = mHomeUrl;
		mTvSearchDesc.setText(mWebViewTitle);
		if (intent.getData() != null) {
			Uri uri = getIntent().getData();
			if (uri != null) {
				String url = uri.getQueryParameter("url");

				if (!YcStringUtils.isEmpty(url)) {
					mCurrentUrl1 = url;
					mTvSearchDesc.setText(mCurrentUrl1);
				} else {
					// A data URI that has no "url" query parameter closes the screen. finish()
					// does not return early, though, so the loading step below still runs.
					finish();
				}
			}
		}

		// mWebView is null when init() finished early.
		if(mWebView != null && !TextUtils.isEmpty(mCurrentUrl1)) {
			mWebView.loadUrl(mCurrentUrl1);
		}

		showTabFlag(mCurrentUrl1);
	}

	private void initProgressBar() {
		mPageLoadingProgressBar = (ProgressBar)findViewById(R.id.progressBar);
        // Progress is given on a 0 to 100 scale; the chrome client receives this bar and drives
        // it.
        mPageLoadingProgressBar.setMax(100);
        mPageLoadingProgressBar.setProgressDrawable(this.getResources().getDrawable(R.drawable.color_progressbar));
	}

	private void init() {
		// No application context means the screen closes before any WebView is built, and mWebView
		// stays null for the rest of its life.
		if (BaseApplication.getAppContext() == null) {
			finish();
			return;
		}

		try {
			mWebView = new WebView(this);
			if (mWebView == null) {
				finish();
				return;
			}
			mWebviewFragment.addView(mWebView, new FrameLayout.LayoutParams(
					FrameLayout.LayoutParams.MATCH_PARENT,
					FrameLayout.LayoutParams.MATCH_PARENT));

			initProgressBar();

			mWebView.setWebViewClient(new MyWebViewClient(this) {
				@Override
				public void onPageStarted(WebView view, String url, Bitmap favicon) {
					super.onPageStarted(view, url, favicon);
					mLlWebviewError.setVisibility(View.GONE);
					mWebviewFragment.setVisibility(View.VISIBLE);

					// The close/refresh button is disabled while a page loads. onPageFinished
					// turns it back into a refresh button, and a click on it then reloads.
					mIvSearchClose.setEnabled(false);
					mIvSearchClose.setImageResource(R.drawable.toolbar_close);

					// Reads the WebView's own URL so that redirects and in-page links update the
					// tracked address, not only the URLs this class loads itself.
					mCurrentUrl1 = view.getUrl();
					showTabFlag(mCurrentUrl1);

					// Clears the star until a "my_collection_is_collection" event reports the
					// page's real favourite state. The -1 lets updateStarUI guess the type from
					// the URL.
					updateStarUI(false, -1);
				}

				@Override
				public void onPageFinished(WebView view, String url) {
					super.onPageFinished(view, url);
					mIvSearchClose.setEnabled(true);
					mIvSearchClose.setImageResource(R.drawable.toolbar_refresh);
					mWebViewTitle = view.getTitle();
					mCurrentUrl1 = view.getUrl();
					mTvSearchDesc.setText(mWebViewTitle);
					// canGoForward is read only after the load finishes, so the forward arrow
					// matches the finished history.
					if (Integer.parseInt(Build.VERSION.SDK) >= Build.VERSION_CODES.JELLY_BEAN) {
						updateBottomForwardState(view.canGoForward());
					}
				}

				@Override
				public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
					super.onReceivedError(view, request, error);
					// Errors from sub-resources such as images are ignored; only a main-frame
					// failure swaps the page for the error layout, and the next onPageStarted
					// swaps it back.
					if(request.isForMainFrame()) {
						mLlWebviewError.setVisibility(View.VISIBLE);
						mWebviewFragment.setVisibility(View.GONE);
					}
				}
			});

			mUploadHandler = new UploadHandler(this);
			// The upload handler is shared with the chrome client so file-chooser results can
			// reach the page. Titles that arrive before the load finishes already update the
			// search box.
			x5WebChromeClient = new MyWebChromeClient(this, mPageLoadingProgressBar, mUploadHandler) {
				@Override
				public void onReceivedTitle(WebView view, String title) {
					super.onReceivedTitle(view, title);
					mWebViewTitle = title;
					mTvSearchDesc.setText(mWebViewTitle);
				}
			};
			mWebView.setWebChromeClient(x5WebChromeClient);

			mWebView.setDownloadListener(new MyWebViewDownloadListener(this));

			// The "isPhone" preference (true when unset) is passed into the WebView settings.
			WebViewSettingUtils.webSetting(this, AccountHelper.getSP().getBoolean("isPhone", true), mWebView);

		} catch (Exception e) {
			e.printStackTrace();
			finish();
		}
	}

	private void initBtnListenser() {

		mTvAppBottomTab = (TextView) findViewById(R.id.tv_app_bottom_tab);
		mIvAppBottomTab = (ImageView) findViewById(R.id.iv_app_bottom_tab);

		mIvAppBottomBackLeft = (ImageView) findViewById(R.id.iv_app_bottom_back_left);
		mIvAppBottomBackLeft.setOnClickListener(this);
		mIvAppBottomBackRight = (ImageView) findViewById(R.id.iv_app_bottom_back_right);
		mIvAppBottomBackRight.setOnClickListener(this);

		ImageView imageButton = (ImageView) findViewById(R.id.ib_app_bottom_home);
		imageButton.setOnClickListener(this);

		ImageView imageView = (ImageView) findViewById(R.id.iv_app_bottom_more);
		imageView.setOnClickListener(this);

		mRlAppBottomTab = (RelativeLayout) findViewById(R.id.rl_app_bottom_tab);
		mRlAppBottomTab.setOnClickListener(this);

		mInstrcutionShow = (ImageView)findViewById(R.id.instrcution_show);
		mInstrcutionShow.setOnClickListener(this);

		mIvSearchClose = (ImageView)findViewById(R.id.iv_search_close);
		mIvSearchClose.setOnClickListener(this);

		mLlWebviewError.setOnClickListener(this);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back walks the WebView history first. Only when no page is left does it fall through to
		// the default handling.
		if ((keyCode == KeyEvent.KEYCODE_BACK)) {
			if (mWebView != null && mWebView.canGoBack()) {
				mWebView.goBack();
				if (Integer.parseInt(Build.VERSION.SDK) >= Build.VERSION_CODES.JELLY_BEAN)
					changGoForwardButton(mWebView);
				return true;
			} else {
				return super.onKeyDown(keyCode, event);
			}
		}

		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		// Share results are handed to UMShareAPI before anything else.
		UMShareAPI.get(this).onActivityResult(requestCode, resultCode, intent);
		// 1003 is the request code used when fl_search opens the search screen. Its result carries
		// the new "url" and "tabTitle", which are loaded in this same WebView.
		if (resultCode == Activity.RESULT_OK && requestCode == 1003)
		{
			if (intent != null)
			{
				// 搜索框取出 传过来的url
				if (mWebView != null)
				{
					mCurrentUrl1 = intent.getStringExtra("url");
					mWebViewTitle = intent.getStringExtra("tabTitle");
					mTvSearchDesc.setText(mWebViewTitle);
					showTabFlag(mCurrentUrl1);
					updateStarUI(false, -1);
					mWebView.loadUrl(mCurrentUrl1);
				}
			}
		}
		
		// Every result also goes to the chrome client, and file-selection results go to the upload
		// handler as well.
		if (x5WebChromeClient != null) {
			x5WebChromeClient.onResult(requestCode, resultCode, intent);
		}
		// 文件选择结果
		if (requestCode == UploadHandler.FILE_SELECTED) {
			if (mUploadHandler != null) {
				mUploadHandler.onResult(resultCode, intent);
			}
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		if (intent != null && mWebView != null) {
			if (intent.getData() != null) {
				mWebView.loadUrl(intent.getData().toString());
			}
		}
	}

	@Override
	protected void onDestroy() {
		// A file chooser still waiting gets a cancelled result, so the page's pending callback is
		// answered before the screen goes away.
		if (mUploadHandler != null && !mUploadHandler.handled()) {
			mUploadHandler.onResult(Activity.RESULT_CANCELED, null);
			mUploadHandler = null;
		}
		//保证销毁的时候x5不泄漏
		if(mWebviewFragment!=null){
			// The WebView is removed from its container before its settings are cleared and the
			// field is set to null.
			mWebviewFragment.removeAllViews();
		}
		if (mWebView != null) {
			WebViewSettingUtils.clearWebSetting(this,mWebView);
			mWebView=null;
		}
		// EventBus is unregistered after super.onDestroy(), so events delivered on the main thread
		// before that point still reach this object.
		super.onDestroy();
		CommonHelper.get().unregisterEventBus(this);

		// 友盟分享回调，清空引用
		if (mShareUtils != null) {
			mShareUtils.cleanDialog();
		}
	}

	private void changGoForwardButton(WebView view) {

	}

	/**
	 * 操作 底部背景
	 */
	public void updateBottomForwardState(boolean enabled) {
		// Skipped when called before initBtnListenser has set the view.
		if (mIvAppBottomBackRight == null) {
			return;
		}
		mIvAppBottomBackRight.setEnabled(enabled);
		mIvAppBottomBackRight.setImageResource(enabled?R.drawable.bottom_menu_forward:R.drawable.bottom_menu_forward_disable);
	}
	
	/**
	 * Enables or disables the back arrow and switches between its normal and disabled icons; it
	 * does nothing before the view is found.
	 */
	public void updateBottomBackState(boolean enabled) {
		if (mIvAppBottomBackLeft == null) {
			return;
		}
		mIvAppBottomBackLeft.setEnabled(enabled);
		mIvAppBottomBackLeft.setImageResource(enabled?R.drawable.bottom_menu_back:R.drawable.bottom_menu_back_disable);
	}

	@Override
	public void onClick(View v) {
		int i = v.getId();
		// With no history left, the back arrow closes the screen.
		if (i == R.id.iv_app_bottom_back_left) {
			if (mWebView != null && mWebView.canGoBack()) {
				mWebView.goBack();
			} else {
				finish();
			}
		} else if (i == R.id.iv_app_bottom_back_right) {
			if (mWebView != null && mWebView.canGoForward()) {
				mWebView.goForward();
			}
		} else if (i == R.id.ib_app_bottom_home) {
			closeThisActivity();
		} else if (i == R.id.rl_app_bottom_tab) {
			// Starring only works for types 1 to 3. updateStarUI also disables the container for
			// any other type.
			if (type_ == 1 || type_ == 2 || type_ == 3) {
				star();
			}
		} else if (i == R.id.iv_app_bottom_more) {
			// "from_browser" is the same tag that onMessageEvent handles by taking a WebView
			// screenshot. The saved bottom-menu bundle is passed on to the launched menu.
			Constants.full_page_screenshot = "from_browser";
			UIHelper.launchMyARouter(false,mCurrentUrl1,mWebViewTitle,tid_,mShowBottomMoreMenuBundle);
			overridePendingTransition(0,0);
		} else if (v.getId() == R.id.instrcution_show) {
			StatisticsUtils.toEvent("instruction");
			//文档
			mWebView.evaluateJavascript("window.toggleCatalog()", null);
		} else if (v.getId() == R.id.fl_search) {
			// Sends the current URL, title and a search type worked out from the URL. The result
			// comes back in onActivityResult under request code 1003.
			Bundle bundle = new Bundle();
			bundle.putString("type","BrowserActivity");
			bundle.putString("url",mCurrentUrl1);
			bundle.putString("WebViewTitle",mWebViewTitle);
			bundle.putInt("searchType", UIHelper.getTabType(mCurrentUrl1, -1));
			UIHelper.launchARouter(this,1003,"/homelibrary/home_bottom_more_tab_search",bundle);
		} else if (i == R.id.iv_search_close || i == R.id.ll_webview_error) {
			mWebView.reload();
		}
	}

	// 关闭当前页 ,同时切换到首页的tablayout
	private void closeThisActivity() {
		// Returns result code 1002 with tag "close" to the caller and posts "isShowHomePage"
		// before closing.
		Intent intent = new Intent();
		intent.putExtra("tag", "close");
		this.setResult(1002, intent);
		CommonHelper.get().sendEventBusMessage("isShowHomePage");
		finish();
	}

	/**
	 * A user who is not logged in is sent to the login screen instead.
	 */
	private void star() {
		if (!AccountHelper.get().isYlmfLogin()) {
			UIHelper.launchARouter("/mylibrary/my_login");
			return;
		}
		// The check reads the icon's enabled state, but the container is what gets disabled. That
		// blocks repeat taps until onSuccess or onError turns it back on.
		if (mIvAppBottomTab.isEnabled()) {
			mRlAppBottomTab.setEnabled(false);
			// Copies the current item's id, type and star state so the reply is matched to this
			// request.
			star_tid_ = tid_;
			star_type_ = type_;
			star_had_ = has_star_;
			YcLogUtils.eTag(tid_ + "--" + type_ + "--" + has_star_);
			mMarkFavPresenter.markFav(tid_, type_, has_star_);
		}
	}

	/**
	 * Handles the reply to markFav and re-enables the star button on every outcome, including an
	 * empty body.
	 */
	private AttachView<String> mMarkFavListener = new AttachView<String>() {
		@Override
		public void onSuccess(String json) {
			mRlAppBottomTab.setEnabled(true);
			if (json.isEmpty()) {
				return;
			}
			try {
				JSONObject jsonObject = new JSONObject(json);
				// A "state" of 1 means success; anything else shows the server's "message", or a
				// fallback text when it is empty.
				if (jsonObject.optInt("state") == 1) {
					if (!star_had_) {
						StatisticsUtils.umengOnEvent(BrowserActivity.this,"detailsPage_starSucceed");
					}

					ToastUtils.show(BrowserActivity.this, star_had_ ? "已取消":"收藏成功", ToastUtils.Style.TOAST_SUCCESS);
					// has_star_ is flipped only if the page still shows the same item. If an event
					// changed tid_ or type_ during the request, the new item's state is kept.
					if (tid_ == star_tid_ && type_ == star_type_) {
						has_star_ = !star_had_;
					}

					// Un-starring sends the item's tid and starring sends 0. For example, removing
					// item 42 sends tid 42, and adding it sends tid 0.
					Map<String, Object> map = new HashMap<>();
					if (star_had_) {
						map.put("tid", star_tid_);
					} else {
						map.put("tid", 0);
					}

					// Types 1 and 2 both post the same EventBus tag; type 3 posts nothing.
					if (star_type_ == 1) {
						CommonHelper.get().sendEventBusMessage("my_collection_experience_collect_or_cancel",map);
					} else if (star_type_ == 2) {
						CommonHelper.get().sendEventBusMessage("my_collection_experience_collect_or_cancel",map);
					}
					updateStarUI(has_star_, type_);
				} else {
					String message = jsonObject.optString("message");
					if (message.isEmpty()) {
						message = "操作失败";
					}
					ToastUtils.show(BrowserActivity.this, message, ToastUtils.Style.TOAST_FAILED);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		@Override
		public void onError(String error) {
			mRlAppBottomTab.setEnabled(true);
			ToastUtils.show(BrowserActivity.this, "网络异常，请检查网络连接", ToastUtils.Style.TOAST_FAILED);
		}
	};

	/**
	 * Expects mCurrentUrl1 to be set when t_type is -1.
	 */
	private void updateStarUI(boolean has_star, int t_type) {
		// -1 means the type is unknown, so it is guessed from the URL. A URL containing
		// ".com/j/detail" gives 1, one containing ".com/s/detail" gives 2, and any other URL stays
		// at -1.
		if (t_type == -1) {
			if (mCurrentUrl1.indexOf(".com/j/detail") != -1) {
				t_type = 1;
			} else if (mCurrentUrl1.indexOf(".com/s/detail") != -1) {
				t_type = 2;
			}
		}

		// Types 1 to 3 show the collect or collected icon and hide the tab text. Any other type
		// shows the tab icon and text, and disables tapping.
		if (t_type == 1 || t_type == 2 || t_type == 3) {
			mIvAppBottomTab.setImageResource(has_star?R.drawable.bottom_menu_collected:R.drawable.bottom_menu_collect);
			mIvAppBottomTab.setAlpha(1.0f);
			mRlAppBottomTab.setEnabled(true);

			if (mTvAppBottomTab.getVisibility() == View.VISIBLE) {
				mTvAppBottomTab.setVisibility(View.GONE);
			}
		} else {
			mIvAppBottomTab.setImageResource(R.drawable.bottom_menu_tab);
			mRlAppBottomTab.setEnabled(false);

			if (mTvAppBottomTab.getVisibility() == View.GONE) {
				mTvAppBottomTab.setVisibility(View.VISIBLE);
			}
		}
	}

	//是否显示/表
	public void showTabFlag(String url){
		// An empty URL leaves the forward arrow and the instruction button as they are. Otherwise
		// ".com/s/detail" pages show the instruction button in place of the forward arrow, and all
		// other pages show the forward arrow.
		if(!YcStringUtils.isEmpty(url)){
			if(url.indexOf(".com/j/detail")!=-1){
				mIvAppBottomBackRight.setVisibility(View.VISIBLE);
				mInstrcutionShow.setVisibility(View.GONE);
			}else if(url.indexOf(".com/s/detail")!=-1){
				mIvAppBottomBackRight.setVisibility(View.GONE);
				mInstrcutionShow.setVisibility(View.VISIBLE);
			}else{
				mIvAppBottomBackRight.setVisibility(View.VISIBLE);
				mInstrcutionShow.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Runs on the main thread, so every branch may touch views directly.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onMessageEvent(MessageEvent event) {
		String tag = event.getTag();
		Map<String, Object> map = event.getMap();
		// The map must hold non-null values for every key read here, because the Integer and
		// Boolean casts are unboxed into primitives.
		if ("my_collection_is_collection".equals(tag) && map != null) { // 是否已经收藏
			tid_ = ((Integer) map.get("t_id"));
			type_ = (Integer) map.get("t_type");
			int t_cat_id = (Integer) map.get("t_cat_id");
			int t_useful_num = (Integer) map.get("t_useful_num");
			has_star_ = (Boolean) map.get("t_is_fav");
			fisrtBitmapUrl = (String) map.get("fisrtBitmapUrl");
			t_title = (String) map.get("t_title");

			boolean currentIsJavaUrl = (Boolean) map.get("p_da");
			String p_summary = (String) map.get("p_summary");
			String p_tags = (String) map.get("p_tags");
			String p_pics = (String) map.get("p_pics");
			updateStarUI(has_star_, type_);

			// History is written here only when the user is not logged in and a URL is known. The
			// timestamp is in seconds.
			if (!AccountHelper.get().isYlmfLogin() && !"".equals(mCurrentUrl1)) {
				HistoryMgr.getInstance().updateHistory("null", type_, tid_, mCurrentUrl1,
						t_title, p_summary, p_tags, System.currentTimeMillis()/1000, p_pics);
			}

			// The instruction button becomes fully visible and clickable only once the item
			// details have arrived.
			mInstrcutionShow.setAlpha(1.0f);
			mInstrcutionShow.setEnabled(true);
		} else if ("js_umeng_share".equals(tag) && map != null) {
			// Shares with the title, picture and URL the event supplies.
			String title = (String) map.get("title");
			String picPath = (String) map.get("picPath");
			String url = (String) map.get("url");
			mShareUtils = ShareUtils.getInstance();
			mShareUtils.umengShare(this, url, title, picPath, new ShareClickListener());
		} else if ("browser_activity_my_activity_umeng_share".equals(tag) && map != null) {
			// Shares with no picture and no thumbnail; shareUrl first asks the page for extra
			// share parameters.
			String title = (String) map.get("title");
			String picPath = "";
			String url = (String) map.get("url");
			shareUrl(url, picPath, title, null);
		} else if ("my_book_mark".equals(tag) || "historyRecord".equals(tag)) {
			// 书签点击，或历史记录点击，此页不处理
		} else if ("from_browser".equals(tag)) {
			// The loading dialog stays up until the captured bitmap has been turned into a stream
			// and the image viewer is opened.
			DialogUtils.showLoading(this, "正在截屏,请稍后...");
			Bitmap takeBitmap = YcScreenCaptureUtils.captureWebView(mWebView);
			YcScreenCaptureUtils.prepareForShareInView(takeBitmap, new OnSimpleClickListener<InputStream>() {
				@Override
				public void onCallBack(InputStream inputStream) {
					DialogUtils.dismissLoading();
					ImageViewerActivity.launch(BrowserActivity.this, inputStream);
				}
			});
		} else if ("loginStateChange".equals(tag)) {
			// Reloads so that the page shows the new login state.
			mWebView.reload();
		} else if ("showBottomMoreMenu".equals(tag)) {
			// Saved for the next time the "more" button opens the bottom menu.
			mShowBottomMoreMenuBundle = event.getBundle();
		} else if ("MyRebateShare".equals(tag)) {
			// A logged-in user goes on to the rebate status request, which answers in
			// getRebateUserStatus; everyone else is sent to UIHelper.launch with 0.
			if (AccountHelper.get().isYlmfLogin()) {
				basePresenter.getRebateUserStatus();
			} else {
				UIHelper.launch(this,0);
			}
		} else if (tag.equals("webClose")) {
			// Posting "webClose" closes this screen.
			finish();
		}
	}

	private void shareUrl(String url, String firstBitmapUrl, String title, Bitmap thumb) {

		// WebView returns the script result JSON-encoded, on the UI thread, and it is handed to
		// the share call as given.
		mWebView.evaluateJavascript("OOFJSInterfaceShareParams()", new ValueCallback() {
			@Override
			public void onReceiveValue(Object value) {
				mShareUtils = ShareUtils.getInstance();
				mShareUtils.umengShare(BrowserActivity.this, value.toString(), url, firstBitmapUrl, title, thumb, new ShareClickListener());
			}
		});

	}

	/**
	 * After a share, opens the integral-rule page, but only when UrlConfig returns a valid web
	 * URL.
	 */
	public class ShareClickListener implements com.oblefen.fastbrowser.umshare.interfaces.OnSimpleClickListener {
		@Override
		public void onCallBack(Object o) {
			String url = UrlConfig.getIntegralRule();
			if (StringUtils.isWebUrl(url))
			{
				UIHelper.start(BrowserActivity.this, url, 0, false, 1);
			}
		}
	}

	@Override
	public void getRebateShare(RebateShareBean bean) {
		// A null bean means the request failed, so only a toast is shown.
		if (bean != null) {
			ShareUtils.getInstance().shareRebateDialog(this, mWebViewTitle,bean.getLink(),mCurrentUrl1,null);
		} else {
			ToastUtils.show(this, "网络异常请稍后再试");
		}
	}

	@Override
	public void getRebateUserStatus(RebateUserStatusBean bean) {
		// Reads the "com_id" query parameter of the current page; it is null when the parameter is
		// absent.
		String comId = Uri.parse(mCurrentUrl1).getQueryParameter("com_id");
		// A missing bean or status 0 sends the user to fill in rebate info, passing com_id along.
		if (bean == null || bean.getStatus() == 0) {
			Bundle bundle = new Bundle();
			bundle.putString("com_id",comId);
			UIHelper.launchARouter("/mylibrary/rebate_add_user_info_activity",bundle);
		} else if (!TextUtils.isEmpty(comId)) {
			// com_id must be a decimal integer; for example "42" asks for share data for 42. An
			// empty com_id with a non-zero status does nothing.
			basePresenter.getRebateShare(Integer.valueOf(comId));
		}
	}
}
