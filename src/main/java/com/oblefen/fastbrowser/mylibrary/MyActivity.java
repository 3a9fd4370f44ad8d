/*
 * Shows a bottom popup menu of page actions for the page whose url and title arrive as routed
 * extras: share, copy link, add bookmark, full-page screenshot and download. onCreate injects
 * those extras and wires a level-info presenter. initView then finds the menu views, and initData
 * sets each button's enabled state and icon from isHome, the url and an optional bundle. onResume
 * slides the menu in after a short delay. Each action starts another screen, posts an event-bus
 * message with the url, title or page, or asks the presenter for the user's level before
 * downloading, and several of them finish the activity afterwards.
 */
package com.oblefen.fastbrowser.mylibrary;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.yc.yclibrary.YcLogUtils;
import com.yc.yclibrary.YcStatusBarUtils;
import com.yc.yclibrary.YcStringUtils;
import com.oblefen.fastbrowser.commonlibrary.base.Constants;
import com.oblefen.fastbrowser.commonlibrary.base.StatisticsUtils;
import com.oblefen.fastbrowser.commonlibrary.base.account.AccountHelper;
import com.oblefen.fastbrowser.commonlibrary.utils.CommonHelper;
import com.oblefen.fastbrowser.commonlibrary.utils.CommonsUtils;
import com.oblefen.fastbrowser.commonlibrary.utils.ToastUtils;
import com.oblefen.fastbrowser.commonlibrary.utils.UIHelper;
import com.oblefen.fastbrowser.commonlibrary.utils.animation.YcAnimationUtils;
import com.oblefen.fastbrowser.mylibrary.bean.user.MyLevelInfoModel;
import com.oblefen.fastbrowser.mylibrary.presenter.user.GetMyLevelInfoPresenter;
import com.oblefen.fastbrowser.mylibrary.ui.MyBookmarkAddOrEditeActivity;
import com.oblefen.fastbrowser.mylibrary.view.AttachView;

import java.util.HashMap;
import java.util.Map;

@Route(path = "/mylibrary/my")
public class MyActivity extends Activity implements View.OnClickListener {
    /**
     * 跳转页面需要的参数
     */
    @Autowired(name = "url")
    public String url;
    @Autowired(name = "WebViewTitle")
    public String mWebViewTitle;
    @Autowired(name = "tId")
    public int tId;
    @Autowired(name = "isHome")
    public boolean isHome;
    @Autowired(name = "page")
    public int page;
    @Autowired(name = "bundle")
    public Bundle bundle;

    /**
     * Static, so the value is shared by every instance and outlives any single activity.
     */
    protected static boolean mBottomPopupMenuIsShown = false;
    private LinearLayout mBottomPopupMenu;
    private LinearLayout mTvCopyUrl;
    private LinearLayout mTvAddMark;
    private LinearLayout mTvPageCaptrue;
    private LinearLayout mTvDownIns;
    private RelativeLayout mTvShare;
    private ImageView mIvDownloadInsImg;

    /**
     * Fetches the user's level for the download action, and its results arrive in
     * mGetMyLevelInfoListener, which is attached in onCreate.
     */
    private GetMyLevelInfoPresenter mGetMyLevelInfoPresenter;

    @Override
    protected void onCreate( @Nullable Bundle savedInstanceState) {
        // Status-bar styling is applied before super.onCreate and before the content view is set.
        YcStatusBarUtils.translucent(this);
        YcStatusBarUtils.setStatusBarLightMode(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my);
        // Injection must come before initView, because initData and updateButtonEnables read
        // isHome, url and bundle. Without it they would see the defaults, false and null.
        ARouter.getInstance().inject(this);
        mGetMyLevelInfoPresenter=new GetMyLevelInfoPresenter(this);
        mGetMyLevelInfoPresenter.onCreate();
        // The listener is attached before initView installs the click handlers, so a download tap
        // can never query the presenter before results have somewhere to go.
        mGetMyLevelInfoPresenter.attachView(mGetMyLevelInfoListener);
        initView();
    }

