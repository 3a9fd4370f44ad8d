package com.oblefen.fastbrowser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.oblefen.fastbrowser.commonlibrary.base.BaseApplication;
import com.oblefen.fastbrowser.commonlibrary.base.account.AccountHelper;
import com.oblefen.fastbrowser.commonlibrary.service.SplashService;
import com.oblefen.fastbrowser.homelibrary.HomeActivity;
import com.oblefen.fastbrowser.mylibrary.ui.login.MySplashLoginActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.List;

public class SplashJobTest extends StartJobs {

    /** First run: the first location fix fetches the splash ad; its image shows with a skip countdown, a tap opens its link, and coming back goes to the first-run login page. */
    @Test
    public void firstRunShowsTheServersAdAndItsLink() throws Exception {
        ActivityController<SplashActivity> c = launch();
        SplashActivity splash = c.get();
        settle(200);
        Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(SplashService.class.getName(), service.getComponent().getClassName());
        Robolectric.buildService(SplashService.class, service).create().startCommand(0, 1);
        settle(1500);
        assertNotNull(((ImageView) splash.findViewById(R.id.guide_iv_adv)).getDrawable());
        assertTrue(((TextView) splash.findViewById(R.id.guide_tv_count)).getText().toString().startsWith("跳过广告("));
        splash.findViewById(R.id.guide_iv_adv).performClick();
        assertTrue(next(splash).getStringExtra("url").startsWith("https://examplebrowser.example/page/welcome.html"));
        c.pause().resume();
        assertEquals(MySplashLoginActivity.class.getName(), nextScreen(splash));
        assertTrue(AccountHelper.getSP().getBoolean("DataCollectionCompleted"));
    }

    /** Later run: the logged-in user's session comes back from the latest-user cache, the URL blacklist is loaded, and with no ad the home page opens. */
    @Test
    public void laterRunRestoresTheSessionAndGoesHome() throws Exception {
        login();
        String session = token();
        AccountHelper.getSP().put("DataCollectionCompleted", true);
        freshApp(); // the app restarts: its statics are gone, its preferences stay
        SplashActivity splash = launch().get();
        assertEquals(session, token());
        settle(3200);
        assertEquals(HomeActivity.class.getName(), nextScreen(splash));
        assertTrue(((List<?>) field(BaseApplication.class, "mUrlBlackList").get(BaseApplication.getInstance())).contains("badsite.example"));
    }

    /** Without permissions: the splash asks and waits; once they are granted it goes on, here through the ad SDK (the cached choice), which has no ad. */
    @Test
    public void asksForPermissionsThenTriesTheAdSdk() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.READ_PHONE_STATE);
        AccountHelper.getSP().put("isshow_linkad", true);
        SplashActivity splash = launch().get();
        ShadowActivity.PermissionsRequest asked = shadowOf(splash).getLastRequestedPermission();
        assertTrue(List.of(asked.requestedPermissions).contains(Manifest.permission.READ_PHONE_STATE));
        next(splash);
        settle(2200);
        assertNull(next(splash));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        splash.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[asked.requestedPermissions.length]);
        settle(2200);
        assertEquals(View.VISIBLE, splash.findViewById(R.id.splash_ad_container).getVisibility());
        assertEquals(MySplashLoginActivity.class.getName(), nextScreen(splash));
    }

    /** With the permissions refused for good: the splash offers the app settings, and once the user comes back from there it goes on. */
    @Test
    public void goesOnAfterTheAppSettings() throws Exception {
        String[] all = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_FINE_LOCATION};
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(all);
        SplashActivity splash = launch().get();
        ShadowActivity.PermissionsRequest asked = shadowOf(splash).getLastRequestedPermission();
        next(splash);
        int[] results = new int[asked.requestedPermissions.length];
        Arrays.fill(results, PackageManager.PERMISSION_DENIED);
        splash.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, results);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle(200);
        Intent settings = next(splash);
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        shadowOf(splash).receiveResult(settings, Activity.RESULT_CANCELED, null);
        settle(3200);
        assertEquals(MySplashLoginActivity.class.getName(), nextScreen(splash));
    }
}
