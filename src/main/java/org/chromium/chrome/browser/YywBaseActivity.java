/*
 * Base activity that registers each new instance with the CommonHelper singleton, unless a
 * subclass's shouldRecord returns false, and removes it again in onDestroy. On every resume and
 * stop it asks that helper to check the foreground state. Every getResources call resets the
 * configuration to defaults. It also writes a flag into saved state, reads a restore-from-desktop
 * intent extra, and tints the status bar by API level. KitKat has no setStatusBarColor, so there
 * it draws a colored view at the top of the window.
 */
package org.chromium.chrome.browser;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import org.chromium.base.Log;
import org.chromium.chrome.browser.yyw.helper.CommonHelper;

public class YywBaseActivity extends AppCompatActivity {

    private final String TAG = "YywBaseActivity";
    protected final String RESTORE_FROME_DESKTOP = "restore_from_desktop";
    /**
     * Private and only read in the shown code, so the onDestroy guard passes with its initial true
     * value.
     */
    private boolean mCanCreate = true;

    public YywBaseActivity() {
        super();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Log.i(TAG, "YywBaseActivity.onCreate");
        super.onCreate(savedInstanceState);
        // onDestroy checks shouldRecord the same way, so an activity that opted out is never
        // removed without having been added.
        if(shouldRecord()){
            CommonHelper.get().addBaseActivity(this);
        }
    }

    public boolean isCanCreate() {
        return mCanCreate;
    }

    @Override
    protected void onStart() {
        super.onStart();
        Log.i(TAG, "YywBaseActivity.onStart");
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.i(TAG, "YywBaseActivity.onResume");
        // Called from both onResume and onStop, so the helper is told about each change between
        // visible and hidden.
        CommonHelper.get().checkAppForegroundState(this);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public Resources getResources() {
        Resources res = super.getResources();
        Configuration config = new Configuration();
        config.setToDefaults();
        res.updateConfiguration(config, res.getDisplayMetrics());
        return res;
    }

    @Override
    protected void onStop() {
        super.onStop();
        Log.i(TAG, "YywBaseActivity.onStop");
        CommonHelper.get().checkAppForegroundState(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        Log.i(TAG, "YywBaseActivity.onPause");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removal is skipped when mCanCreate is false or when shouldRecord returns false; the log
        // line sits under the same guard.
        if (isCanCreate()) {
            if(shouldRecord()){
                CommonHelper.get().removeBaseActivity(this);
            }
            Log.i(TAG, "YywBaseActivity.onDestroy");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        Log.i(TAG, "YywBaseActivity.onSaveInstanceState");
        // The key is added before super.onSaveInstanceState, so it ends up in the same bundle the
        // framework stores for recreation.
        outState.putBoolean("restore_flag", true);
        super.onSaveInstanceState(outState);
    }

    protected boolean shouldRecord() {
        return true;
    }

    public boolean isRestoreFromDesktop() {
        // Returns false both when there is no intent and when the RESTORE_FROME_DESKTOP extra is
        // absent.
        Intent intent = getIntent();
        if (intent != null) {
            return intent.getBooleanExtra(RESTORE_FROME_DESKTOP, false);
        }
        return false;
    }

    public void setWindowStatusBarColor(Activity activity, int colorResId) {
        try {
            // colorResId is resolved through the passed activity's resources. The translucent flag
            // and the KitKat overlay view go on this activity's window, while on Lollipop and
            // later the color is set on the passed activity's window. Any exception is caught and
            // printed, leaving the bar as it was.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT
                    && Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                // This flag is set only before LOLLIPOP; from LOLLIPOP on the color is set
                // directly.
                getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, WindowManager
                        .LayoutParams.FLAG_TRANSLUCENT_STATUS);
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                activity.getWindow().addFlags(
                        WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                activity.getWindow().setStatusBarColor(activity.getResources().getColor(
                        colorResId));
                CommonHelper.get().setMeizuStatusBarDarkIcon(this, true);
                CommonHelper.get().setMiuiStatusBarDarkMode(this, true);
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && Build
                    .VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                // 生成一个状态栏大小的矩形
                ViewGroup decorView = (ViewGroup) getWindow().getDecorView();
                // On KitKat the translucent status bar lets content show through, so a view of
                // status-bar height is pinned to the top of the decor view to paint the color. If
                // the height lookup returns 0, the view has zero height and nothing shows.
                android.view.View statusView = new android.view.View(getWindow().getContext());
                int statusHeight = getStatusBarHeight(getWindow().getContext());
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup
                        .LayoutParams.MATCH_PARENT, statusHeight);
                params.gravity = Gravity.TOP;
                statusView.setLayoutParams(params);
                statusView.setBackgroundColor(activity.getResources().getColor
                        (colorResId));
                decorView.addView(statusView);
                CommonHelper.get().setMeizuStatusBarDarkIcon(this, true);
                CommonHelper.get().setMiuiStatusBarDarkMode(this, true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取状态栏的高度
     */
    private static int getStatusBarHeight(Context context) {
        // Looks up the framework dimen "status_bar_height" by name. getIdentifier returns 0 when
        // it is not found, so the method returns 0 in that case.
        int result = 0;
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen",
                "android");
        if (resourceId > 0) {
            result = context.getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }
}