    private ConstraintLayout rootContainer;
    public void initView() {
        mBottomPopupMenu = findViewById(R.id.bottom_popup_menu);
        rootContainer = findViewById(R.id.root_container);
        // A tap on the background or on the close button reaches onClick, which finishes the
        // activity.
        rootContainer.setOnClickListener(this);

        FrameLayout btnClosePopupMenu = findViewById(R.id.btn_close_popup_menu);
        btnClosePopupMenu.setOnClickListener(this);

        // initMenu must run before initData, since updateButtonEnables dereferences every menu
        // view it looks up.
        initMenu();
        initData();
    }

    private void initMenu() {
        mTvCopyUrl = findViewById(R.id.btn_copy_url);
        mTvAddMark = findViewById(R.id.btn_add_bookmarks);
        mIvDownloadInsImg = findViewById(R.id.btn_download_ins_img);
        mTvShare = findViewById(R.id.btn_share);
        mTvPageCaptrue = findViewById(R.id.btn_page_captrue);
        mTvDownIns = findViewById(R.id.btn_download_ins);
        mTvCopyUrl.setOnClickListener(this);
        mTvAddMark.setOnClickListener(this);
        mTvPageCaptrue.setOnClickListener(this);
        mTvDownIns.setOnClickListener(this);
        mTvShare.setOnClickListener(this);
    }

    private void initData() {
        YcLogUtils.eTag("tag", isHome);
        updateButtonEnables();
        // The bundle is optional. Only a bundle whose type is showMoreMenu carries per-button
        // flags, and they are applied after updateButtonEnables, so they can only disable buttons
        // further and never re-enable one.
        if (bundle != null) {
            if ("showMoreMenu".equals(bundle.getString("type"))) {
                //按钮是否可用（-1不可用）
                dynamicUpdateBottomButtonEnables(bundle.getInt("share"), bundle.getInt("copylink"), bundle.getInt("screenshots"), bundle.getInt("addBookmark"), bundle.getInt("downInstructions"));
            }
        }
    }

    /**
     * Each argument equal to -1 disables its button and swaps in the disabled icon. Any other
     * value, including the 0 that Bundle.getInt returns for a missing key, keeps the state set by
     * updateButtonEnables.
     */
    private void dynamicUpdateBottomButtonEnables(int share, int copyUrl, int screenshot, int addBookmark, int downIns) {
        if (share == -1) {
            mTvShare.setEnabled(false);
            ((ImageView) mTvShare.findViewById(R.id.btn_share_img)).setImageResource(R.drawable.pop_menu_share_disable);
        }
        if (copyUrl == -1) {
            mTvCopyUrl.setEnabled(false);
            ((ImageView) mTvCopyUrl.findViewById(R.id.btn_copy_url_img)).setImageResource(R.drawable.pop_menu_copyurl_disable);
        }
        if (screenshot == -1) {
            mTvPageCaptrue.setEnabled(false);
            ((ImageView) mTvPageCaptrue.findViewById(R.id.btn_page_captrue_img)).setImageResource(R.drawable.pop_menu_prtscn_disable);
        }
        if (addBookmark == -1) {
            mTvAddMark.setEnabled(false);
            ((ImageView) mTvAddMark.findViewById(R.id.btn_add_bookmarks_img)).setImageResource(R.drawable.pop_menu_bookmarks_disable);
        }
        if (downIns == -1) {
            mTvDownIns.setEnabled(false);
            mIvDownloadInsImg.setImageResource(R.drawable.pop_menu_download_ins_disable);
        }
    }

