package com.oblefen.fastbrowser;

import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.oblefen.fastbrowser.commonlibrary.base.account.AccountHelper;
import com.oblefen.fastbrowser.commonlibrary.utils.CommonsUtils;
import com.oblefen.fastbrowser.commonlibrary.utils.LocationMgr;
import com.oblefen.fastbrowser.mylibrary.MyJobsBase;
import com.oblefen.fastbrowser.mylibrary.ui.login.MyLoginActivity;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;

/** Shared steps of the start-up, points and location job tests. */
public abstract class StartJobs extends MyJobsBase {
    private static long serial = System.nanoTime() / 1000 % 90000000;
    private ActivityController<SplashActivity> splash;

    /** A new process has no location manager yet. */
    @Before
    public void noLocationYet() throws Exception {
        field(LocationMgr.class, "mStLocMgr").set(null, null);
    }

    /** Starts the app at its launcher. */
    protected ActivityController<SplashActivity> launch() {
        return splash = Robolectric.buildActivity(SplashActivity.class).setup();
    }

    /** A splash left running would open its next page during a later test. */
    @After
    public void closeSplash() {
        if (splash != null) splash.pause().stop().destroy();
    }

    /** Logs a new account in on the login screen, waiting for the reply as long as a busy machine needs. */
    protected static void signIn() throws Exception {
        String phone = String.format("135%08d", serial++);
        call("/app/114la/sendsms?type=1&mobile=" + phone);
        call("/app/114la/reg?username=" + phone + "&code=" + server.backend().lastSms(phone) + "&pwd=" + CommonsUtils.sha1(PWD));
        MyLoginActivity login = open(MyLoginActivity.class);
        ((TextView) login.findViewById(com.oblefen.fastbrowser.mylibrary.R.id.login_account_input)).setText(phone);
        ((TextView) login.findViewById(com.oblefen.fastbrowser.mylibrary.R.id.login_password_input)).setText(PWD);
        login.findViewById(com.oblefen.fastbrowser.mylibrary.R.id.login_normal_submit).performClick();
        for (int i = 0; i < 60 && !AccountHelper.get().isYlmfLogin(); i++) settle(100);
        assertTrue(toast(), AccountHelper.get().isYlmfLogin());
    }

    protected static Field field(Class<?> c, String name) throws Exception {
        Field f = c.getDeclaredField(name);
        f.setAccessible(true);
        return f;
    }
}
