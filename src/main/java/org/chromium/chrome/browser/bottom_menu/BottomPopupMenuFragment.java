/*
 * Builds the bottom popup menu, which has an account header (avatar, name and id) above a one-page
 * ViewPager of action buttons. onViewCreated finds the views, builds the pager and registers the
 * fragment as an account observer. onResume then refreshes the header, applies day or night
 * styling, and sets which buttons are enabled from the activity's current tab. Account callbacks
 * and fetchHeadPicHandler refresh the header later on. The download red dot's state is kept in
 * ChromePreferenceManager, and the host activity is used to close the menu and to read the current
 * tab.
 */
package org.chromium.chrome.browser.bottom_menu;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.chromium.base.ApiCompatibilityUtils;
import org.chromium.chrome.R;
import org.chromium.chrome.browser.ChromeActivity;
import org.chromium.chrome.browser.account.activity.LoginActivity;
import org.chromium.chrome.browser.account.helper.AccountHelper;
import org.chromium.chrome.browser.account.model.Account;
import org.chromium.chrome.browser.account.model.YlmfAccountWrapper;
import org.chromium.chrome.browser.bookmarks.BookmarkModel;
import org.chromium.chrome.browser.ntp.NewTabPage;
import org.chromium.chrome.browser.preferences.ChromePreferenceManager;
import org.chromium.chrome.browser.tab.Tab;
import org.chromium.chrome.browser.widget.CircleImageView;
import org.chromium.chrome.browser.yyw.helper.CommonHelper;
import org.chromium.components.bookmarks.BookmarkId;
import org.chromium.components.bookmarks.BookmarkType;

/**
 * 底部弹出菜单栏
 */
