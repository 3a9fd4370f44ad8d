/*
 * End-to-end checks of the home screen against the test server. They cover the tool grid,
 * search-bar hot words, banner, unread dot, web ad, update check, offline page, weather, calendar,
 * editing my tools, and the tab list. Each test opens screens with home() or show(), waits with
 * until() for server data to reach the views, reads the shown text in order, and follows started
 * intents with next. Server state a test changes, today's date or the published version, is put
 * back in finally blocks. The tab tests pass results back to the home screen by hand, using the
 * request intent tabList keeps in listRequest.
 */
package com.oblefen.fastbrowser.homelibrary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.oblefen.fastbrowser.commonlibrary.base.account.AccountHelper;
import com.oblefen.fastbrowser.homelibrary.ui.HomeBottomMoreTabListActivity;
import com.oblefen.fastbrowser.homelibrary.ui.HomeBottomMoreTabSearchActivity;
import com.oblefen.fastbrowser.homelibrary.ui.ToolsEditActivity;
import com.oblefen.fastbrowser.homelibrary.utils.DataUtils;
import com.oblefen.fastbrowser.mylibrary.ui.login.MyLoginActivity;
import com.oblefen.fastbrowser.widget.view.PopupWebAdDialog;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.time.LocalDate;
import java.util.Random;

/** Jobs of the home page: home page, weather, calendar, edit my home tools, tabs inside Home. */
public class HomeJobsTest extends HomeJobs {
    @Test
    public void homePage() throws Exception {
        // Logging in first lets the home screen load the account's data, such as unread messages.
        signIn();
        HomeActivity a = home();
        // Waits for the recommendation, the calculator tool and at least one dialog, which is the
        // web ad, before taking a snapshot of the screen.
        until(() -> screen(a).contains("推荐：老街面馆") && screen(a).contains("计算器\n") && ShadowDialog.getShownDialogs().size() > 0);
        // One snapshot serves all the text checks below. Each check expects the text followed by a
        // newline, so it must be the whole text of a view.
        String shown = screen(a);
        // tool categories (weather row, my tools, the server's categories) with my tools' grid
        for (String s : new String[]{"常用", "生活", "出行", "天气", "万年历", "违章查询", "计算器", "更多", "北京", "推荐：老街面馆"})
            assertTrue(s + " in " + shown, shown.contains(s + "\n"));
        // hot words in the search bar's flipper
        ViewGroup flipper = a.findViewById(R.id.flipper);
        assertEquals("今日天气", ((TextView) flipper.getChildAt(0)).getText().toString());
        // The first of the flipper's 4 children is the fixed weather entry; the other three are
        // hot words.
        assertEquals(4, flipper.getChildCount());
        // holiday banner shows
        assertEquals(View.VISIBLE, a.findViewById(R.id.layout_banner).getVisibility());
        // unread messages: red dot
        assertEquals(View.VISIBLE, a.findViewById(R.id.home_user_notify_dot).getVisibility());
        // pop-up web ad
        PopupWebAdDialog ad = null;
        // Keeps the last PopupWebAdDialog among all dialogs shown so far.
        for (Dialog d : ShadowDialog.getShownDialogs()) if (d instanceof PopupWebAdDialog) ad = (PopupWebAdDialog) d;
        assertNotNull(ad);
        assertTrue(ad.isShowing());
        assertEquals("https://examplebrowser.example/page/new-user-gift.html", shadowOf((WebView) ad.findViewById(R.id.ad_webview)).getLastLoadedUrl());
        // update check stored the server's version, the installed one
        assertEquals("3.9.9", AccountHelper.getSP().getString("remote_version"));
        // The stored remote version equals the installed 3.9.9, so no update is flagged.
        assertFalse(AccountHelper.getSP().getBoolean("update_notify"));
        // a tool opens in the browser
        tap(a, "计算器");
        Intent i = next(a);
        assertTrue(i.getComponent().getClassName().endsWith("BrowserActivity"));
        assertTrue(i.getStringExtra("url").startsWith("https://examplebrowser.example/tool/calculator.html"));
        // The tool link carries type 3 to the browser screen.
        assertEquals(3, i.getIntExtra("type", 0));
    }

    /**
     * Counts every web ad dialog shown so far, dismissed ones included, which tells how many times
     * the ad popped up.
     */
    static int popups() {
        int n = 0;
        for (Dialog d : ShadowDialog.getShownDialogs()) if (d instanceof PopupWebAdDialog) n++;
        return n;
    }