    /**
     * 底部菜单状态的根据isHome值来确定是否可点
     */
    public void updateButtonEnables() {
        // On the home page, copy, bookmark, screenshot and share are all disabled. Otherwise copy,
        // bookmark and screenshot are enabled, and share is enabled only when url is non-empty.
        if (isHome) {
            //disable 复制链接
            mTvCopyUrl.setEnabled(false);
            ((ImageView) mTvCopyUrl.findViewById(R.id.btn_copy_url_img)).setImageResource(R.drawable.pop_menu_copyurl_disable);
            //disable 加入收藏
            mTvAddMark.setEnabled(false);
            ((ImageView) mTvAddMark.findViewById(R.id.btn_add_bookmarks_img)).setImageResource(R.drawable.pop_menu_bookmarks_disable);
            //disable 全屏截屏
            mTvPageCaptrue.setEnabled(false);
            ((ImageView) mTvPageCaptrue.findViewById(R.id.btn_page_captrue_img)).setImageResource(R.drawable.pop_menu_prtscn_disable);
            //disable 分享
            mTvShare.setEnabled(false);
            ((ImageView) mTvShare.findViewById(R.id.btn_share_img)).setImageResource(R.drawable.pop_menu_share_disable);
        } else {
            //enable 分享, if there is a page address to share
            mTvShare.setEnabled(!YcStringUtils.isEmpty(url));
            ((ImageView) mTvShare.findViewById(R.id.btn_share_img)).setImageResource(mTvShare.isEnabled() ? R.drawable.pop_menu_share_enable : R.drawable.pop_menu_share_disable);
            //enable 复制链接
            mTvCopyUrl.setEnabled(true);
            ((ImageView) mTvCopyUrl.findViewById(R.id.btn_copy_url_img)).setImageResource(R.drawable.pop_menu_copyurl);
            //enable 加入收藏
            mTvAddMark.setEnabled(true);
            ((ImageView) mTvAddMark.findViewById(R.id.btn_add_bookmarks_img)).setImageResource(R.drawable.pop_menu_add_bookmarks);
            //enable 全屏截屏
            mTvPageCaptrue.setEnabled(true);
            ((ImageView) mTvPageCaptrue.findViewById(R.id.btn_page_captrue_img)).setImageResource(R.drawable.pop_menu_prtscn);
        }
        // The download button depends on the url alone, whatever isHome is: it is enabled only
        // when url contains ".com/s/detail/". A ".com/j/detail/" url, for example, leaves it
        // disabled.
        if (!YcStringUtils.isEmpty(url) && url.indexOf(".com/s/detail/") != -1) {
            mTvDownIns.setEnabled(true);
            mIvDownloadInsImg.setImageResource(R.drawable.pop_menu_download_ins);
        } else {
            mTvDownIns.setEnabled(false);
            mIvDownloadInsImg.setImageResource(R.drawable.pop_menu_download_ins_disable);
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Passing 0 for both animations removes the system exit transition when the menu closes.
        overridePendingTransition(0, 0);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The show is posted 100 ms later rather than run inline, and it is posted again on every
        // resume, so the slide-in animation replays each time the screen returns.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                showBottomPopupMenu(true);
            }
        }, 100);
    }

    /**
     * 切换显示隐藏底部菜单
     *
     * @param visibility true为底部弹出效果
     */
    public void showBottomPopupMenu(boolean visibility) {
        // Visibility is set before the animator runs, so the menu is already VISIBLE when the
        // slide-in starts.
        mBottomPopupMenu.setVisibility(visibility ? View.VISIBLE : View.GONE);
        if (visibility) {
            mBottomPopupMenuIsShown = false;
            YcAnimationUtils.showPopupMenuAnimator(this, mBottomPopupMenu);
        } else {
            mBottomPopupMenuIsShown = true;
            YcAnimationUtils.hidePopupMenuAnimator(this, mBottomPopupMenu);
        }
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        // The non-short-circuit | evaluates both id comparisons, and with two booleans the result
        // is the same as ||.
        if (i == R.id.btn_close_popup_menu | i == R.id.root_container) {
            finish();
        } else if (v == mTvCopyUrl) {
            // Copying the link does not finish the activity, so the menu stays open afterwards.
            CommonsUtils.copyUrl(this, url);
        } else if (v == mTvAddMark) {
            StatisticsUtils.addStatisticsEvent("addBookmark", "browser");
            //加入新增/编辑 收藏界面
            Intent bookMarkIntent = new Intent(this, MyBookmarkAddOrEditeActivity.class);
            // The bookmark editor receives the page title and url, plus type "addBookMark" to
            // select its add mode.
            bookMarkIntent.putExtra("WebViewTitle", mWebViewTitle);
            bookMarkIntent.putExtra("url", url);
            bookMarkIntent.putExtra("type", "addBookMark");
            startActivity(bookMarkIntent);
            finish();
        } else if (v == mTvPageCaptrue) {
            StatisticsUtils.addStatisticsEvent("pageShot", "browser");
            // This local bundle shadows the injected field. It carries only the page index, for
            // whichever handler receives the full-page-screenshot event.
            Bundle bundle = new Bundle();
            bundle.putInt("page", page);
            CommonHelper.get().sendEventBusMessage(Constants.full_page_screenshot, bundle);
            finish();
        } else if (v == mTvDownIns) {
            // For a logged-in user the download is not started here. It starts only in
            // mGetMyLevelInfoListener, once the level check passes.
            if(AccountHelper.get().isYlmfLogin()){
                mGetMyLevelInfoPresenter.getMyLevelInfo();
            }else {
                UIHelper.launch(this, 0);
            }

        } else if (v == mTvShare) {
            StatisticsUtils.addStatisticsEvent("functionShare", "browser");
            // The url checks are tried in order, and the first match adds its extra statistics
            // event. In every case the url and title are then posted as a map and the activity
            // finishes.
            if (url.contains(".com/j/detail")) {
                StatisticsUtils.toEvent("experienceShare");
            } else if (url.contains(".com/s/detail")) {
                StatisticsUtils.toEvent("instructionShare");
            } else if (url.contains("m.tool.114la")) {
                StatisticsUtils.addStatisticsEvent("toolShare", mWebViewTitle);
            }
            Map<String, String> map = new HashMap<>();
            map.put("url", url);
            map.put("title", mWebViewTitle);
            CommonHelper.get().sendEventBusMessage("browser_activity_my_activity_umeng_share", map);
            finish();
        }
    }

    //用户等级信息监听者
    private AttachView<MyLevelInfoModel> mGetMyLevelInfoListener=new AttachView<MyLevelInfoModel>() {
        // Proceeds only for a non-null model with state 1. A level of 2 or more starts the
        // download, and a lower level shows a toast. Any other state does nothing, and the menu
        // stays open.
        @Override
        public void onSuccess(MyLevelInfoModel myLevelInfoModel) {
            if(myLevelInfoModel!=null) {
                if (myLevelInfoModel.getState() == 1) {
                    if (myLevelInfoModel.getData().getLevel() >= 2) {
                        GoToDownInsPage();
                    } else {
                        ToastUtils.show(MyActivity.this, "需达到2级开启该功能");
                    }
                }
            }
        }

        @Override
        public void onError(String s) {
            // Errors are only logged, so the user gets no feedback and the menu remains shown.
            YcLogUtils.e("mGetMyLevelInfoListener:"+s);
        }
    };
    /**
     * Drops any query string and appends a download flag. For example "p?a=1&b=2" becomes
     * "p?download=1", and a url without "?" simply gets "?download=1" appended. The download is
     * then started with tId, and the activity finishes.
     */
    private void GoToDownInsPage() {
        StatisticsUtils.addStatisticsEvent("download", "instruction");
        // 去掉查询参数后加上下载标记
        int queryIndex = url.indexOf("?");
        String baseUrl = queryIndex != -1 ? url.substring(0, queryIndex) : url;
        String insUrl = baseUrl + "?download=1";
        UIHelper.startDownload(this, insUrl, tId, 0);
        finish();
    }
}
