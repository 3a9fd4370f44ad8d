/*
 * Checks that choices made on the settings screens reach shared preferences, account storage, the
 * database, files and the screens that read them. Each screen is driven through clicks and dialog
 * buttons. A screen started from settings is followed from the intent the settings screen started.
 * The caller then picks up the change either by a pause and resume or by having the result handed
 * back with receiveResult. Several tests change the installed package's version name at run time
 * so that the update check compares it with the test server's version, 3.9.9.
 */
package com.oblefen.fastbrowser.mylibrary.ui.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v7.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Environment;
import android.view.View;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.oblefen.fastbrowser.commonlibrary.base.account.AccountHelper;
import com.oblefen.fastbrowser.commonlibrary.utils.CommonHelper;
import com.oblefen.fastbrowser.commonlibrary.utils.LocationMgr;
import com.oblefen.fastbrowser.greendao.HistoryRecordBean;
import com.oblefen.fastbrowser.greendao.QueryHistory;
import com.oblefen.fastbrowser.greendao.helper.GreenDaoManager;
import com.oblefen.fastbrowser.homelibrary.ui.HomeBottomMoreTabSearchActivity;
import com.oblefen.fastbrowser.mylibrary.MyJobsBase;
import com.oblefen.fastbrowser.mylibrary.R;
import com.oblefen.fastbrowser.mylibrary.ui.user.UserInfoActivity;
import com.oblefen.fastbrowser.widget.utils.DialogUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.nio.file.Files;

public class SettingsJobsTest extends MyJobsBase {

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static void confirm(boolean ok) {
        // Taps the positive or negative button of the most recent dialog, found through the
        // positiveButton and negativeButton ids in its view.
        ShadowDialog.getLatestDialog().findViewById(ok ? R.id.positiveButton : R.id.negativeButton).performClick();
    }

    /** The engine picked in settings is named in the settings row and offered by the search page. */
    @Test
    public void defaultSearchEngine() throws Exception {
        // A controller is kept, not just the activity, so the screen can later be paused and
        // resumed to read the stored choice again.
        ActivityController<MySettingActivity> settings = Robolectric.buildActivity(MySettingActivity.class).setup();
        assertEquals("百度", text(settings.get(), R.id.cl_search_title));
        settings.get().findViewById(R.id.cl_search_engine).performClick();
        SearchEngineActivity engines = follow(next(settings.get()));
        RecyclerView list = engines.findViewById(R.id.list_view);
        // Adapter position 4 is the fifth engine in the list; tapping its row stores it as the
        // default.
        list.findViewHolderForAdapterPosition(4).itemView.performClick();
        // The main looper is drained so the list has redrawn the selection mark before the row is
        // read again.
        ShadowLooper.idleMainLooper();
        ImageView tick = list.findViewHolderForAdapterPosition(4).itemView.findViewById(R.id.iv_engineselect);
        assertTrue(tick.isShown() && tick.getDrawable() != null);
        // Resuming makes the settings row read the stored engine name again.
        settings.pause().resume();
        assertEquals("京东", text(settings.get(), R.id.cl_search_title));
        // The chosen engine's search URL prefix is stored under "url" in the "newtabitem"
        // preferences, where the search page reads it.
        assertEquals("https://so.m.jd.com/ware/search.action?keyword=",
                RuntimeEnvironment.getApplication().getSharedPreferences("newtabitem", Context.MODE_PRIVATE).getString("url", null));
        assertTrue(screen(open(HomeBottomMoreTabSearchActivity.class)).contains("搜京东"));
    }

