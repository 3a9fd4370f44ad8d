package com.oblefen.fastbrowser.mylibrary.ui.login;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.pm.PackageInfo;
import android.widget.TextView;
import android.widget.Toast;

import com.oblefen.fastbrowser.commonlibrary.utils.CommonsUtils;
import com.oblefen.fastbrowser.mylibrary.MyJobsBase;
import com.oblefen.fastbrowser.mylibrary.R;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/** What the account tests add to the mylibrary steps: accounts with a chosen password, typing, clicking, WeChat. */
abstract class AccountJobs extends MyJobsBase {
    private static long nextPhone = System.nanoTime() / 1000 % 90000000;

    static synchronized String newPhone() {
        return String.format("138%08d", nextPhone++ % 100000000);
    }

    /** An account the server holds, made through its sign-up calls (SMS code, then registration). */
    static String account(String password) throws Exception {
        String phone = newPhone();
        call("/app/114la/sendsms?type=1&mobile=" + phone);
        call("/app/114la/reg?username=" + phone + "&pwd=" + CommonsUtils.sha1(password) + "&code=" + server.backend().lastSms(phone));
        return phone;
    }

    /** Whether the server lets this phone and password log in (as the app sends them). */
    static boolean serverAccepts(String phone, String password) throws Exception {
        return call("/app/114la/login?username=" + phone + "&pwd=" + CommonsUtils.sha1(password)).contains("\"status\":1");
    }

    /** An SMS code that differs from the one issued. */
    static String wrong(String code) {
        return (code.charAt(0) == '9' ? "0" : "9") + code.substring(1);
    }

    /** Logs in on the login screen with account and password. */
    static MyLoginActivity login(String phone, String password) throws Exception {
        return submit(open(MyLoginActivity.class), phone, password);
    }

    /** Types account and password and waits until the login screen closes or says why not. */
    static MyLoginActivity submit(MyLoginActivity login, String phone, String password) throws Exception {
        type(login, R.id.login_account_input, phone);
        type(login, R.id.login_password_input, password);
        Toast toast = ShadowToast.getLatestToast();
        click(login, R.id.login_normal_submit);
        await(() -> login.isFinishing() || ShadowToast.getLatestToast() != toast);
        return login;
    }

    /** WeChat login of a new WeChat user: the server asks for a phone, which is bound with its SMS code. */
    static GetVerificationCodeActivity weChatBindPhone(String phone) throws Exception {
        MyLoginActivity login = open(MyLoginActivity.class);
        tap(login, R.id.ll_wx_login);
        GetVerificationCodeActivity bind = follow(next(login));
        type(bind, R.id.et_mb, phone);
        tap(bind, R.id.tv_getcode);
        type(bind, R.id.et_code, server.backend().lastSms(phone));
        tap(bind, R.id.tv_setpwd);
        return bind;
    }

    static void installWeChat() {
        PackageInfo wechat = new PackageInfo();
        wechat.packageName = "com.tencent.mm";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(wechat);
    }

    static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    static void click(Activity a, int id) {
        a.findViewById(id).performClick();
    }

    /** Clicks, then lets the app work until the user sees a result: a toast, a dialog, a new or closed screen, the end of a loading dialog (at most 5 s). */
    static void tap(Activity a, int id) throws InterruptedException {
        act(a, () -> click(a, id));
    }

    /** As tap, for another action on the screen (a dialog's button). */
    static void act(Activity a, Runnable action) throws InterruptedException {
        Toast toast = ShadowToast.getLatestToast();
        Dialog dialog = ShadowDialog.getLatestDialog();
        action.run();
        await(() -> changed(a, toast, dialog));
    }

    /** Lets timers, posted work and server replies run until the condition holds (at most 5 s). */
    static void await(BooleanSupplier done) throws InterruptedException {
        for (int t = 0; t < 5000 && !done.getAsBoolean(); t += 50) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
        }
        settle(200);
    }

    private static boolean changed(Activity a, Toast toast, Dialog dialog) {
        Dialog d = ShadowDialog.getLatestDialog();
        return ShadowToast.getLatestToast() != toast || a.isFinishing() || shadowOf(a).peekNextStartedActivity() != null
                || shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null
                || d != dialog && (d.findViewById(R.id.tv_loading_msg_widget) == null) == d.isShowing();
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Presses a button (positiveButton / negativeButton) of the dialog showing last. */
    static void dialogButton(int id) {
        ShadowDialog.getLatestDialog().findViewById(id).performClick();
    }
}
