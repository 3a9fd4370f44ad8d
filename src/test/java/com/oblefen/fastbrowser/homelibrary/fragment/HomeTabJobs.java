/*
 * Base for the home-tab job tests, built on the mylibrary test steps. It shadows Geocoder so that
 * any reverse lookup returns one fixed Beijing address. Before and after each test it nulls the
 * static singletons of the tab fragments and of LocationMgr, so every test builds them anew.
 * show() records each ActivityController so that closeScreens can drive it through the rest of its
 * lifecycle. home() starts HomeActivity and switches tab by tapping the visible label, using the
 * same exact-text search as tap().
 */
package com.oblefen.fastbrowser.homelibrary.fragment;

import android.app.Activity;
import android.location.Address;
import android.location.Geocoder;
import android.view.View;

import com.oblefen.fastbrowser.commonlibrary.utils.LocationMgr;
import com.oblefen.fastbrowser.homelibrary.HomeActivity;
import com.oblefen.fastbrowser.mylibrary.MyJobsBase;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.function.BooleanSupplier;

/** Shared steps of the home tab jobs: the home screen on one of its tabs, and tapping what the user sees. */
@Config(shadows = HomeTabJobs.BeijingGeocoder.class)
public abstract class HomeTabJobs extends MyJobsBase {
    /** The device's geocoder places it in Beijing. */
    @Implements(Geocoder.class)
    public static class BeijingGeocoder {
        /**
         * Ignores the coordinates and the max count: every call returns a one-element list holding
         * the same address.
         */
        @Implementation
        protected List<Address> getFromLocation(double lat, double lng, int max) {
            Address a = new Address(Locale.CHINA);
            a.setLocality("北京市");
            a.setSubLocality("东城区");
            a.setAddressLine(0, "北京市东城区长安街1号");
            return Collections.singletonList(a);
        }
    }

    /**
     * Filled by show() in opening order. JUnit 4 makes a new instance for each test method, so
     * each test starts with an empty list.
     */
    private final List<ActivityController<?>> shown = new ArrayList<>();

    /** The home tabs are kept in statics; a new app starts without them. */
    @Before
    public void freshTabs() throws Exception {
        // Each entry is {class name relative to this package, static field}. Class.forName throws
        // if a name does not resolve, which fails the setup before any test runs.
        String p = "com.oblefen.fastbrowser.homelibrary.fragment.";
        String[][] singletons = {{"HomeFragment", "sHomeFragment"}, {"HomeHomeFragment", "sHomeFragment"},
                {"dxperiences.HomeExperienceFragment", "sHomeExperienceFragment"}, {"instructions.YyslInstructionsFragment", "yyslInstructionsFragment"},
                {"instructions.YyslRecommendInstructionsFragment", "yyslRecommendInstructionsFragment"},
                {"local.HomeNewLocalBussinessFragment", "sHomeNewLocalBussinessFragment"}, {"local.HomeNewLocalBussinessRightFragment", "sCityBussinessFragment"}};
        for (String[] s : singletons) ReflectionHelpers.setStaticField(Class.forName(p + s[0]), s[1], null);
        // This class lives under presenter rather than fragment, so the prefix above cannot build
        // its name.
        ReflectionHelpers.setStaticField(Class.forName("com.oblefen.fastbrowser.homelibrary.presenter.instructions.YyslMyInstructionsFragment"), "yyslMyInstructionsFragment", null);
        // LocationMgr is reset as well, so LocalBusinessJobTest's LocationMgr.instance() creates a
        // new one.
        ReflectionHelpers.setStaticField(LocationMgr.class, "mStLocMgr", null);
    }

    @After
    public void closeScreens() throws Exception {
        // Follows the lifecycle order after setup() (pause, stop, destroy) for every screen this
        // test opened.
        for (ActivityController<?> c : shown) c.pause().stop().destroy();
        // Clears the statics again so fragments that hold destroyed activities are not carried
        // into the next test class.
        freshTabs();
    }

    /**
     * Registers the controller before setup() so closeScreens will tear the activity down. setup()
     * runs create, start, postCreate, resume and visible.
     */
    protected <T extends Activity> T show(ActivityController<T> c) {
        shown.add(c);
        return c.setup().get();
    }

    /** The home screen switched to the tab with this title. */
    protected HomeActivity home(String tab) throws Exception {
        HomeActivity a = show(Robolectric.buildActivity(HomeActivity.class));
        // Lets the start-up work run before the tab label is searched. tap throws an
        // AssertionError if the label is not shown yet.
        settle(1500);
        tap(a, tab);
        settle(800);
        return a;
    }

    /** Lets replies arrive until the condition holds (at most 8 s). */
    protected static void until(BooleanSupplier done) throws InterruptedException {
        // Stops as soon as the condition holds. If it never does, it returns quietly after 80
        // rounds, and the caller's next assertion reports the failure.
        for (int i = 0; i < 80 && !done.getAsBoolean(); i++) settle(100);
    }

    protected static String text(View v) {
        // Depth-first over visible views only, one line per non-empty TextView.
        return texts(v, new StringBuilder());
    }

    /** Taps the shown view with this text (or the nearest clickable parent). */
    protected static void tap(Activity a, String text) {
        // Starts the search at the window's decor view, so it covers the whole activity rather
        // than a single fragment.
        tap(a.getWindow().getDecorView(), text);
    }

    protected static void tap(View root, String text) {
        View v = withText(root, text);
        // The message lists everything currently shown, which helps when a label has changed.
        if (v == null) throw new AssertionError("no \"" + text + "\" on " + texts(root, new StringBuilder()));
        while (!v.hasOnClickListeners() && v.getParent() instanceof View) v = (View) v.getParent();
        // If no ancestor has a click listener, the climb stops at the topmost View and clicks that
        // one anyway.
        v.performClick();
    }
}