    /** Switching to the PC identity needs a confirmation; cancelling keeps the phone identity. */
    @Test
    public void browserIdentity() throws Exception {
        MySettingActivity settings = open(MySettingActivity.class);
        assertEquals("Android(默认)", text(settings, R.id.tv_browser_tag));
        settings.findViewById(R.id.cl_browser_tag).performClick();
        // The request is kept so the result can later be handed back to the settings screen
        // against it.
        Intent request = next(settings);
        MyBrowserTagActivity tag = follow(request);
        tag.findViewById(R.id.cl_pc).performClick();
        confirm(false);
        // Cancelling leaves isPhone true. The true passed to getBoolean here is only the default
        // for an unset key.
        assertTrue(AccountHelper.getSP().getBoolean("isPhone", true));
        tag.findViewById(R.id.cl_pc).performClick();
        confirm(true);
        assertFalse(AccountHelper.getSP().getBoolean("isPhone", true));
        assertTrue(tag.findViewById(R.id.iv_pc).isShown() && ((ImageView) tag.findViewById(R.id.iv_pc)).getDrawable() != null);
        // The identity screen sets RESULT_OK itself. Delivering that result to settings is what
        // makes the label switch.
        assertEquals(Activity.RESULT_OK, shadowOf(tag).getResultCode());
        shadowOf(settings).receiveResult(request, Activity.RESULT_OK, null);
        assertEquals("电脑", text(settings, R.id.tv_browser_tag));
    }

    /** Clearing removes search and web history and cache files; account data (and the login) only when its box is ticked. */
    @Test
    public void clearData() throws Exception {
        // Seeds each kind of data the clear screen handles: a search query, a history record, a
        // login, a non-default isPhone flag and a file in the external 114la/cache folder.
        QueryHistory query = new QueryHistory();
        query.setQueryKey("天气");
        GreenDaoManager.getDaoSession().getQueryHistoryDao().insert(query);
        GreenDaoManager.getDaoSession().getHistoryRecordBeanDao().insert(new HistoryRecordBean(null, "页面", "https://examplebrowser.example/", "2026.12.01 10:00:00"));
        login();
        AccountHelper.getSP().put("isPhone", false);
        File cached = new File(Environment.getExternalStorageDirectory(), "114la/cache/page.jpg");
        cached.getParentFile().mkdirs();
        Files.write(cached.toPath(), new byte[]{1});

        MyClearDataActivity clear = open(MyClearDataActivity.class);
        // Clearing with the account row left unticked removes both histories and the cache, then
        // shows a toast and finishes the screen.
        clear.findViewById(R.id.bt_clear_data).performClick();
        assertEquals("清理成功", toast());
        assertTrue(clear.isFinishing());
        assertEquals(0, GreenDaoManager.getDaoSession().getQueryHistoryDao().count());
        assertEquals(0, GreenDaoManager.getDaoSession().getHistoryRecordBeanDao().count());
        // isPhone is still false, so account data was kept.
        assertFalse(AccountHelper.getSP().getBoolean("isPhone", true));
        // The cache folder itself is removed, not only the file inside it.
        assertFalse(cached.getParentFile().exists());

        clear = open(MyClearDataActivity.class);
        // Ticking the account row also clears account storage. isPhone falls back to its default
        // and the user is logged out, which hides the user info block.
        clear.findViewById(R.id.cl_account_password).performClick();
        clear.findViewById(R.id.bt_clear_data).performClick();
        assertTrue(AccountHelper.getSP().getBoolean("isPhone", true));
        assertEquals(View.GONE, open(UserInfoActivity.class).findViewById(R.id.layout_user_info).getVisibility());
    }

    /** About opens the about page; the update check offers the server's newer version, or says the app is current. */
    @Test
    public void aboutAndUpdateCheck() throws Exception {
        // The package manager shadow's mutable package info lets the test set the version name the
        // app reads.
        PackageInfo installed = shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName());
        // 3.9.8 is older than the server's 3.9.9, so the check below offers an update.
        installed.versionName = "3.9.8";
        ActivityController<MySettingActivity> settings = Robolectric.buildActivity(MySettingActivity.class).setup();
        settings.get().findViewById(R.id.cl_about).performClick();
        MyAboutActivity about = follow(next(settings.get()));
        // The about page shows the version name prefixed with V.
        assertEquals("V3.9.8", text(about, R.id.tv_about_version));
        about.findViewById(R.id.cl_about).performClick();
        assertTrue(next(about).getStringExtra("url").startsWith("http://www.about.example"));

