package com.oblefen.fastbrowser;

import com.oblefen.fastbrowser.commonlibrary.utils.LocationMgr;
import com.oblefen.fastbrowser.mylibrary.MyJobsBase;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;

/** Shared steps of the start-up, points and location job tests. */
public abstract class StartJobs extends MyJobsBase {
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

    protected static Field field(Class<?> c, String name) throws Exception {
        Field f = c.getDeclaredField(name);
        f.setAccessible(true);
        return f;
    }
}
