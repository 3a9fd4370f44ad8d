/*
 * Runs a toolbar for browser and custom-tab pages. It shows the current tab's URL or title in text
 * views and turns touches on the URL view's left and right icons into a menu hotspot and a
 * reload/stop button. Taps elsewhere on the URL or on the title open a search panel.
 * onFinishInflate wires views and listeners and applies night-mode colors, and an observer keeps
 * those colors current while the view is attached. updateReloadButtonVisibility picks the icons
 * that the touch listener measures. setTitleToPageTitle and setUrlToPageUrl fill the texts and
 * then let updateCustomTabActivityUI adjust the title, more button, bottom bar and cancel button
 * inside a CustomTabActivity.
 */
package org.chromium.chrome.browser.toolbar;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.chromium.base.ApiCompatibilityUtils;
import org.chromium.chrome.R;
import org.chromium.chrome.browser.ChromeActivity;
import org.chromium.chrome.browser.WindowDelegate;
import org.chromium.chrome.browser.account.helper.AccountHelper;
import org.chromium.chrome.browser.appmenu.AppMenuButtonHelper;
import org.chromium.chrome.browser.customtabs.CustomTabActivity;
import org.chromium.chrome.browser.ntp.NewTabPage;
import org.chromium.chrome.browser.omnibox.LocationBar;
import org.chromium.chrome.browser.omnibox.UrlFocusChangeListener;
import org.chromium.chrome.browser.profiles.Profile;
import org.chromium.chrome.browser.tab.Tab;
import org.chromium.chrome.browser.widget.newtab.NewTabButton;
import org.chromium.chrome.browser.yyw.helper.CommonHelper;
import org.chromium.chrome.browser.yyw_ntp.YlmfBottomToolbar;
import org.chromium.chrome.browser.yyw_ntp.YywNewTabPage;
import org.chromium.ui.base.WindowAndroid;

/**
 * Serves as its own LocationBar and container view; most LocationBar methods below are empty or
 * return fixed values, so calls made through that interface mostly do nothing here.
 */
