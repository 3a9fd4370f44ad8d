/*
 * Gathers device facts (brand, model, OS version, IMEI, Android ID, user agent and screen size)
 * into a DeviceInfo bean, and the network type into a Network bean, and offers soft-keyboard
 * helpers. Most lookups go through BaseApplication's app context. The IMEI and user-agent reads
 * fall back to a default instead of throwing.
 */
package com.oblefen.fastbrowser.commonlibrary.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebSettings;
import android.widget.EditText;

import com.oblefen.fastbrowser.commonlibrary.base.BaseApplication;
import com.oblefen.fastbrowser.commonlibrary.bean.ad.DeviceInfo;
import com.oblefen.fastbrowser.commonlibrary.bean.ad.Network;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 设备信息与软键盘
 */
public class SystemUtil {

    /** The IMEI, or "" when it can't be read (no permission, no phone). */
    public static String getMobileIMEI() {
        try {
            // getDeviceId throws without the phone-state permission and may return null when there
            // is no telephony; both cases give "".
            TelephonyManager tm = (TelephonyManager) BaseApplication.getAppContext().getSystemService(Context.TELEPHONY_SERVICE);
            String imei = tm.getDeviceId();
            return imei == null ? "" : imei;
        } catch (Exception e) {
            return "";
        }
    }

    public static String getUniqueId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /** When the installed package was built (its file's time). */
    public static String getAppBuildTime() {
        // Uses the last-modified time of the installed APK file, so the value moves with each
        // install or update.
        long time = new File(BaseApplication.getAppContext().getApplicationInfo().sourceDir).lastModified();
        // Formatted in the device's default time zone.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(time));
    }

    public static DeviceInfo getDeviceInfo() {
        Context context = BaseApplication.getAppContext();
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        DeviceInfo info = new DeviceInfo();
        info.brand = Build.BRAND;
        info.model = Build.MODEL;
        info.os = "ANDROID";
        info.osVersion = Build.VERSION.RELEASE;
        info.imei = getMobileIMEI();
        info.androidId = getUniqueId(context);
        try {
            // getDefaultUserAgent can throw, e.g. when no WebView is available; the JVM's
            // http.agent property is used then.
            info.userAgent = WebSettings.getDefaultUserAgent(context);
        } catch (Exception e) {
            info.userAgent = System.getProperty("http.agent");
        }
        info.deviceType = 1;
        // Taken from the current display metrics, so width and height follow the orientation.
        info.screenWidth = dm.widthPixels;
        info.screenHeight = dm.heightPixels;
        return info;
    }

    public static Network getNetworkInfo() {
        Network network = new Network();
        network.connectionType = NetworkUtil.getNetworkType(BaseApplication.getAppContext());
        return network;
    }

    /** Android 8.0 (O) or later. */
    public static boolean isOver_o_version() {
        // O is API level 26.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O;
    }

    public static void hideSoftKeyboard(Context context, EditText editText) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // When the EditText is not attached, its window token is null and no keyboard is hidden.
        imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }

    /** True when the keyboard covers part of the window. */
    public static boolean isSoftShowing(Activity activity) {
        int screenHeight = activity.getWindow().getDecorView().getHeight();
        Rect rect = new Rect();
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
        // The keyboard counts as shown when the strip hidden below the visible frame exceeds a
        // quarter of the decor height; e.g. decor 2000 px with visible bottom 1200 gives 800 >
        // 500, true, while a 150 px navigation bar gives false.
        return screenHeight - rect.bottom > screenHeight / 4;
    }
}
