package com.oblefen.fastbrowser.commonlibrary.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.location.Location;
import android.location.LocationManager;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import com.oblefen.fastbrowser.CityGeocoder;
import com.oblefen.fastbrowser.SplashActivity;
import com.oblefen.fastbrowser.commonlibrary.base.account.AccountHelper;
import com.oblefen.fastbrowser.StartJobs;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;


@Config(shadows = CityGeocoder.class)
public class LocationJobTest extends StartJobs {
    @Before
    public void inShanghai() {
        CityGeocoder.city = "上海市";
    }

    @After
    public void nowhere() {
        CityGeocoder.city = null;
    }

    /**
     * At start the app locates the device, keeps its city and position and stores the server's switches. After a move
     * to another city a new fix (the app never asks for one itself) prompts on the screen set as context, and 确定 switches.
     */
    @Test
    public void locatesThenOffersTheNewCity() throws Exception {
        SplashActivity splash = launch().get();
        settle(500);
        assertEquals("上海", LocationMgr.instance().getGdCurCity());
        assertEquals("39.9", AccountHelper.getSP().getString("lastest_lat"));
        assertEquals(1, AccountHelper.getSP().getInt("com_open", -1));
        assertEquals("https://examplebrowser.example/page/attract.html", AccountHelper.getSP().getString("attract_url"));
        CityGeocoder.city = "深圳市";
        Location shenzhen = new Location(LocationManager.GPS_PROVIDER);
        shenzhen.setLatitude(22.5);
        shenzhen.setLongitude(114.1);
        shenzhen.setTime(System.currentTimeMillis() + 1000);
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(LocationManager.class)).setLastKnownLocation(LocationManager.GPS_PROVIDER, shenzhen);
        LocationMgr.instance().setContext(splash);
        LocationMgr.instance().startLocation();
        settle(300);
        Dialog asked = ShadowDialog.getLatestDialog();
        assertTrue(((TextView) asked.findViewById(android.R.id.message)).getText().toString().contains("深圳"));
        ((AlertDialog) asked).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle(100);
        assertEquals("深圳", LocationMgr.instance().getGdCurCity());
        assertEquals("22.5", AccountHelper.getSP().getString("lastest_lat"));
    }

    /** A city the user chose wins over the located one, and the server's switches are the chosen city's (no local businesses in 深圳). */
    @Test
    public void aChosenCityWinsOverTheLocatedOne() throws Exception {
        AccountHelper.getSP().put("unreal_lastest_info", "深圳");
        launch();
        settle(500);
        assertEquals("深圳", LocationMgr.instance().getGdCurCity());
        assertEquals("上海", AccountHelper.getSP().getString("real_lastest_city"));
        assertEquals(0, AccountHelper.getSP().getInt("com_open", -1));
        assertEquals(1, AccountHelper.getSP().getInt("spec_open", -1));
    }
}
