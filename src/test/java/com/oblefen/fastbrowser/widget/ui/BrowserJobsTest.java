/*
 * Exercises BrowserActivity and its neighbours as a user would. Pages open from an intent, and the
 * shadow WebView is driven by hand through its client, its chrome client, its download listener
 * and the JS bridge registered as Js114la. Results are read from views, toasts, the clipboard, the
 * GreenDao database and HTTP endpoints queried through get and api. Logins go through login with a
 * fresh number from phone, so server-side favourites and user data don't clash between runs. Every
 * activity built through open is recorded and torn down in close, which also logs out. The public
 * static helpers are reused by the other job tests.
 */
package com.oblefen.fastbrowser.widget.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.oblefen.fastbrowser.AppTest;
import com.oblefen.fastbrowser.commonlibrary.base.account.AccountHelper;
import com.oblefen.fastbrowser.greendao.HistoryRecordBean;
import com.oblefen.fastbrowser.homelibrary.ui.experience.ShareDetailActivity;
import com.oblefen.fastbrowser.greendao.helper.GreenDaoManager;
import com.oblefen.fastbrowser.mylibrary.MyActivity;
import com.oblefen.fastbrowser.mylibrary.interfaces.HistoryMgr;
import com.oblefen.fastbrowser.mylibrary.ui.setting.MyDownloadPathActivity;
import com.oblefen.fastbrowser.mylibrary.ui.user.UserInfoActivity;
import com.oblefen.fastbrowser.widget.R;
import com.oblefen.fastbrowser.widget.interfaces.JsInterface;
import com.oblefen.fastbrowser.widget.large_image.ImageViewerActivity;
import com.ycjt.file.manager.DownloadManagerActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Proxy;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

public class BrowserJobsTest extends AppTest {
    /**
     * Controllers of activities built by open, kept so close can take each one through pause, stop
     * and destroy after the test.
     */
    private final List<ActivityController<?>> controllers = new ArrayList<>();

    @After
    public void close() {
        for (ActivityController<?> c : controllers) c.pause().stop().destroy();
        // Login state is held by AccountHelper, outside any activity, so it is cleared here;
        // otherwise the next test would start logged in.
        if (AccountHelper.get().isYlmfLogin()) AccountHelper.get().setYlmfLoginState(false);
    }

