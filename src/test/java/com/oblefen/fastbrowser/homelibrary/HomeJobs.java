/*
 * Base for the home library's job tests, run under Robolectric with the CityGeocoder shadow. Every
 * screen started through show is recorded in controllers. After each test, close clears the
 * location, destroys the screens still alive and logs out. freshHome nulls the static fragment
 * instances and empties the tab list, both before each test and in every home() call, so each home
 * screen builds new fragments. The remaining helpers act as a user would: place the device in a
 * city, wait for a condition, register and log in, and tap views or dialog buttons by their shown
 * text.
 */
package com.oblefen.fastbrowser.homelibrary;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.oblefen.fastbrowser.CityGeocoder;
import com.oblefen.fastbrowser.commonlibrary.base.account.AccountHelper;
import com.oblefen.fastbrowser.commonlibrary.utils.CommonsUtils;
import com.oblefen.fastbrowser.commonlibrary.utils.LocationMgr;
import com.oblefen.fastbrowser.homelibrary.fragment.HomeFragment;
import com.oblefen.fastbrowser.homelibrary.fragment.HomeHomeFragment;
import com.oblefen.fastbrowser.homelibrary.fragment.dxperiences.HomeExperienceFragment;
import com.oblefen.fastbrowser.homelibrary.fragment.local.HomeNewLocalBussinessFragment;
import com.oblefen.fastbrowser.homelibrary.utils.DataUtils;
import com.oblefen.fastbrowser.mylibrary.MyJobsBase;
import com.oblefen.fastbrowser.mylibrary.ui.login.MyLoginActivity;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.function.BooleanSupplier;

/** Shared steps of the home library's job tests: one home screen at a time with fresh statics, a located device, taps on what the user sees. */
@Config(shadows = CityGeocoder.class)
public abstract class HomeJobs extends MyJobsBase {
    /**
     * Controllers of every activity started through show, in start order. They are shared by the
     * static helpers and emptied by close.
     */
    static final List<ActivityController<?>> controllers = new ArrayList<>();

    /** The home and search screens keep their fragments and tab list in statics; a new app starts without them. */
    @Before
    public void before() throws Exception {
        freshHome();
    }

    protected static void freshHome() throws Exception {
        // Each entry is a class path below com.oblefen.fastbrowser.homelibrary followed by a
        // static field name. For example, "fragment.HomeFragment.sHomeFragment" splits at the last
        // dot into class homelibrary.fragment.HomeFragment and field sHomeFragment.
        String[] singletons = {"fragment.HomeFragment.sHomeFragment", "fragment.HomeHomeFragment.sHomeFragment",
                "fragment.dxperiences.HomeExperienceFragment.sHomeExperienceFragment", "fragment.instructions.YyslInstructionsFragment.yyslInstructionsFragment",
                "fragment.instructions.YyslRecommendInstructionsFragment.yyslRecommendInstructionsFragment",
                "presenter.instructions.YyslMyInstructionsFragment.yyslMyInstructionsFragment", "fragment.local.HomeNewLocalBussinessFragment.sHomeNewLocalBussinessFragment",
                "fragment.local.HomeNewLocalBussinessRightFragment.sCityBussinessFragment", "fragment.search.SearchComprehensiveFragment.sFragment",
                "fragment.search.SearchComprehensiveFragment.mYyslSearchAllFragment", "utils.YyslSearchAllLayout.mYyslSearchAllLayout",
                "fragment.search.SearchMixFragment.mYyslSearchExperienceFragment", "fragment.search.SearchMixFragment.mYyslSearchInstructionFragment",
                "fragment.search.SearchMixFragment.mYyslSearchToolFragment"};
        for (String s : singletons) {
            int dot = s.lastIndexOf('.');
            // If a class in the list cannot be found, Class.forName throws and the test fails in
            // setup.
            ReflectionHelpers.setStaticField(Class.forName("com.oblefen.fastbrowser.homelibrary." + s.substring(0, dot)), s.substring(dot + 1), null);
        }
        // Tab counts asserted later, such as "1" or "2", assume this list starts empty.
        DataUtils.getInstance().removeHomeMoreTabListAll();
        HomeActivity.ScreenCapture = true;
    }

    @After
    public void close() throws Exception {
        // Runs before the screens are destroyed. It stops location, drops the LocationMgr instance
        // and clears the geocoder's city.
        locateIn(null);
        // Controllers whose activity home() has already destroyed are skipped.
        for (ActivityController<?> c : controllers) if (!c.get().isDestroyed()) c.pause().stop().destroy();
        controllers.clear();
        // Logs out only when a test logged in, so the next test starts logged out.
        if (AccountHelper.get().isYlmfLogin()) AccountHelper.get().setYlmfLoginState(false);
    }