public class YywCustomTabToolbar extends ToolbarLayout
        implements View.OnLongClickListener, LocationBar {

    /**
     * The View.OnClickListener for the new tab button.
     */
    View.OnClickListener mNewTabListener;

    /**
     * Found in onFinishInflate and cast without a null check, so the layout must contain
     * new_tab_button.
     */
    private NewTabButton mNewTabButton;

    /**
     * Holds null when the layout has no tab_switcher_button; every use checks for that.
     */
    ImageView mToggleTabStackButton;

    /**
     * Shows either the page URL or the title, whichever was written last, with the left icon and
     * the reload/stop icon as compound drawables.
     */
    TextView mTvUrl;

    private Drawable mCloudCollectIcon;
    /**
     * The right-hand drawable: the stop icon while loading, otherwise refresh. It is assigned only
     * in updateReloadButtonVisibility, and its width sizes the right tap zone in the touch
     * listener.
     */
    Drawable mIcon;
    /**
     * The left-hand drawable; its width plus padding sizes the left tap zone.
     */
    Drawable mLeftIcon;
    /**
     * Given bounds in onFinishInflate because setCompoundDrawables draws drawables at their
     * existing bounds.
     */
    private Drawable mNomalIcon;
    private Drawable mStopIcon;
    private Drawable mRefreshIcon;
    private TextView mTvTitle;
    /**
     * Rebuilt on every tab-count update, not just updated in place.
     */
    private TabSwitcherDrawable mTabSwitcherButtonDrawable;
    /**
     * Closes the activity when tapped; updateCustomTabActivityUI shows it only when going back or
     * switching tabs is possible.
     */
    private LinearLayout mYlmfCancel;

    /**
     * Set through setOnTabSwitcherClickHandler and called by the tab switcher button's click
     * handler.
     */
    View.OnClickListener mTabSwitcherListener;

    /**
     * Reapplies colors when night mode changes; it is registered only between onAttachedToWindow
     * and onDetachedFromWindow.
     */
    private final CommonHelper.INightModeObserver mNightModeObserver
            = new CommonHelper.INightModeObserver() {

        @Override
        public void onChangeMode() {
            updateUiForNightMode(CommonHelper.get().isNightMode());
        }
    };

    /**
     * Does nothing when the layout has no toolbar_back view.
     */
    public void setOnBackClickListener(final OnClickListener listener) {
        // 设置返回按钮事件
        final View button = findViewById(R.id.toolbar_back);
        if (button != null) {
            button.setOnClickListener(listener);
        }
    }

    /**
     * Unlike the back button, this assumes more_btn exists; without it the call throws.
     */
    public void setOnMoreClickListener(OnClickListener listener) {
        findViewById(R.id.more_btn).setOnClickListener(listener);
    }

    public YywCustomTabToolbar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // The lookups below are cast and used without null checks, so the layout must supply these
        // views.
        mNewTabButton = (NewTabButton) findViewById(R.id.new_tab_button);

        mTvUrl = (TextView) findViewById(R.id.tvUrl);
        mTvTitle = (TextView) findViewById(R.id.tvTitle);

        mStopIcon = ApiCompatibilityUtils.getDrawable(getResources(), R.drawable.search_close);
        mRefreshIcon = ApiCompatibilityUtils.getDrawable(getResources(), R.drawable.search_refresh);
        mNomalIcon = ApiCompatibilityUtils.getDrawable(getResources(), R.drawable.ic_web_fav);
        mCloudCollectIcon = ApiCompatibilityUtils.getDrawable(getResources(), R.drawable.yyw_cloud_collect);

        // Bounds come from the minimum size, e.g. a 48x48 icon gets bounds 0,0 to 48,48. Without
        // bounds a drawable passed to setCompoundDrawables would not appear.
        mNomalIcon.setBounds(0, 0, mNomalIcon.getMinimumWidth(), mNomalIcon.getMinimumHeight());
        mCloudCollectIcon.setBounds(0, 0, mCloudCollectIcon.getMinimumWidth(), mCloudCollectIcon.getMinimumHeight());

        // Loaded as its own drawable, but updateReloadButtonVisibility later replaces it with
        // mNomalIcon.
        mLeftIcon = ApiCompatibilityUtils.getDrawable(getResources(), R.drawable.ic_web_fav);
        mStopIcon.setBounds(0, 0, mStopIcon.getMinimumWidth(), mStopIcon.getMinimumHeight());
        mRefreshIcon.setBounds(0, 0, mRefreshIcon.getMinimumWidth(), mRefreshIcon.getMinimumHeight());
        mLeftIcon.setBounds(0, 0, mLeftIcon.getMinimumWidth(), mLeftIcon.getMinimumHeight());

        mTvUrl.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                // getCompoundDrawables returns left, top, right and bottom, so index 2 is the
                // reload/stop icon; without it neither tap zone applies.
                if (mTvUrl.getCompoundDrawables()[2] != null) {
                    // Right zone, e.g. width 600, right padding 20 and a 48-wide icon: touches
                    // with x above 532 hit reload/stop.
                    boolean isInnerWidthR = event.getX() > (mTvUrl.getWidth()
                            - mTvUrl.getPaddingRight()
                            - mIcon.getIntrinsicWidth());
                    // Left zone, e.g. left padding 20 plus a 48-wide icon plus 10 pixels of slack:
                    // touches with x below 78 count.
                    boolean isInnerWidthL = event.getX() < (mTvUrl.getPaddingLeft() + mLeftIcon
                            .getIntrinsicWidth() + 10);
                    // Down and move events return false so the view keeps tracking the gesture;
                    // consuming only the up event stops the click listener from also opening the
                    // search panel.
                    if (isInnerWidthR) {
                        if (event.getAction() == MotionEvent.ACTION_UP) {
                            refreshOrStop();
                            return true;
                        }
                    } else if (isInnerWidthL && event.getAction() == MotionEvent.ACTION_UP) {
                        Tab currentTab = getCurrentTab();
                        if (currentTab != null) {
                            // The menu is offered only on pages that are not the new tab page and
                            // have finished loading.
                            if (!isNtpTab()) {
                                if (!currentTab.isLoading()) {
                                    showPopupMenu(v);
                                }
                            }
                        }
                        return true;
                    }
                }
                return false;
            }
        });

        // A tap outside both icon zones opens the search panel with the current URL, or with empty
        // text on the new tab page.
        mTvUrl.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Tab tab = getCurrentTab();
                if (null == tab) return;
                ChromeActivity activity =
                        (ChromeActivity) tab.getWindowAndroid().getActivity().get();
                if (activity == null) return;
                final String curUrl = tab.getUrl();
                String searchUrl = "";
                if (!NewTabPage.isNTPUrl(curUrl)) {
                    searchUrl = curUrl;
                }
                YywSearchFragment.showSearchPanle(activity,
                        R.id.root_container,
                        searchUrl, true,tab.isIncognito());
            }
        });

        // A title tap does nothing on the protocol page. Elsewhere it opens the search panel, and
        // searchUrl stays empty in every case.
        mTvTitle.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Tab tab = getCurrentTab();
                if (null == tab) return;
                ChromeActivity activity =
                        (ChromeActivity) tab.getWindowAndroid().getActivity().get();
                if (activity == null) return;
                final String curUrl = tab.getUrl();
                if (curUrl != null
                        && curUrl.contains("http://my.portal.example/m/protocol.html"))
                {
                    return;
                }
                String searchUrl = "";
                if (!NewTabPage.isNTPUrl(curUrl)) {
                    searchUrl = "";
                }
                YywSearchFragment.showSearchPanle(activity,
                        R.id.root_container,
                        searchUrl, true,tab.isIncognito());
            }
        });

        // Forwards to the listener from setOnNewTabClickHandler; taps before one is set are
        // ignored.
        mNewTabButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mNewTabListener != null) {
                    mNewTabListener.onClick(v);
                }
            }
        });

        // Sets up the tab switcher button.
        mToggleTabStackButton = (ImageView) findViewById(R.id.tab_switcher_button);
        if (mToggleTabStackButton != null) {
            // Android's setOnClickListener, called just below, marks the view clickable again, so
            // the isClickable check in the handler passes unless something clears it later.
            mToggleTabStackButton.setClickable(false);

            mTabSwitcherButtonDrawable = TabSwitcherDrawable.createTabSwitcherDrawable(
                    getResources(), false, isIncognito());
            mToggleTabStackButton.setImageDrawable(mTabSwitcherButtonDrawable);
            mToggleTabStackButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mToggleTabStackButton != null && mToggleTabStackButton.isClickable()
                            && mTabSwitcherListener != null) {
                        mTabSwitcherListener.onClick(mToggleTabStackButton);
                    }
                }
            });
        }

        // The handler casts the context to ChromeActivity, so this toolbar must be inflated inside
        // one.
        mYlmfCancel = (LinearLayout) findViewById(R.id.ylmf_cancel);
        if (mYlmfCancel != null) {
            mYlmfCancel.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((ChromeActivity) getContext()).finish();
                }
            });
        }

        // 受夜间模式控制
        updateUiForNightMode(CommonHelper.get().isNightMode());
    }

    final void showPopupMenu(View anchor) {
        if (!AccountHelper.get().isLogin()) {
        }
    }

    /**
     * 夜间模式变更时, 需要切换资源id
     */
    final void updateUiForNightMode(boolean isNight) {
        int bgResId;
        int bgColorResId;
        // Night mode uses fixed dark colors, and day mode reads colors from resources.
        // setTabSwitcherMode repeats the same night background color, so the two must be changed
        // together.
        if (isNight) {
            setBackgroundColor(Color.parseColor("#24262C"));
            bgResId = R.drawable.toolbar_bottom_border_night;
            mTvUrl.setBackgroundResource(bgResId);
            mTvUrl.setTextColor(Color.parseColor("#6d717a"));
        } else {
            bgColorResId = R.color.white;
            setBackgroundColor(ApiCompatibilityUtils.getColor(getResources(), bgColorResId));
            bgResId = R.drawable.toolbar_bottom_border;
            mTvUrl.setBackgroundResource(bgResId);
            mTvUrl.setTextColor(ApiCompatibilityUtils.getColor(getResources(), R.color.common_black_color));
        }
    }

    @Override
    protected void onAttachedToWindow() {
        // Paired with the removal in onDetachedFromWindow, so night-mode callbacks reach this view
        // only while it is attached.
        CommonHelper.get().addNightModeObserver(mNightModeObserver);
        super.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        CommonHelper.get().removeNightModeObserver(mNightModeObserver);
        super.onDetachedFromWindow();
    }

    @Override
    protected int getToolbarHeightWithoutShadowResId() {
        return R.dimen.yyw_custom_tabs_control_container_height;
    }

    @Override
    public void initialize(ToolbarDataProvider toolbarDataProvider,
            ToolbarTabController tabController, AppMenuButtonHelper appMenuButtonHelper) {
        super.initialize(toolbarDataProvider, tabController, appMenuButtonHelper);
        updateVisualsForState();
    }

    @Override
    public void onNativeLibraryReady() {
        super.onNativeLibraryReady();
    }

    @Override
    public int getTabStripHeight() {
        // No tab strip is drawn above this toolbar, so it adds no height.
        return 0;
    }

    @Override
    public Tab getCurrentTab() {
        // Returns null when the data provider has no tab; callers here check for that.
        return getToolbarDataProvider().getTab();
    }

    @Override
    public boolean onLongClick(View view) {
        return false;
    }


    @Override
    public boolean shouldEmphasizeHttpsScheme() {
        // Only levels 4 and 5 emphasize the scheme; with no tab the level is 0, so nothing is
        // emphasized.
        int securityLevel = getSecurityLevel();
        return securityLevel == 5
                || securityLevel == 4;
    }

    private int getSecurityLevel() {
        return getCurrentTab() == null
                ? 0 : getCurrentTab().getSecurityLevel();
    }

    @Override
    public void setShowTitle(boolean showTitle) {
    }

    public void setToolbarType(int type) {

    }

    @Override
    public void setTitleToPageTitle() {
        Tab currentTab = getToolbarDataProvider().getTab();
        // Leaves the current text unchanged when there is no tab, the title is empty, the page is
        // the new tab page, or the title is just the new-tab label.
        if (currentTab == null || TextUtils.isEmpty(currentTab.getTitle())
                || NewTabPage.isNTPUrl(currentTab.getUrl())
                || currentTab.getTitle().equals(getResources().getString(R.string.button_new_tab))) {
            return;
        }

        // Type 1 is chosen only when the tab has toolbar params marking a non-normal toolbar; a
        // missing params object counts as normal.
        if (currentTab.getToolbarParams() != null && !currentTab.getToolbarParams().mIsNormalToolbar){
            setToolbarType(1);
        }else{
            setToolbarType(0);
        }
        // The title is written into both the URL view and the title view.
        mTvUrl.setText(currentTab.getTitle());
        TextView tvTitle = (TextView)findViewById(R.id.tvTitle);
        tvTitle.setText(currentTab.getTitle());

        // This runs after the text is set, so any custom title set there replaces the page title
        // above.
        updateCustomTabActivityUI(currentTab);

        // The page is recorded in the search manager except for the error title and incognito
        // tabs.
        if (!currentTab.getTitle().equals("出错了!")
                && !currentTab.isIncognito()) {
            YywSearchManager.get().updateTabUrlTitle(getContext(), currentTab.getUrl(), currentTab.getTitle());
        }
    }

    @Override
    public void updateSecurityIcon(int securityLevel) {
        // Custom tab toolbar does not contain a security icon.
    }

    @Override
    public void setUrlToPageUrl() {
        Tab currentTab = getToolbarDataProvider().getTab();
        if (currentTab == null) {
            return;
        }

        // Runs before the activity check below, so the custom-tab UI is refreshed even when the
        // URL view is not.
        updateCustomTabActivityUI(currentTab);

        final ChromeActivity activity =
                (ChromeActivity) currentTab.getWindowAndroid().getActivity().get();
        if (activity == null) return;

        // Overwrites any title that setTitleToPageTitle put into the URL view.
        mTvUrl.setText(currentTab.getUrl());
        // The new tab page and the toolbox page hide the control container, show the bottom menu
        // and lock portrait; all other pages show the container and release the orientation lock.
        if (NewTabPage.isNTPUrl(currentTab.getUrl()) || NewTabPage.isToolboxUrl(currentTab.getUrl())) {
            activity.showControlContainer(false);
            activity.showBottomMenu(true);
            activity.showHowMeun();
            activity.setRequestedOrientation(
                    ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            activity.showControlContainer(true);
            activity.showHowMeun();
            activity.setRequestedOrientation(
                    ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        }
    }


    @Override
    public void updateLoadingState(boolean updateUrl) {
        // Loading changes rewrite the URL text only when the caller asks for it.
        if (updateUrl) {
            setUrlToPageUrl();
        }
    }


    @Override
    public void updateVisualsForState() {
    }


    @Override
    protected void setAppMenuUpdateBadgeToVisible(boolean enableUpdateBadge) {
    }

    @Override
    public View getContainerView() {
        return this;
    }

    @Override
    public void setDefaultTextEditActionModeCallback(ToolbarActionModeCallback callback) {
    }

    @Override
    public void initializeControls(WindowDelegate windowDelegate,
            ActionModeController.ActionBarDelegate delegate, WindowAndroid windowAndroid) {
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void setMenuButtonHelper(AppMenuButtonHelper helper) {
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Title first and then URL, so after a configuration change mTvUrl shows the URL while
        // tvTitle keeps the page title.
        setTitleToPageTitle();
        setUrlToPageUrl();
    }

    @Override
    public ColorDrawable getBackground() {
        // The cast holds after setBackgroundColor, which this class uses for every background
        // change; any other kind of background drawable would make it throw.
        return (ColorDrawable) super.getBackground();
    }

    @Override
    protected void onPrimaryColorChanged(boolean shouldAnimate) {
    }

    @Override
    public LocationBar getLocationBar() {
        return this;
    }

    @Override
    public View getMenuButtonWrapper() {
        // mMenuButton is inherited from ToolbarLayout.
        return mMenuButton;
    }

    @Override
    public void setOnTabSwitcherClickHandler(View.OnClickListener listener) {
        mTabSwitcherListener = listener;
    }

    @Override
    protected void updateReloadButtonVisibility(boolean isLoading) {
        // For example, while a page loads the right icon is stop, so a tap in the right zone calls
        // stopLoading; after loading it becomes refresh and the same tap reloads.
        mIcon = isLoading ? mStopIcon : mRefreshIcon;
        if (!isNtpTab()) {
            // Both branches of this expression yield mNomalIcon, so the left icon is mNomalIcon in
            // every case.
            mLeftIcon = !isLoading && !isIncognito() ? mNomalIcon : mNomalIcon;
        } else {
            mLeftIcon = mNomalIcon;
        }
        // setCompoundDrawables uses the bounds set in onFinishInflate rather than intrinsic sizes.
        mTvUrl.setCompoundDrawables(mLeftIcon, null, mIcon, null);
    }

    /**
     * Called from the right tap zone; it does nothing when there is no tab.
     */
    final void refreshOrStop() {
        Tab currentTab = getCurrentTab();
        if (currentTab != null) {
            if (currentTab.isLoading()) {
                currentTab.stopLoading();

            } else {
                currentTab.reload();
            }
        }
    }

    @Override
    protected void setTabSwitcherMode(
            boolean inTabSwitcherMode, boolean showTabStack, boolean animate) {
        final Resources res = getResources();
        // Tab switcher mode hides the URL view and the progress bar and uses the switcher
        // background; leaving it restores the night or day color.
        mTvUrl.setVisibility(inTabSwitcherMode ? GONE : VISIBLE);
        getProgressBar().setVisibility(inTabSwitcherMode ? GONE : VISIBLE);
        setBackgroundColor(inTabSwitcherMode
                ? ApiCompatibilityUtils.getColor(res, R.color.tab_switcher_background)
                : (CommonHelper.get().isNightMode() ? Color.parseColor("#24262C") : Color.WHITE));
    }

    @Override
    protected void updateTabCountVisuals(int numberOfTabs) {
        // When the tab's activity is gone, the method returns before the switcher button is
        // updated.
        Tab currentTab = getCurrentTab();
        if (currentTab != null) {
            ChromeActivity activity =
                    (ChromeActivity) currentTab.getWindowAndroid().getActivity().get();
            if (activity == null) return;
            activity.updateTabCount(numberOfTabs);
        }
        if (mToggleTabStackButton != null) {
            mTabSwitcherButtonDrawable = TabSwitcherDrawable.createTabSwitcherDrawable(
                    getResources(), false, isIncognito());
            mToggleTabStackButton.setImageDrawable(mTabSwitcherButtonDrawable);
            // With zero tabs the button is disabled, and the count is included in its
            // accessibility text.
            mToggleTabStackButton.setEnabled(numberOfTabs > 0);
            mToggleTabStackButton.setContentDescription(getResources().getString(
                    R.string.accessibility_toolbar_btn_tabswitcher_toggle, numberOfTabs));
            mTabSwitcherButtonDrawable.updateForTabCount(numberOfTabs, isIncognito());
        }
    }

    @Override
    public void setOnNewTabClickHandler(View.OnClickListener listener) {
        mNewTabListener = listener;
    }

    /**
     * False when there is no tab.
     */
    final boolean isNtpTab() {
        Tab currentTab = getCurrentTab();
        return currentTab != null && NewTabPage.isNTPUrl(currentTab.getUrl());
    }

    // LocationBar
    @Override
    public void setToolbarDataProvider(ToolbarDataProvider model) {
    }

    @Override
    public void setAutocompleteProfile(Profile profile) {
    }

    @Override
    public void backKeyPressed() {
    }

    @Override
    public void setUrlBarFocus(boolean shouldBeFocused) {
    }

    @Override
    public void showUrlBarCursorWithoutFocusAnimations() {
    }

    @Override
    public void revertChanges() {
    }

    @Override
    public long getFirstUrlBarFocusTime() {
        return 0;
    }

    @Override
    public void hideSuggestions() {
    }

    @Override
    public void updateMicButtonState() {
    }

    @Override
    public void showAppMenuUpdateBadge() {
    }

    @Override
    public boolean isShowingAppMenuUpdateBadge() {
        return false;
    }

    @Override
    public void removeAppMenuUpdateBadge(boolean animate) {
    }

    @Override
    public void onTextChangedForAutocomplete(boolean textChanged) {
    }

    @Override
    public void onTabLoadingNTP(YywNewTabPage ntp) {

        // A non-null ntp sets the shared NTP flag and hides the control container. A null ntp
        // shows the container again only if the flag was set.
        Tab tab = getToolbarDataProvider().getTab();
        if (tab != null) {

            ChromeActivity activity =
                    (ChromeActivity) tab.getWindowAndroid().getActivity().get();
            if (activity == null) return;
            if (ntp != null) {
                CommonHelper.get().setCurrentNtp(true);
                activity.showControlContainer(false);
                activity.showHowMeun();
            } else {
                if (CommonHelper.get().isCurrentNtp()) {
                    activity.showControlContainer(true);
                    activity.showHowMeun();
                    // The flag is cleared only outside custom tab activities, so in a custom tab
                    // every later null call shows the container again.
                    if (!activity.isCustomTabActivity()) {
                        CommonHelper.get().setCurrentNtp(false);
                    }

                }
            }

        }
    }

    @Override
    public void setUrlFocusChangeListener(UrlFocusChangeListener listener) {
    }

    public void setTvTitleColor(int color) {
        // Changes the title view's background, not its text color.
        mTvTitle.setBackgroundColor(color);
    }

    public void setMoreBtnEnabled(boolean enabled) {
        findViewById(R.id.more_btn).setEnabled(enabled);
    }
    /**
     * INVISIBLE keeps the button's layout space, so the title does not shift when it hides.
     */
    public void setShowMoreBtn(boolean showMoreBtn) {
        findViewById(R.id.more_btn).setVisibility(showMoreBtn
                ? View.VISIBLE : View.INVISIBLE);
    }
    public void showCustomTitle(boolean showTitleBar, String string) {
        findViewById(R.id.tvTitle).setVisibility(showTitleBar
                ? View.VISIBLE : View.INVISIBLE);
        // A null string changes only the visibility and keeps the current text.
        if (string != null) {
            ((TextView)findViewById(R.id.tvTitle)).setText(string);
        }
    }

    /**
     * Acts only when the tab's activity is a CustomTabActivity; otherwise it returns without
     * changes.
     */
    private void updateCustomTabActivityUI(Tab currentTab) {
        if (currentTab == null) return;

        ChromeActivity activity = (ChromeActivity) currentTab.getWindowAndroid().getActivity().get();
        if (activity == null) return;
        if (!(activity instanceof CustomTabActivity)) return;
        CustomTabActivity customTabActivity = (CustomTabActivity) activity;
        String title = currentTab.getTitle();
        String curUrl = currentTab.getUrl();
        // The && tests bind before ||, so this branch runs when the URL matches none of the four
        // detail paths or the page shows the error title. For example, a URL containing
        // "portal.example/j/detail" with a normal title goes to the else branch.
        if (curUrl.indexOf("portal.example/j/detail") == -1
                && curUrl.indexOf("portal.example/s/detail") == -1
                && curUrl.indexOf("portal-rc.example/j/detail") == -1
                && curUrl.indexOf("portal-rc.example/s/detail") == -1
                || title.equals("出错了!")) {
            // Question detail pages get a fixed label instead of the page title.
            if (curUrl.indexOf("portal.example/t/detail") != -1) {
                showCustomTitle(true, ("提问详情"));
            } else {
                showCustomTitle(true, currentTab.getTitle());
            }
            setShowMoreBtn(false);
        } else {
            // On a detail page the more button is hidden when the activity marks the article as
            // missing.
            if (customTabActivity.t_article_unexist) {
                showCustomTitle(true, title);
                setShowMoreBtn(false);
            } else {
                showCustomTitle(true, title);
                setShowMoreBtn(true);
            }
        }

        YlmfBottomToolbar ylmfBottomBar = customTabActivity.getYlmfBottomBar();
        // The bottom bar is changed only while visible. It uses the same URL test plus the
        // missing-article flag to show only the back control.
        if (ylmfBottomBar != null && ylmfBottomBar.getVisibility() == View.VISIBLE) {
            if (curUrl.indexOf("portal.example/j/detail") == -1
                    && curUrl.indexOf("portal.example/s/detail") == -1
                    && curUrl.indexOf("portal-rc.example/j/detail") == -1
                    && curUrl.indexOf("portal-rc.example/s/detail") == -1
                    || title.equals("出错了!") || customTabActivity.t_article_unexist) {
                ylmfBottomBar.onlyShowBack();
            } else {
                ylmfBottomBar.showAllViews();
            }
        }

        if (mYlmfCancel != null) {
            // For example, a single tab with no back history hides the cancel button; a second tab
            // or any history shows it.
            boolean showCancel = currentTab.canGoBack() || (activity.getCurrentTabModel()
                    .getCount() > 1);
            mYlmfCancel.setVisibility(showCancel ? View.VISIBLE : View.GONE);
        }
    }
}