    @Test
    public void browseAPage() throws Exception {
        // The type extra is -1 here; only rebateShareFromABusinessPage passes a different value,
        // 666.
        BrowserActivity a = open("http://m.portal.example/news/1.html", -1);
        WebView web = webView(a);
        ShadowWebView sw = shadowOf(web);
        assertEquals("http://m.portal.example/news/1.html", sw.getLastLoadedUrl());
        assertTrue(sw.getJavascriptInterface("Js114la") instanceof JsInterface);

        // following a link: progress shows, the title and history follow the page
        sw.pushEntryToHistory("http://m.portal.example/news/1.html");
        sw.performSuccessfulPageLoadClientCallbacks();
        web.loadUrl("http://m.portal.example/news/2.html");
        sw.pushEntryToHistory("http://m.portal.example/news/2.html");
        ProgressBar bar = a.findViewById(R.id.progressBar);
        sw.getWebChromeClient().onProgressChanged(web, 40);
        assertEquals(View.VISIBLE, bar.getVisibility());
        assertEquals(40, bar.getProgress());
        settle(300);
        assertEquals(View.GONE, bar.getVisibility());
        assertEquals("http://m.portal.example/news/2.html", ((TextView) a.findViewById(R.id.tv_search_desc)).getText().toString());
        boolean recorded = false;
        // History is checked straight in the GreenDao table: any stored record with the second
        // page's URL counts.
        for (HistoryRecordBean h : GreenDaoManager.getDaoSession().getHistoryRecordBeanDao().loadAll())
            recorded |= "http://m.portal.example/news/2.html".equals(h.getUrl());
        assertTrue(recorded);

        // back and forward
        a.findViewById(R.id.iv_app_bottom_back_left).performClick();
        // Back must call goBack once; onPageFinished is then called by hand, and the forward
        // button is expected to be enabled after it.
        assertEquals(1, sw.getGoBackInvocations());
        sw.getWebViewClient().onPageFinished(web, web.getUrl());
        assertTrue(a.findViewById(R.id.iv_app_bottom_back_right).isEnabled());
        a.findViewById(R.id.iv_app_bottom_back_right).performClick();
        assertEquals(1, sw.getGoForwardInvocations());

        // a failed page shows the error view; tapping it retries
        WebResourceRequest main = (WebResourceRequest) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class[]{WebResourceRequest.class}, (p, m, args) -> m.getName().equals("isForMainFrame") ? (Object) true
                        : m.getName().equals("getUrl") ? android.net.Uri.parse(web.getUrl()) : null);
        // Error code -2 equals WebViewClient.ERROR_HOST_LOOKUP.
        sw.getWebViewClient().onReceivedError(web, main, new WebResourceError() {
            public int getErrorCode() { return -2; }
            public CharSequence getDescription() { return "net::ERR_NAME_NOT_RESOLVED"; }
        });
        assertEquals(View.VISIBLE, a.findViewById(R.id.ll_webview_error).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.frame_layout_webView).getVisibility());
        // Tapping the error view must call reload once; the error view only hides again when
        // onPageStarted arrives.
        a.findViewById(R.id.ll_webview_error).performClick();
        assertEquals(1, sw.getReloadInvocations());
        sw.getWebViewClient().onPageStarted(web, web.getUrl(), null);
        assertEquals(View.GONE, a.findViewById(R.id.ll_webview_error).getVisibility());

        // JS page info: read logged out, it is in the reading history with its pictures; the star leads to login;
        // logged in it is saved on the server
        JsInterface js = (JsInterface) sw.getJavascriptInterface("Js114la");
        // Page info with is_fav 0 and one picture; once it arrives, the bottom star tab is
        // expected to be enabled.
        js.setPageInfo("{\"id\":101,\"type\":1,\"is_fav\":0,\"title\":\"经验\",\"tags\":[\"a\"],\"pics\":[{\"src\":\"https://img.example/1.jpg\"}]}");
        assertTrue(a.findViewById(R.id.rl_app_bottom_tab).isEnabled());
        boolean read = false;
        // Logged out, the reading history is queried under the literal string "null"; tid and
        // title are read reflectively from each item.
        for (Object item : HistoryMgr.getInstance().queryHistory("null", 0, 50))
            read |= Integer.valueOf(101).equals(ReflectionHelpers.getField(item, "tid")) && "经验".equals(ReflectionHelpers.getField(item, "title"));
        assertTrue(read);
        a.findViewById(R.id.rl_app_bottom_tab).performClick();
        // Logged out, the star starts the login screen; login then sets the account state
        // directly, so the second tap saves the favourite on the server.
        assertTrue(nextStarted(a).getComponent().getClassName().endsWith("MyLoginActivity"));
        String token = login(phone("138")).getString("token");
        a.findViewById(R.id.rl_app_bottom_tab).performClick();
        settle(1500);
        assertEquals("收藏成功", toastText());
        assertTrue(api("myFavs", "token=" + token + "&type=1").contains("\"t_id\":101"));
        assertTrue(new JSONObject(js.getUserInfoString()).toString().contains(token));
        // homeadClose must finish the browser.
        js.homeadClose();
        assertTrue(a.isFinishing());
    }

    /** A star answered after the page changed counts for the starred page; the new page can still be starred. */
    @Test
    public void starAnsweredAfterThePageChanged() throws Exception {
        BrowserActivity a = open("http://m.portal.example/news/5.html", -1);
        JsInterface js = (JsInterface) shadowOf(webView(a)).getJavascriptInterface("Js114la");
        String token = login(phone("137")).getString("token");
        js.setPageInfo("{\"id\":101,\"type\":1,\"is_fav\":0}");
        // The star for page 101 is tapped, and the page info switches to 102 before settle lets
        // its reply arrive; both ids must end up among the favourites.
        a.findViewById(R.id.rl_app_bottom_tab).performClick();
        js.setPageInfo("{\"id\":102,\"type\":1,\"is_fav\":0}");
        settle(1500);
        a.findViewById(R.id.rl_app_bottom_tab).performClick();
        settle(1500);
        assertEquals("收藏成功", toastText());
        String favs = api("myFavs", "token=" + token + "&type=1");
        assertTrue(favs, favs.contains("\"t_id\":101") && favs.contains("\"t_id\":102"));
    }

    @Test
    public void shareAPageAndItsScreenshot() throws Exception {
        BrowserActivity a = open("http://m.portal.example/news/3.html", -1);
        JsInterface js = (JsInterface) shadowOf(webView(a)).getJavascriptInterface("Js114la");
        // The shared URL carries token=abc; the copied link must have that pair removed and keep
        // x=1.
        js.shareAdvertisementUrl("好文", "http://m.portal.example/news/3.html?token=abc&x=1", "");
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(sheet.isShowing());
        click(sheet, "复制链接");
        assertEquals("http://m.portal.example/news/3.html?x=1",
                ((ClipboardManager) a.getSystemService(Context.CLIPBOARD_SERVICE)).getText().toString());
        assertFalse(sheet.isShowing());
        // With a package named com.tencent.mm installed, the 朋友圈 item becomes usable and reports
        // 转发成功.
        shadowOf(a.getPackageManager()).installPackage(pkg("com.tencent.mm"));
        js.shareAdvertisementUrl("好文", "http://m.portal.example/news/3.html", "");
        sheet = ShadowDialog.getLatestDialog();
        click(sheet, "朋友圈");
        settle(200);
        assertEquals("转发成功", ShadowToast.getTextOfLatestToast());
        assertFalse(sheet.isShowing());
        js.shareAdvertisementUrl("好文", "http://m.portal.example/news/3.html", "");
        // The sheet's rule link must start an activity whose url extra contains
        // /h5/integral/rule.html.
        ShadowDialog.getLatestDialog().findViewById(com.oblefen.fastbrowser.umshare.R.id.tv_share_rule).performClick();
        assertTrue(nextStarted(a).getStringExtra("url").contains("/h5/integral/rule.html"));

        // the more menu's full-page screenshot opens the viewer
        a.findViewById(R.id.iv_app_bottom_more).performClick();
        // The more button starts MyActivity, which is built from that intent; its capture button
        // must make the browser, not the menu, start the image viewer.
        Intent more = nextStarted(a);
        MyActivity menu = Robolectric.buildActivity(MyActivity.class, more).setup().get();
        menu.findViewById(com.oblefen.fastbrowser.mylibrary.R.id.btn_page_captrue).performClick();
        settle(800);
        assertEquals(ImageViewerActivity.class.getName(), nextStarted(a).getComponent().getClassName());
    }

    @Test
    public void copiedLinkEndsWithoutTheDroppedToken() throws Exception {
        BrowserActivity a = open("http://m.portal.example/news/4.html", -1);
        JsInterface js = (JsInterface) shadowOf(webView(a)).getJavascriptInterface("Js114la");
        // The same check with the token last: removing it must leave no trailing & or ?, giving
        // exactly ...?x=1.
        js.shareAdvertisementUrl("好文", "http://m.portal.example/news/4.html?x=1&token=abc", "");
        click(ShadowDialog.getLatestDialog(), "复制链接");
        assertEquals("http://m.portal.example/news/4.html?x=1",
                ((ClipboardManager) a.getSystemService(Context.CLIPBOARD_SERVICE)).getText().toString());
    }

    @Test
    public void shareAnExperiencePoster() throws Exception {
        // The bundle travels under start_ac_parms_bundle, the extra that ShareDetailActivity is
        // built from here.
        Bundle b = new Bundle();
        b.putString("title", "家常菜");
        b.putString("expTitle", "家常菜");
        b.putString("content", "十道快手菜");
        b.putString("out_url", "https://examplebrowser.example/x/group/1.html");
        b.putInt("expcount", 10);
        Activity poster = Robolectric.buildActivity(ShareDetailActivity.class,
                new Intent().putExtra("start_ac_parms_bundle", b)).setup().get();
        int wx = com.oblefen.fastbrowser.homelibrary.R.id.layout_shareWX;
        // Without the com.tencent.mm package, the tap saves the poster locally and toasts so; once
        // it is installed, the same tap shares.
        poster.findViewById(wx).performClick();
        settle(1000);
        assertEquals("还没有安装微信，已保存到本地相册", toastText());
        shadowOf(poster.getPackageManager()).installPackage(pkg("com.tencent.mm"));
        poster.findViewById(wx).performClick();
        settle(1000);
        assertEquals("转发成功", toastText());
    }

    @Test
    public void rebateShareFromABusinessPage() throws Exception {
        BrowserActivity a = open("https://examplebrowser.example/x/com.html?com_id=3", 666);
        JsInterface js = (JsInterface) shadowOf(webView(a)).getJavascriptInterface("Js114la");
        // Three rounds of shareRebet. Logged out, it opens login. Logged in without personal data,
        // it opens RebateAddUserInfoActivity with com_id 3, taken from the page URL. After
        // personreginfoadd has stored the data, it shows a share sheet whose copied link carries
        // com_id=3.
        js.shareRebet();
        assertTrue(nextStarted(a).getComponent().getClassName().endsWith("MyLoginActivity"));
        String token = login(phone("139")).getString("token");
        js.shareRebet();
        settle(1500);
        Intent open = nextStarted(a);
        assertTrue(open.getComponent().getClassName().endsWith("RebateAddUserInfoActivity"));
        assertEquals("3", open.getBundleExtra("bundle").getString("com_id"));
        // legalName is URL-encoded as UTF-8 because it is non-ASCII.
        api("personreginfoadd", "token=" + token + "&legalName=" + java.net.URLEncoder.encode("张三", "UTF-8") + "&legalIdCard=11010119900101123X&cardNo=6222020200112233");
        js.shareRebet();
        settle(2000);
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(sheet.isShowing());
        click(sheet, "复制链接");
        assertTrue(((ClipboardManager) a.getSystemService(Context.CLIPBOARD_SERVICE)).getText().toString().contains("/r/share.html?com_id=3"));
    }

    /** Page downloads land in the folder the download-path screen shows, named by the server (else by the URL); 下载管理 lists them. */
    @Test
    public void downloadFilesAndSeeThemListed() throws Exception {
        BrowserActivity a = open("https://examplebrowser.example/s/detail/203.html?download=1", -1);
        // The detail page URL itself is downloaded; the PDF name checked below must come from the
        // server's headers.
        download(a, "https://examplebrowser.example/s/detail/203.html?download=1");
        assertEquals("保存成功，到下载管理查看", toastText());
        assertTrue(AccountHelper.getSP().getBoolean("HaveNewDownload"));
        // nanoTime in the name keeps each run's file new, so the second identical download is the
        // duplicate that must toast 该任务已存在.
        String name = "app" + System.nanoTime() + ".zip";
        download(a, "http://dl.portal.example/files/" + name);
        download(a, "http://dl.portal.example/files/" + name);
        assertEquals("该任务已存在", toastText());
        String gone = "gone" + System.nanoTime() + ".txt";
        // This file is expected to fail and be listed as 下载失败.
        download(a, "http://dl.portal.example/uploads/" + gone);
        settle(1500);
        Activity path = Robolectric.buildActivity(MyDownloadPathActivity.class).setup().get();
        // The folder is read off the path screen's label, so the check follows whatever folder the
        // app shows.
        File folder = new File(((TextView) path.findViewById(com.oblefen.fastbrowser.mylibrary.R.id.tv_download_path)).getText().toString());
        assertTrue(new File(folder, "晨星滚筒洗衣机清洁说明.pdf").length() > 0);
        assertTrue(new File(folder, name).length() > 0);
        assertTrue(((TextView) path.findViewById(com.oblefen.fastbrowser.mylibrary.R.id.tv_can_use)).getText().toString().contains("可用，共"));

        Activity centre = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
        centre.findViewById(com.oblefen.fastbrowser.mylibrary.R.id.ly_download).performClick();
        Intent list = nextStarted(centre);
        assertEquals(DownloadManagerActivity.class.getName(), list.getComponent().getClassName());
        // rows joins every row's texts with no separator, so a file name followed at once by a
        // status, for example name + 已完成, shows that file's state.
        String rows = texts(rows(Robolectric.buildActivity(DownloadManagerActivity.class, list).setup().get()));
        assertTrue(rows, rows.contains("晨星滚筒洗衣机清洁说明.pdf已完成") && rows.contains(name + "已完成") && rows.contains(gone + "下载失败"));
    }

    /**
     * Builds the browser from an explicit intent with url, WebViewTitle set to the same url, and
     * type; the controller is kept for close.
     */
    private BrowserActivity open(String url, int type) {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), BrowserActivity.class)
                .putExtra("url", url).putExtra("WebViewTitle", url).putExtra("type", type);
        ActivityController<BrowserActivity> c = Robolectric.buildActivity(BrowserActivity.class, i).setup();
        controllers.add(c);
        return c.get();
    }

    /** Plays the WebView meeting a download: it hands the link and the server's headers to the page's download listener. */
    public static void download(Activity a, String url) throws Exception {
        // A HEAD request fetches the real headers without the body. A missing Content-Disposition
        // is passed as an empty string and a missing Content-Length as -1. The response is closed
        // by the try block.
        try (okhttp3.Response r = new okhttp3.OkHttpClient().newCall(new okhttp3.Request.Builder().url(url).head().build()).execute()) {
            shadowOf(webView(a)).getDownloadListener().onDownloadStart(url, "UA", r.header("Content-Disposition", ""),
                    r.header("Content-Type"), Long.parseLong(r.header("Content-Length", "-1")));
        }
    }

    /** The download manager's list, laid out on a phone screen. */
    public static ListView rows(Activity manager) {
        ListView list = manager.findViewById(android.R.id.list);
        // A ListView creates child rows only when laid out; an exact 1080x1600 measure and layout
        // makes getChildCount reflect the rows that fit.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1600);
        return list;
    }

    public static WebView webView(Activity a) {
        // The WebView is expected as child 0 of frame_layout_webView; any other first child makes
        // this cast throw.
        return (WebView) ((FrameLayout) a.findViewById(R.id.frame_layout_webView)).getChildAt(0);
    }

    public static Intent nextStarted(Activity a) throws InterruptedException {
        // settle(200) comes first so that a start posted later is recorded. A start made through
        // the application context lands on the application's shadow, which is checked when the
        // activity has none. Each call consumes the intent it returns.
        settle(200);
        Intent i = shadowOf(a).getNextStartedActivity();
        return i != null ? i : shadowOf(a.getApplication()).getNextStartedActivity();
    }

    /**
     * A PackageInfo with only a package name, enough for the shadow package manager to list the
     * package as installed.
     */
    public static android.content.pm.PackageInfo pkg(String name) {
        android.content.pm.PackageInfo p = new android.content.pm.PackageInfo();
        p.packageName = name;
        return p;
    }

    /** Taps the share sheet's item labelled text. */
    public static void click(Dialog sheet, String text) {
        // Searches both share rows in order; each RecyclerView is measured and laid out first so
        // its items exist as children.
        for (int id : new int[]{com.oblefen.fastbrowser.umshare.R.id.recyclerView_1, com.oblefen.fastbrowser.umshare.R.id.recyclerView_2}) {
            RecyclerView rv = sheet.findViewById(id);
            rv.measure(1080, 400);
            rv.layout(0, 0, 1080, 400);
            for (int i = 0; i < rv.getChildCount(); i++) {
                // Matches a substring of all of an item's texts, so the first item containing text
                // is tapped; if none matches, an AssertionError names the label.
                if (texts(rv.getChildAt(i)).contains(text)) {
                    rv.getChildAt(i).performClick();
                    return;
                }
            }
        }
        throw new AssertionError("no share item " + text);
    }

    /**
     * Depth-first concatenation of every TextView's text under v, with no separator; views that
     * are neither a TextView nor a ViewGroup add nothing.
     */
    public static String texts(View v) {
        if (v instanceof TextView) return ((TextView) v).getText().toString();
        StringBuilder sb = new StringBuilder();
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) sb.append(texts(((ViewGroup) v).getChildAt(i)));
        return sb.toString();
    }

    public static String toastText() {
        Toast t = ShadowToast.getLatestToast();
        // A toast with a custom view has its text read from that view; otherwise the shadow's
        // recorded text is used.
        return t.getView() != null ? texts(t.getView()) : ShadowToast.getTextOfLatestToast();
    }

    /** A user registered on the server and logged in, as the login screens leave the app. */
    public static JSONObject login(String mobile) throws Exception {
        get("http://examplebrowser.example/app/114la/sendsms?type=1&mobile=" + mobile);
        // sendsms asks for a code, and reg registers with the code read from the test server's
        // record of the last SMS to that number. The returned data object is stored in
        // AccountHelper with the login flag set.
        JSONObject user = new JSONObject(get("http://examplebrowser.example/app/114la/reg?pwd=a12345&username=" + mobile
                + "&code=" + server.backend().lastSms(mobile))).getJSONObject("data");
        AccountHelper.get().setYlmfAccountWrapper(user.toString());
        AccountHelper.get().setYlmfLoginState(true);
        return user;
    }

    public static String phone(String prefix) {
        // Prefix plus the last 8 decimal digits of nanoTime, zero padded: for example, 138 and
        // 12345678 give 13812345678.
        return prefix + String.format("%08d", System.nanoTime() % 100000000);
    }

    public static String api(String name, String query) throws Exception {
        // Every api call goes to the same versioned Android path; query must already be
        // URL-encoded.
        return get("https://examplebrowser.example/n/api/1.0/android/3.9.9/" + name + "?" + query);
    }

    public static String get(String url) throws Exception {
        // The \A delimiter makes Scanner return the whole body as one token; an empty body gives
        // the empty string.
        try (InputStream in = new URL(url).openStream(); Scanner s = new Scanner(in, "UTF-8").useDelimiter("\\A")) {
            return s.hasNext() ? s.next() : "";
        }
    }
}
