/*
 * Supplies the native new tab page for a Tab. The constructor inflates a YywNewTabPageView, hands
 * it a manager for scanning and incognito checks, and registers a night-mode observer and a tab
 * observer. When the tab is shown while still on this page's own URL and the search engine has not
 * been switched, the tab observer loads the YYW home URL in its place. A night-mode change
 * restarts the hosting activity. destroy removes both observers and runs when the tab reports its
 * own destruction; the activity must be a ChromeTabbedActivity, as the constructor and openScan
 * cast it.
 */
package org.chromium.chrome.browser.yyw_ntp;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;

import org.chromium.chrome.R;
import org.chromium.chrome.browser.ChromeActivity;
import org.chromium.chrome.browser.ChromeApplication;
import org.chromium.chrome.browser.ChromeTabbedActivity;
import org.chromium.chrome.browser.NativePage;
import org.chromium.chrome.browser.compositor.layouts.content.InvalidationAwareThumbnailProvider;
import org.chromium.chrome.browser.tab.EmptyTabObserver;
import org.chromium.chrome.browser.tab.Tab;
import org.chromium.chrome.browser.tab.TabObserver;
import org.chromium.chrome.browser.tabmodel.TabModelSelector;
import org.chromium.chrome.browser.yyw.helper.CommonHelper;
import org.chromium.chrome.browser.yyw.location.LocationMgr;
import org.chromium.chrome.browser.yyw_ntp.utils.Constans;
import org.chromium.content_public.browser.LoadUrlParams;
import org.chromium.ui.base.PageTransition;

/**
 * Native version of the YYW new tab page.
 */
public class YywNewTabPage implements ChromeActivity.HomeButtonListener, NativePage,InvalidationAwareThumbnailProvider {
    static String TAG = "YywNewTabPage";
    /** The tab that is showing this new tab page. */
    final Tab mTab;
    /** The view of this new tab page. */
    final YywNewTabPageView mNewTabPageView;
    /** The activity of this new tab page. */
    final Activity mActivity;
    private final TabModelSelector mTabModelSelector;
    private final String mTitle;
    private TabObserver mTabObserver;
    private boolean mIsDestroyed;
    /**
     * Holds the mode seen at construction or at the last change, so the activity restarts only
     * when the mode actually flips, not on a repeated notice of the same value.
     */
    private boolean mIsNightMode;
    private final CommonHelper.INightModeObserver mNightModeObserver = new CommonHelper.INightModeObserver() {
        @Override
        public void setNightMode(boolean enable) {
            if (mIsNightMode != enable  ) {
                mIsNightMode = enable;
                // Finishes the activity and starts a new instance of the same class, so every view
                // is rebuilt in the new mode, with night_up_from_bottom as the entering animation.
                mActivity.finish();
                mActivity.startActivity(new Intent(mActivity,mActivity.getClass()));
                mActivity.overridePendingTransition(R.anim.night_up_from_bottom, 0);

            }
        }
    };

    private final YywNewTabPageView.YywNewTabPageManager mYywNewTabPageManager =
            new YywNewTabPageView.YywNewTabPageManager(){
        @Override
        public void openScan() {
            ((ChromeTabbedActivity)mActivity).launchQcodeActivity();
        }

        @Override
        public boolean incognito() {
            // Reports false when no tab is attached.
            return mTab != null ? mTab.isIncognito() : false ;
        }

    };

    public YywNewTabPage(Activity activity, Tab tab, TabModelSelector tabModelSelector) {

        mTab = tab;
        mActivity = activity;
        mTabModelSelector = tabModelSelector;
        mTitle = activity.getResources().getString(R.string.button_new_tab);
        mIsNightMode = CommonHelper.get().isNightMode();
        LayoutInflater inflater = LayoutInflater.from(activity);
        mNewTabPageView = (YywNewTabPageView) inflater.inflate(R.layout.ntp_view_114la, null);
        mNewTabPageView.initialize(mYywNewTabPageManager);
        CommonHelper.get().addNightModeObserver(mNightModeObserver);

        // Throws ClassCastException if the activity is not a ChromeTabbedActivity; otherwise this
        // page becomes its home button listener.
        ChromeTabbedActivity chromeTabbedActivity = ((ChromeTabbedActivity)mActivity);
        chromeTabbedActivity.setHomeButtonListener(this);
        /** Loads the home page when the tab showing this native page is shown,
         *  and destroys this page together with its tab.
         *  */
        mTabObserver = new EmptyTabObserver(){
            @Override
            public void onDestroyed(Tab tab) {
                if (tab == mTab) {
                    destroy();
                }
            }

            @Override
            public void onShown(final Tab tab) {
                if (getUrl().equals(tab.getUrl()) && !ChromeApplication.isYywSearcgEngineSwitched()){
                    LoadUrlParams urlParams = new LoadUrlParams(Constans.YYW_HOME_URL);
                    urlParams.setTransitionType(PageTransition.HOME_PAGE);
                    // A coordinate of exactly 0 counts as unknown, so coordinates are sent only
                    // when both are nonzero.
                    if (LocationMgr.instance().getLatitude()!=0 && LocationMgr.instance().getLongitude() !=0) {
                        urlParams.setLatitude(LocationMgr.instance().getLatitude());
                        urlParams.setLongitude(LocationMgr.instance().getLongitude());
                    }
                    tab.loadUrl(urlParams);
                }
            }
        };
        mTab.addObserver(mTabObserver);
    }


    @Override
    public View getView() {
        return mNewTabPageView != null ?  mNewTabPageView : null ;
    }

    @Override
    public String getTitle() {
        return mTitle;
    }

    @Override
    public String getUrl() {
        return "chrome-native://newtab/";
    }

    @Override
    public String getHost() {
        return "newtab";
    }

    @Override
    public int getBackgroundColor() {
        return Color.WHITE;
    }

    @Override
    public int getThemeColor() {
        return Color.WHITE;
    }

    @Override
    public void updateForUrl(String url) {
    }

    @Override
    public void destroy() {
        // destroy must run at most once, and with assertions enabled a second call fails here; it
        // also drops the night-mode observer, so a later mode change cannot restart the activity
        // through this page.
        assert !mIsDestroyed;
        mTab.removeObserver(mTabObserver);
        mTabObserver = null;
        mIsDestroyed = true;
        CommonHelper.get().removeNightModeObserver(mNightModeObserver);

    }

    @Override
    public boolean shouldCaptureThumbnail() {
        // Thumbnail checks and capture are delegated to the view.
        return mNewTabPageView.shouldCaptureThumbnail();
    }

    @Override
    public void captureThumbnail(Canvas canvas) {
        mNewTabPageView.captureThumbnail(canvas);
    }
}