    @Test
    public void homePageRules() throws Exception {
        // logged out: no unread dot; the tools' "更多" asks to log in; the web ad pops up once a day
        server.backend().setToday(LocalDate.of(2031, 1, 1 + new Random().nextInt(28)));
        // The server's date was just set to a random day from 1 to 28 January 2031; for example,
        // nextInt returning 4 gives 5 January. The finally block resets it to null.
        try {
            HomeActivity a = home();
            until(() -> popups() == 1 && withText(a, "更多") != null);
            assertEquals(View.GONE, a.findViewById(R.id.home_user_notify_dot).getVisibility());
            tap(a, "更多");
            // When logged out, the "更多" tile opens the login screen instead of the tool editor.
            assertEquals(MyLoginActivity.class.getName(), nextScreen(a));
            HomeActivity again = home();
            until(() -> withText(again, "更多") != null);
            // A second home screen on the same server day leaves the count at one pop-up.
            assertEquals(1, popups());
        } finally {
            server.backend().setToday(null);
        }
        // the server reports a new version: the update dialog shows
        server.backend().publishVersion("4.0.0", true);
        // While 4.0.0 is published, the home screen must show the update question.
        try {
            home();
            until(() -> dialogText().contains("发现新版本，是否立即更新？"));
            assertTrue(dialogText(), dialogText().contains("发现新版本，是否立即更新？\n"));
        } finally {
            // Puts back version 3.9.9, the one homePage expects to be stored as remote_version.
            server.backend().publishVersion("3.9.9", false);
        }
        // offline: the error page, and retrying says the network is down
        ShadowConnectivityManager cm = shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE));
        // Marks both Wi-Fi and mobile as disconnected and makes the disconnected info the active
        // network.
        for (int type : new int[]{ConnectivityManager.TYPE_WIFI, ConnectivityManager.TYPE_MOBILE}) {
            NetworkInfo down = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED, type, 0, true, NetworkInfo.State.DISCONNECTED);
            cm.setNetworkInfo(type, down);
            cm.setActiveNetworkInfo(down);
        }
        HomeActivity off = home();
        // Checked right after the settle inside show, with no until.
        assertEquals(View.VISIBLE, off.findViewById(R.id.ll_home_error).getVisibility());
        off.findViewById(R.id.tv_click_retry).performClick();
        assertEquals("网络异常\n请检查网络连接", toast());
    }

    @Test
    public void weather() throws Exception {
        // Locating before home() makes the weather row use that city. The geocoder's "上海市" is
        // shown as "上海".
        locateIn("上海市");
        HomeActivity a = home();
        until(() -> withText(a, "多云") != null);
        assertTrue(screen(a), screen(a).contains("上海\n4~11℃\n多云\n"));
        tap(a, "多云");
        Intent i = next(a);
        assertTrue(i.getStringExtra("url").startsWith("http://h5.portal.example/browser/weather/index.html"));
        // The weather link carries type -3, unlike tool links.
        assertEquals(-3, i.getIntExtra("type", 0));
        // a city the weather service does not know shows Beijing's weather
        locateIn("拉萨市");
        // A fresh home screen is needed because the weather row is loaded when the screen starts.
        HomeActivity b = home();
        until(() -> withText(b, "晴") != null);
        assertTrue(screen(b), screen(b).contains("拉萨\n-4~5℃\n晴\n"));
    }

    @Test
    public void calendar() throws Exception {
        HomeActivity a = home();
        until(() -> withText(a, "冬月廿二") != null);
        assertTrue(screen(a).contains("冬月十七\n宜 出行\n忌 动土\n"));
        // Tapping a calendar day opens the calendar page in the browser screen.
        tap(a, "冬月廿二");
        Intent i = next(a);
        assertTrue(i.getComponent().getClassName().endsWith("BrowserActivity"));
        assertTrue(i.getStringExtra("url").startsWith("http://m.tool.portal.example/calendar.html"));
    }

    @Test
    public void editMyTools() throws Exception {
        // Logged out, "更多" opens the login screen, so editing tools needs an account.
        signIn();
        HomeActivity home = home();
        until(() -> withText(home, "更多") != null);
        tap(home, "更多");
        // The editor is built from the intent the home screen just started.
        ToolsEditActivity edit = show(ToolsEditActivity.class, next(home));
        View common = edit.findViewById(R.id.rv_common);
        assertEquals("天气\n万年历\n违章查询\n计算器\n", texts(common, new StringBuilder()));
        // Tapping a tool outside the common list appends it. Tapping 天气 inside rv_common removes
        // it, so the list goes from 天气, 万年历, 违章查询, 计算器 to 万年历, 违章查询, 计算器, 快递查询.
        tap(edit, "快递查询");
        // The tap is scoped to rv_common so that a 天气 elsewhere on the screen is not hit.
        tap(common, "天气");
        assertEquals("万年历\n违章查询\n计算器\n快递查询\n", texts(common, new StringBuilder()));
        edit.findViewById(R.id.tv_edit_complete).performClick();
        until(edit::isFinishing);
        assertTrue(edit.isFinishing());
        // the home page reloads my tools from the server
        until(() -> withText(home, "快递查询") != null);
        View grid = home.findViewById(R.id.rv_sort_right);
        // The home grid must show the saved order with "更多" last.
        assertTrue(screen(home), texts(grid, new StringBuilder()).contains("万年历\n违章查询\n计算器\n快递查询\n更多\n"));
    }

    @Test
    public void tabsInsideHome() throws Exception {
        HomeActivity home = home();
        until(() -> withText(home, "计算器") != null);
        // a search from the home page opens in a new tab
        searchInNewTab(home);
        TextView count = home.findViewById(R.id.tv_app_bottom_tab);
        // Two tabs: the home page and the search result.
        assertEquals("2", count.getText().toString());
        WebView web = (WebView) ((ViewGroup) home.findViewById(R.id.frame_layout_webView)).getChildAt(0);
        assertEquals("http://www.baidu.com/s?from=1006749m&word=%E5%A4%A9%E6%B0%94", shadowOf(web).getLastLoadedUrl());
        // the tab list shows both pages; choosing the home page switches back
        HomeBottomMoreTabListActivity list = tabList(home);
        assertTrue(screen(list), screen(list).contains("首页\n") && screen(list).contains("天气 - 百度\n"));
        tap(list, "首页");
        // Robolectric does not send results between activities by itself, so the list's result is
        // handed to the home screen with the request intent saved by tabList.
        shadowOf(home).receiveResult(listRequest, Activity.RESULT_OK, shadowOf(list).getResultIntent());
        settle(300);
        assertTrue(home.getSupportFragmentManager().getFragments().get(0).isVisible());
        // The search page's WebView is hidden once the home fragment is shown.
        assertTrue(!web.isShown());
        // closing all tabs after confirming leaves the home page alone
        HomeBottomMoreTabListActivity again = tabList(home);
        again.findViewById(R.id.iv_home_bottom_more_tab_all_close).performClick();
        tapInDialog("确定");
        // After closing all tabs, the counter and DataUtils' list both hold only the home page.
        assertEquals("1", count.getText().toString());
        assertEquals(1, DataUtils.getInstance().getHomeMoreTabList().size());
    }

    @Test
    public void closeAllTabsWhileOnASearchPage() throws Exception {
        HomeActivity home = home();
        until(() -> withText(home, "计算器") != null);
        // The search leaves its result tab in front before the tab list is opened.
        searchInNewTab(home);
        // the search page is shown; closing all tabs from the list leaves the home page, and back works there
        HomeBottomMoreTabListActivity list = tabList(home);
        list.findViewById(R.id.iv_home_bottom_more_tab_all_close).performClick();
        tapInDialog("确定");
        settle(300);
        // Back is pressed after the tabs are closed; the home fragment must still be the one
        // shown.
        home.findViewById(R.id.iv_app_bottom_back_left).performClick();
        settle(300);
        assertEquals("1", ((TextView) home.findViewById(R.id.tv_app_bottom_tab)).getText().toString());
        assertTrue(home.getSupportFragmentManager().getFragments().get(0).isVisible());
    }

    /** Searches "天气" from the home page's search bar; the result opens in a new tab. */
    private static void searchInNewTab(HomeActivity home) throws Exception {
        home.findViewById(R.id.layout_search).performClick();
        // The search screen is started for a result, so its intent is taken from the result queue.
        Intent toSearch = shadowOf(home).getNextStartedActivityForResult().intent;
        HomeBottomMoreTabSearchActivity search = show(HomeBottomMoreTabSearchActivity.class, toSearch);
        ((EditText) search.findViewById(R.id.et_searchFragment_text)).setText("天气");
        // Tapping the search engine submits the typed word; the home screen then gets the search
        // screen's result by hand.
        search.findViewById(R.id.search_engine).performClick();
        shadowOf(home).receiveResult(toSearch, Activity.RESULT_OK, shadowOf(search).getResultIntent());
        settle(500);
    }

    /**
     * The request intent of the last tab list opened. It is set by tabList and read when that
     * list's result is passed back.
     */
    private static Intent listRequest;

    private static HomeBottomMoreTabListActivity tabList(HomeActivity home) throws Exception {
        home.findViewById(R.id.rl_app_bottom_tab).performClick();
        // Kept so the list's result can later be delivered with receiveResult.
        listRequest = shadowOf(home).getNextStartedActivityForResult().intent;
        return show(HomeBottomMoreTabListActivity.class, listRequest);
    }
}