        about.findViewById(R.id.cl_update).performClick();
        settle(1500);
        assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView(), new StringBuilder()).contains("发现新版本，是否立即更新？"));
        // Finding a newer version also marks a flag; after a resume the settings screen shows it
        // as a dot.
        settings.pause().resume();
        assertEquals(View.VISIBLE, settings.get().findViewById(R.id.iv_version_update_dot).getVisibility());

        // At 3.9.9 the installed version equals the server's, so the app counts as current and the
        // dot goes away.
        installed.versionName = "3.9.9";
        about.findViewById(R.id.cl_update).performClick();
        settle(1500);
        assertEquals("已是最新版本！", toast());
        settings.pause().resume();
        assertEquals(View.GONE, settings.get().findViewById(R.id.iv_version_update_dot).getVisibility());
    }

    /** An installed version newer than the server's by a two-digit part (3.9.10 against 3.9.9) is current. */
    @Test
    public void updateCheckComparesVersionPartsAsNumbers() throws Exception {
        PackageInfo installed = shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName());
        // Compared as text, 3.9.10 would sort below 3.9.9. Compared part by part as numbers, 10 is
        // above 9, so no update is offered.
        installed.versionName = "3.9.10";
        MyAboutActivity about = open(MyAboutActivity.class);
        about.findViewById(R.id.cl_update).performClick();
        settle(1500);
        assertEquals("已是最新版本！", toast());
        // update_notify stays false, so the settings screen would show no dot.
        assertFalse(AccountHelper.getSP().getBoolean("update_notify"));
    }

    /** When the update download fails after "立即更新", the update dialog closes. */
    @Test
    public void failedUpdateDownloadClosesTheDialog() throws Exception {
        MyAboutActivity about = open(MyAboutActivity.class);
        // Opens the update dialog directly, pointing at an APK whose download fails. The false and
        // "4.0.0" arguments are passed as they stand.
        DialogUtils.updateDownloadDialog(about, "http://dl.portal.example/uploads/fastbrowser-4.0.0.apk", false, "4.0.0");
        // Held so its state can be checked after the download has failed.
        android.app.Dialog update = ShadowDialog.getLatestDialog();
        confirm(true);
        settle(1500);
        assertEquals("下载出错", toast());
        assertFalse(update.isShowing());
    }

    /** The hidden settings switch the server environment and simulate a city, asking before the city changes. */
    @Test
    public void environmentAndMockLocation() throws Exception {
        EnvSettingActivity env = open(EnvSettingActivity.class);
        Spinner envs = env.findViewById(R.id.env_spinner), gps = env.findViewById(R.id.gps_spinner);
        // Index 2 picks the third environment. The version info URL then uses that environment's
        // host, with 3.9.9 in the path.
        envs.setSelection(2);
        settle(200);
        assertEquals(2, CommonHelper.get().getEnvironment());
        assertEquals("https://examplebrowser.example/n/api/1.0/android/3.9.9/versionPrompt", CommonHelper.get().getVersionInfoUrl());

        // Picking a simulated city stores its coordinates and name in account storage before any
        // question is asked.
        gps.setSelection(2);
        settle(200);
        assertEquals("34.75", AccountHelper.getSP().getString("lastest_lat"));
        assertEquals("113.67", AccountHelper.getSP().getString("lastest_long"));
        assertEquals("郑州市", AccountHelper.getSP().getString("unreal_lastest_info"));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(texts(dialog.getWindow().getDecorView(), new StringBuilder()).contains("是否切换到当前定位城市：郑州市?"));
        // Accepting the question makes the simulated city the current city in LocationMgr.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        settle(100);
        assertEquals("郑州市", LocationMgr.instance().getGdCurCity());

        // Index 0 turns simulation off: the stored city name is emptied and Gps_mode becomes 0.
        gps.setSelection(0);
        settle(200);
        assertEquals("", AccountHelper.getSP().getString("unreal_lastest_info"));
        assertEquals(0, AccountHelper.getSP().getInt("Gps_mode", -1));
        // LocationMgr is a shared singleton, so its city is reset to keep later tests from
        // starting in the simulated city.
        LocationMgr.instance().setGdCurCity(null);
    }
}
