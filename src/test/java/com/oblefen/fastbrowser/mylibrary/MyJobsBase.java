package com.oblefen.fastbrowser.mylibrary;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.oblefen.fastbrowser.AppTest;
import com.oblefen.fastbrowser.commonlibrary.base.account.AccountHelper;
import com.oblefen.fastbrowser.commonlibrary.utils.CommonsUtils;
import com.oblefen.fastbrowser.greendao.helper.GreenDaoManager;
import com.oblefen.fastbrowser.mylibrary.ui.login.MyLoginActivity;
import com.oblefen.fastbrowser.mylibrary.ui.login.YlmfSetNewPswActivity;
import com.oblefen.fastbrowser.mylibrary.utils.BookmarkDataUtils;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Random;

/** Shared steps of the mylibrary job tests: a fresh app state, logging in, and reading what the user sees. */
public abstract class MyJobsBase extends AppTest {
    protected static final String PWD = "pass1234";
    private static int serial = new Random().nextInt(50000000);

    /** The app keeps its account, bookmark tree and database in statics; a new app starts without them. */
    @Before
    public void freshApp() throws Exception {
        setStatic(AccountHelper.class, "sAccountHelper", null);
        setStatic(AccountHelper.class, "sSP", null);
        setStatic(GreenDaoManager.class, "sDaoSession", null);
        setStatic(YlmfSetNewPswActivity.class, "mContext", null);
        BookmarkDataUtils.clearData();
    }

    protected static void setStatic(Class<?> c, String name, Object value) throws Exception {
        Field f = c.getDeclaredField(name);
        f.setAccessible(true);
        f.set(null, value);
    }

    /** Registers a new account with its SMS code, then logs in with it on the app's login screen; returns the phone. */
    protected static String login() throws Exception {
        String phone = String.format("136%08d", serial++);
        call("/app/114la/sendsms?type=1&mobile=" + phone);
        call("/app/114la/reg?username=" + phone + "&code=" + server.backend().lastSms(phone) + "&pwd=" + CommonsUtils.sha1(PWD));
        MyLoginActivity login = Robolectric.buildActivity(MyLoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.login_account_input)).setText(phone);
        ((EditText) login.findViewById(R.id.login_password_input)).setText(PWD);
        login.findViewById(R.id.login_normal_submit).performClick();
        settle(1500);
        for (int i = 0; i < 45 && !AccountHelper.get().isYlmfLogin(); i++) settle(100);
        assertTrue(toast(), AccountHelper.get().isYlmfLogin());
        return phone;
    }

    /** A request to the server as another client would send it (fixtures such as growth points); returns the body. */
    protected static String call(String pathAndQuery) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL("http://examplebrowser.example" + pathAndQuery).openConnection();
        try (InputStream in = c.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    protected static String token() {
        return AccountHelper.get().getYlmfReuqestParam();
    }

    /** The text of the latest toast (the app's toasts are custom views). */
    protected static String toast() {
        Toast t = ShadowToast.getLatestToast();
        if (t == null) return null;
        if (t.getView() == null) return ShadowToast.getTextOfLatestToast();
        StringBuilder s = new StringBuilder();
        texts(t.getView(), s);
        return s.toString().trim();
    }

    /** Every shown text under a view, each followed by a newline. */
    protected static String texts(View v, StringBuilder s) {
        if (v.getVisibility() == View.VISIBLE) {
            if (v instanceof TextView && ((TextView) v).getText().length() > 0) s.append(((TextView) v).getText()).append('\n');
            if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) texts(((ViewGroup) v).getChildAt(i), s);
        }
        return s.toString();
    }

    protected static String screen(Activity a) {
        return texts(a.getWindow().getDecorView(), new StringBuilder());
    }

    /** The shown view whose text is exactly the given one. */
    protected static TextView withText(View v, String text) {
        if (v.getVisibility() != View.VISIBLE) return null;
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return (TextView) v;
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
            TextView t = withText(((ViewGroup) v).getChildAt(i), text);
            if (t != null) return t;
        }
        return null;
    }

    protected static TextView withText(Activity a, String text) {
        return withText(a.getWindow().getDecorView(), text);
    }

    /** Taps a view as a finger would: the nearest view that reacts to clicks gets it. */
    protected static void tap(View v) {
        while (!v.hasOnClickListeners() && v.getParent() instanceof View) v = (View) v.getParent();
        v.performClick();
    }

    /** The next screen the app started (from an activity or through the router). */
    protected static Intent next(Activity a) {
        Intent i = shadowOf(a).getNextStartedActivity();
        return i != null ? i : shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    protected static String nextScreen(Activity a) {
        Intent i = next(a);
        return i == null ? null : i.getComponent().getClassName();
    }

    protected static <T extends Activity> T open(Class<T> c, Intent i) {
        return Robolectric.buildActivity(c, i).setup().get();
    }

    protected static <T extends Activity> T open(Class<T> c) {
        return Robolectric.buildActivity(c).setup().get();
    }

    /** Opens the screen an activity started, with the intent it started it with. */
    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T follow(Intent i) throws Exception {
        return Robolectric.buildActivity((Class<T>) Class.forName(i.getComponent().getClassName()), i).setup().get();
    }
}