    protected static <T extends Activity> T show(Class<T> c, Intent intent) throws Exception {
        // setup() takes the activity through create, start and resume before it is recorded for
        // close.
        ActivityController<T> ctl = Robolectric.buildActivity(c, intent).setup();
        controllers.add(ctl);
        // Lets the screen's start-up work run before the caller inspects the activity.
        settle(1200);
        return ctl.get();
    }

    /** The home screen as the app opens it: one at a time (an earlier one is closed), its fragments new. */
    protected static HomeActivity home() throws Exception {
        // Only live home screens are closed; other screens started in the test stay open.
        for (ActivityController<?> c : controllers) if (c.get() instanceof HomeActivity && !c.get().isDestroyed()) c.pause().stop().destroy();
        freshHome();
        return show(HomeActivity.class, null);
    }

    /** Puts the device in a city (null: back to no address) and lets the app locate it, as it does at start. */
    protected static void locateIn(String city) throws Exception {
        // Stops any running location and nulls the mStLocMgr instance, so the next instance() call
        // builds a new manager.
        LocationMgr.instance().stopLocation();
        ReflectionHelpers.setStaticField(LocationMgr.class, "mStLocMgr", null);
        CityGeocoder.city = city;
        // With null, no new manager is built, which leaves the device with no address.
        if (city == null) return;
        // Building the manager starts locating, as at app start, and settle(300) gives the fix
        // time to arrive.
        LocationMgr.instance();
        settle(300);
    }

    /** Lets the app run until the condition holds (at most about 10 s). */
    protected static void until(BooleanSupplier done) throws Exception {
        // Checks the condition before each of at most 100 rounds of settle(100). If it never
        // holds, the loop returns quietly, so callers assert afterwards.
        for (int t = 0; t < 100 && !done.getAsBoolean(); t++) settle(100);
    }

    /** A new account registered with its SMS code, logged in on the app's login screen. */
    protected static void signIn() throws Exception {
        // The number is "137" plus a value from 10000000 to 99999999, always 11 digits. For
        // example, nextInt returning 23456789 gives "13733456789". The random part makes a newly
        // registered number likely.
        String phone = "137" + (10000000 + new Random().nextInt(90000000));
        call("/app/114la/sendsms?type=1&mobile=" + phone);
        // The registration sends the SMS code the backend recorded for this number and the SHA-1
        // of PWD, while the login screen is given plain PWD.
        call("/app/114la/reg?username=" + phone + "&code=" + server.backend().lastSms(phone) + "&pwd=" + CommonsUtils.sha1(PWD));
        MyLoginActivity login = show(MyLoginActivity.class, null);
        ((EditText) login.findViewById(R.id.login_account_input)).setText(phone);
        ((EditText) login.findViewById(R.id.login_password_input)).setText(PWD);
        login.findViewById(R.id.login_normal_submit).performClick();
        until(() -> AccountHelper.get().isYlmfLogin());
        // until does not fail on timeout, so the login state is asserted here.
        assertTrue(AccountHelper.get().isYlmfLogin());
        next(login);
    }

    /** Taps the shown view with that text (or the clickable view holding it). */
    protected static void tap(View root, String text) throws Exception {
        View v = withText(root, text);
        // On failure, the message lists every text under root to show what was on screen.
        assertNotNull("no view shows " + text + " in " + texts(root, new StringBuilder()), v);
        while (!v.hasOnClickListeners() && v.getParent() instanceof View) v = (View) v.getParent();
        // Clicks the nearest ancestor that has a click listener, or the top view if none has one.
        // The settle after it lets the click's work run.
        v.performClick();
        settle(200);
    }

    protected static void tap(Activity a, String text) throws Exception {
        tap(a.getWindow().getDecorView(), text);
    }

    protected static String dialogText() {
        StringBuilder sb = new StringBuilder();
        // getShownDialogs also holds dismissed dialogs, so only those still showing are read.
        for (Dialog d : ShadowDialog.getShownDialogs()) if (d.isShowing()) texts(d.getWindow().getDecorView(), sb);
        return sb.toString();
    }

    protected static void tapInDialog(String text) throws Exception {
        // Taps inside the first showing dialog that has the text, so a view with the same text on
        // the activity is not hit.
        for (Dialog d : ShadowDialog.getShownDialogs()) if (d.isShowing() && withText(d.getWindow().getDecorView(), text) != null) {
            tap(d.getWindow().getDecorView(), text);
            return;
        }
        // Reached only when no showing dialog has the text; the message lists the texts of all
        // showing dialogs.
        throw new AssertionError("no dialog shows " + text + ": " + dialogText());
    }
}