public class BottomPopupMenuFragment extends Fragment implements View.OnClickListener, AccountHelper.IAccountObserver {
    /**
     * Set by the cast in onAttach, so a host that is not a ChromeActivity throws
     * ClassCastException there; later used to hide the menu, read the current tab and reach
     * preferences.
     */
    private ChromeActivity activity;
    CircleImageView mIvHead;
    private View mLoginLayout;
    private TextView mTvHistroyAndBookMark;
    private TextView mTvDownload;
    private TextView mTvSetting;
    private TextView mTvPageCaptrue;
    private TextView mTvUserName;
    private TextView mTvUserId;
    private ImageView mIvClosePopupMenu;
    private TextView mTvShare;
    private TextView mTvFav;
    private TextView mTvRefresh;
    /**
     * Backing list for the adapter built in initialViews; it holds exactly one page, so the pager
     * has nothing to swipe to.
     */
    List<View> viewList;
    private ViewPager viewPager;
    private View mLyDivider;
    private TextView mTvAddMark;
    private ImageView mIvDownloadRedDot;
    /**
     * Bound to the looper of the thread that constructs the fragment; a message whose what is 1
     * reloads the avatar from the face cache, and any other value is ignored.
     */
    private Handler fetchHeadPicHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // 头像获取完成后刷新显示
                    CommonHelper.get().HandleFaceCache(getContext(), mIvHead);
                    break;
            }
        }

    };

    public static BottomPopupMenuFragment newInstance() {
        return new BottomPopupMenuFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.bottom_popup_menu_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Views are looked up before the observer is added, because observer callbacks call
        // showUserFace, which writes to the header views.
        initialViews();
        AccountHelper.get().addObserver(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Order matters: updateUIForNightMode gives the add-bookmark and page-capture buttons
        // fixed icons, so updateButtonEnables runs after it and replaces them with icons that
        // match the current tab's enabled state.
        showUserFace();
        updateUIForNightMode();
        updateButtonEnables();
    }

    @Override
    public void onDestroyView() {
        // Pairs with the registration in onViewCreated, so account callbacks stop before the
        // header views they update are released.
        AccountHelper.get().removeObserver(this);
        super.onDestroyView();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = (ChromeActivity) activity;
        AccountHelper.get().removeObserver(this);
    }

    @Override
    public void onClick(View view) {
        // Both targets hide the menu first; the login screen is launched and an analytics event
        // logged only when there is no Ylmf login, so a Ylmf user tapping the header just closes
        // the menu.
        if (view == mLoginLayout) {
            activity.showBottomPopupMenu(false);
            if (!AccountHelper.get().isYlmfLogin()) {
                LoginActivity.launch(getActivity(), 0);
                CommonHelper.umengOnEvent(getActivity(), "homeMenu_login");
            }
        } else if (view == mIvClosePopupMenu) {
            activity.showBottomPopupMenu(false);
        }
    }

    private void initialViews() {
        // Header views come from the fragment's own layout, while the action buttons live in a
        // separately inflated page layout (view1) handed to the pager, so those lookups go through
        // view1 rather than getView().
        mIvHead = (CircleImageView) getView().findViewById(R.id.bottom_menu_head_pic);
        mLoginLayout = getView().findViewById(R.id.login_layout);
        mLyDivider = getView().findViewById(R.id.ly_divider_id);
        mTvUserName = (TextView) getView().findViewById(R.id.tv_user_name);
        mTvUserId = (TextView) getView().findViewById(R.id.tv_user_id);
        mIvClosePopupMenu = (ImageView) getView().findViewById(R.id.btn_close_popup_menu);
        mLoginLayout.setOnClickListener(this);
        mIvClosePopupMenu.setOnClickListener(this);
        showUserFace();

        viewPager = (ViewPager) getView().findViewById(R.id.bottom_menu_view_pager);
        View view1 = LayoutInflater.from(activity).inflate(R.layout.bottom_menu_view_pager_item_one, null);

        viewList = new ArrayList<>();
        viewList.add(view1);

        mTvHistroyAndBookMark = (TextView) view1.findViewById(R.id.btn_show_bookmarks_and_history);
        mTvDownload = (TextView) view1.findViewById(R.id.btn_download_manage);
        mTvSetting = (TextView) view1.findViewById(R.id.btn_setting);
        mTvPageCaptrue = (TextView) view1.findViewById(R.id.btn_page_captrue);

        mTvAddMark = (TextView) view1.findViewById(R.id.btn_add_bookmarks);
        mTvShare = (TextView) view1.findViewById(R.id.btn_share);
        mTvFav = (TextView) view1.findViewById(R.id.btn_fav);
        mTvRefresh = (TextView) view1.findViewById(R.id.btn_refresh);

        mIvDownloadRedDot = (ImageView) view1.findViewById(R.id.download_red_point);
        // The stored flag is applied with skipSave true, because writing back the value just read
        // would change nothing.
        showDownloadRedDot(ChromePreferenceManager.getInstance(activity).isShowDownloadDot(), true);


        // Called only after every field it styles has been assigned, since it dereferences the
        // header, divider, pager and button views.
        updateUIForNightMode();

        PagerAdapter apapter = new PagerAdapter() {
            @Override
            public boolean isViewFromObject(View view, Object o) {
                // Identity comparison works because instantiateItem returns the page view itself
                // as the key object.
                return view == o;
            }

            @Override
            public int getCount() {
                return viewList.size();
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // Pages are reused from viewList rather than inflated on each call, so destroyItem
                // must remove the same view before it can be added to a container again.
                container.addView(viewList.get(position));
                return viewList.get(position);
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView(viewList.get(position));
            }
        };


        viewPager.setAdapter(apapter);
    }

    @Override
    public final void onLoginIn() {
        // Refreshes only when there is no Ylmf login, because showUserFace gives a Ylmf account
        // precedence and the header would not change.
        if (!AccountHelper.get().isYlmfLogin()) {
            showUserFace();
        }
    }

    @Override
    public final void onLoginOut() {
        showUserFace();
    }

    @Override
    public final void onLoginClosed() {
        showUserFace();
    }

    @Override
    public void onYlmfLoginIn() {
        showUserFace();
    }

    @Override
    public void onYlmfLoginOut() {
        showUserFace();
    }

    /**
     * 显示用户头像
     */
    private void showUserFace() {
        // Branch order sets precedence: a Ylmf login wins over the other account, and the last
        // branch is reached only when isLogin() is true, so exactly one branch runs. With a Ylmf
        // login but a null wrapper, only the avatar refreshes and the name and id keep their
        // previous text.
        if (AccountHelper.get().isYlmfLogin()) {
            CommonHelper.get().HandleFaceCache(getContext(), mIvHead);
            YlmfAccountWrapper yamw = AccountHelper.get().getYlmfAccountWrapper();
            if (yamw != null) {
                mTvUserName.setText(yamw.getAccount().getUserName());
                mTvUserId.setText(yamw.getAccount().getYlmfId());
            }
        } else if (!AccountHelper.get().isLogin()) {
            // Logged-out state: default avatar, the "未登录" label and an empty id.
            mIvHead.setImageResource(R.drawable.me_img_default02);
            mTvUserName.setText("未登录");
            mTvUserId.setText("");
        } else if (AccountHelper.get().isLogin()) {
            CommonHelper.get().HandleFaceCache(getContext(), mIvHead);
            Account account = AccountHelper.get().getAccount();
            mTvUserName.setText(account.getUserName());
            mTvUserId.setText(account.getUserId());
        }
    }

    private void updateUIForNightMode(){
        if(!CommonHelper.get().isNightMode()){
            mIvHead.setAlpha(1f);
            mTvUserId.setTextColor(Color.parseColor("#999999"));
            mLyDivider.setBackgroundColor(ApiCompatibilityUtils.getColor(getResources(), R.color.divider_color));
            viewPager.setBackgroundColor(ApiCompatibilityUtils.getColor(getResources(), R.color.white));
            // The add-bookmark button always gets its disabled icon here; updateButtonEnables
            // later swaps in the icon for the real state. setPageItemStyle checks night mode again
            // for text color and background.
            setPageItemStyle(mTvAddMark, R.drawable.add_marks_disable);
            setPageItemStyle(mTvHistroyAndBookMark, R.drawable.menu_sc);
            setPageItemStyle(mTvDownload, R.drawable.download_manage);
            setPageItemStyle(mTvSetting, R.drawable.setting_night);
            setPageItemStyle(mTvPageCaptrue, R.drawable.yyw_page_capture);
        }else{
            mLoginLayout.setBackgroundResource(R.drawable.pressed_bg_night);
            mIvHead.setAlpha(0.5f);
            mTvUserId.setTextColor(ApiCompatibilityUtils.getColor(getResources(), R.color.menu_text_disable_night));
            mLyDivider.setBackgroundColor(Color.parseColor("#282A30"));
            viewPager.setBackgroundColor(Color.parseColor("#202228"));
            mTvUserName.setTextColor(Color.parseColor("#6D717A"));
            setPageItemStyle(mTvAddMark, R.drawable.add_marks_disable);
            setPageItemStyle(mTvHistroyAndBookMark, R.drawable.menu_sc);
            setPageItemStyle(mTvDownload, R.drawable.download_manage_night);
            setPageItemStyle(mTvSetting, R.drawable.setting_night);
            setPageItemStyle(mTvPageCaptrue, R.drawable.yyw_page_capture_night);
        }
    }

    // 使用 resId 为 0 时，用于对颜色状态改变。
    private void setPageItemStyle(TextView item, int resId){
        // A null item is skipped without error.
        if(item == null)
            return;

        if(CommonHelper.get().isNightMode()){
            item.setTextColor(ApiCompatibilityUtils.getColor(getResources(), R.color.bottom_popup_menu_text_clickable_night));
            item.setBackgroundResource(R.drawable.selector_common_button_night);
        } else {
            item.setTextColor(ApiCompatibilityUtils.getColor(getResources(), R.color.bottom_popup_menu_text_clickable));
            item.setBackgroundResource(R.drawable.selector_common_button);
        }

        // With resId 0 only the text color and background change and the current top icon stays;
        // any other id replaces the top icon.
        if(resId != 0){
            Drawable drawable = ApiCompatibilityUtils.getDrawable(getResources(), resId);
            // setCompoundDrawables draws nothing for a drawable without bounds, so the bounds are
            // first set to its minimum size.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            item.setCompoundDrawables(null, drawable, null, null);
        }
    }

    /**
     * Package-visible toggle: enabled selects the normal icon and clickable color, and disabled
     * selects the greyed ones, each in the day or night variant for the current mode.
     */
    final void enableAddbookmarks(boolean enabled) {
        mTvAddMark.setEnabled(enabled);

        if(CommonHelper.get().isNightMode()){
            Drawable icon = ApiCompatibilityUtils.getDrawable(getResources(), enabled?R.drawable.add_marks_night: R.drawable.add_marks_disable_night);
            icon.setBounds(0, 0, icon.getMinimumWidth(), icon.getMinimumHeight());
            mTvAddMark.setCompoundDrawables(null, icon, null, null);
            mTvAddMark.setTextColor(ApiCompatibilityUtils.getColor(getResources(), enabled ? R.color.bottom_popup_menu_text_clickable_night:R.color.bottom_popup_menu_text_unclickable_night));
        }else {
            Drawable icon = ApiCompatibilityUtils.getDrawable(getResources(), enabled?R.drawable.add_marks: R.drawable.add_marks_disable);
            icon.setBounds(0, 0, icon.getMinimumWidth(), icon.getMinimumHeight());
            mTvAddMark.setCompoundDrawables(null, icon, null, null);
            mTvAddMark.setTextColor(ApiCompatibilityUtils.getColor(getResources(), enabled ? R.color.bottom_popup_menu_text_clickable:R.color.bottom_popup_menu_text_unclickable));
        }
    }

    private void enableRefresh(boolean enabled) {
        mTvRefresh.setEnabled(enabled);

        // Unlike the bookmark and capture buttons, refresh and share use only the day icons and
        // colors, whatever the night-mode setting.
        Drawable icon = ApiCompatibilityUtils.getDrawable(getResources(), enabled?R.drawable.menu_shuaxin: R.drawable.menu_shuaxin_disabled);
        icon.setBounds(0, 0, icon.getMinimumWidth(), icon.getMinimumHeight());
        mTvRefresh.setCompoundDrawables(null, icon, null, null);
        mTvRefresh.setTextColor(ApiCompatibilityUtils.getColor(getResources(), enabled ? R.color.bottom_popup_menu_text_clickable:R.color.bottom_popup_menu_text_unclickable));
    }

    private void enableShare(boolean enabled) {
        mTvShare.setEnabled(enabled);

        Drawable icon = ApiCompatibilityUtils.getDrawable(getResources(), enabled?R.drawable.share: R.drawable.share_disabled);
        icon.setBounds(0, 0, icon.getMinimumWidth(), icon.getMinimumHeight());
        mTvShare.setCompoundDrawables(null, icon, null, null);
        mTvShare.setTextColor(ApiCompatibilityUtils.getColor(getResources(), enabled ? R.color.bottom_popup_menu_text_clickable:R.color.bottom_popup_menu_text_unclickable));
    }

    private void enablePageCapture(boolean enabled) {
        mTvPageCaptrue.setEnabled(enabled);

        if(CommonHelper.get().isNightMode()){
            Drawable icon = ApiCompatibilityUtils.getDrawable(getResources(), enabled?R.drawable.yyw_page_capture_night: R.drawable.yyw_page_capture_disable_night);
            icon.setBounds(0, 0, icon.getMinimumWidth(), icon.getMinimumHeight());
            mTvPageCaptrue.setCompoundDrawables(null, icon, null, null);
            mTvPageCaptrue.setTextColor(ApiCompatibilityUtils.getColor(getResources(), enabled ? R.color.bottom_popup_menu_text_clickable_night:R.color.bottom_popup_menu_text_unclickable_night));
        }else{
            Drawable icon = ApiCompatibilityUtils.getDrawable(getResources(), enabled?R.drawable.yyw_page_capture: R.drawable.yyw_page_capture_disable);
            icon.setBounds(0, 0, icon.getMinimumWidth(), icon.getMinimumHeight());
            mTvPageCaptrue.setCompoundDrawables(null, icon, null, null);
            mTvPageCaptrue.setTextColor(ApiCompatibilityUtils.getColor(getResources(), enabled ? R.color.bottom_popup_menu_text_clickable:R.color.bottom_popup_menu_text_unclickable));
        }
    }

    // 显示底部弹出菜单栏的下载项的红点标记按钮如果参数 skipSave 为真，则跳过存储消除下载按钮的红点状态，只取消下载按钮的红点显示。
    public void showDownloadRedDot(boolean show, boolean skipSave){
        // Hiding uses INVISIBLE rather than GONE, so the dot keeps its layout space. Relies on
        // initialViews having assigned mIvDownloadRedDot.
        int visibility = show ? View.VISIBLE : View.INVISIBLE;

        // When the dot already has the requested visibility nothing happens, not even the save.
        // Example: show false while the dot is visible sets it INVISIBLE and, if skipSave is
        // false, stores false; repeating the call then changes and stores nothing.
        if(mIvDownloadRedDot.getVisibility() != visibility){
            mIvDownloadRedDot.setVisibility(visibility);

            if(!skipSave){
                ChromePreferenceManager.getInstance(activity).setShowDownloadDot(show);
            }
        }
    }

    public void updateButtonEnables()
    {
        Tab tab = activity.getActivityTab();
        // With no current tab the method returns and all four buttons keep their previous state.
        if(tab == null) {
            return;
        }

        // On the new tab page share, capture and refresh are disabled; any other URL enables them.
        final boolean isNTPPage = NewTabPage.isNTPUrl(tab.getUrl());
        enableShare(!isNTPPage);
        enablePageCapture(!isNTPPage);
        enableRefresh(!isNTPPage);

        // 检查当前的 tab 是否已经被收藏
        final BookmarkModel bookmarkModel = new BookmarkModel();
        // Bookmark state is read only after the model has loaded, so the add-bookmark button may
        // update after this method has returned.
        bookmarkModel.runAfterBookmarkModelLoaded(new Runnable() {
            @Override
            public void run() {
                if(isNTPPage){
                    // ntp 界面上不允许添加收藏
                    enableAddbookmarks(false);
                }else{
                    // 不是 ntp 页时，检查是否已被收藏
                    BookmarkId bookmarkId = bookmarkModel.getUserBookmarkIdForTab(activity.getActivityTab());
                    // Only a bookmark of NORMAL type counts. Example: a page with no bookmark
                    // yields a null id, so isBookmarked is false and enableAddbookmarks(true)
                    // leaves the add button enabled; a non-NORMAL type gives the same result.
                    boolean isBookmarked = (bookmarkId != null)&&(bookmarkId.getType() == BookmarkType.NORMAL);
                    enableAddbookmarks(!isBookmarked);
                }
            }
        });
    }
}
