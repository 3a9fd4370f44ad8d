/*
 * Serves as the normal, non-incognito browser screen and also acts as a LoginView. On create it
 * starts a LoginPresenter and asks it to check the login state. Tabs are restored when home loads
 * and saved on every pause, and opened URLs go into history. Exiting moves the task to the back
 * instead of finishing. The menu's scan item hands off to CaptureActivity.
 */
package com.melverel.browser.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.MenuItemCompat;
import android.view.Menu;
import android.view.MenuItem;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import com.oblefen.fastbrowser.R;
import com.melverel.browser.mvp.presenter.LoginPresenter;
import com.melverel.browser.mvp.view.LoginView;
import com.melverel.browser.preferences.BrowserPreferences;
import com.zbar.lib.CaptureActivity;

public class MainActivity extends BrowserActivity implements LoginView {

    private LoginPresenter presenter;

    @Override
    public final void configureCookies() {
        CookieManager cookieManager = CookieManager.getInstance();

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP)
            CookieSyncManager.createInstance(this);
        // Uses the regular cookie preference, not the incognito one.
        cookieManager.setAcceptCookie(BrowserPreferences.getInstance().isCookiesAllowed());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter = new LoginPresenter(this);
        // This runs on every creation, including recreation after a configuration change, so the
        // login check repeats each time.
        presenter.checkLogin("");
    }

    @Override
    public final synchronized void loadHome() {
        restoreTabs();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // This class handles the new intent before passing it to super.
        handleNewIntent(intent);
        super.onNewIntent(intent);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Saving on every pause leaves tabs that restoreTabs in loadHome can bring back after the
        // process is killed.
        saveTabs();
    }

    @Override
    public final void openUrl(String url, String title) {
        historyManager.addHistory(url, title);
    }

    @Override
    public final boolean isIncognito() {
        return false;
    }

    @Override
    public final void onExit() {
        // Keeps the activity and its tabs alive in the background, unlike the incognito screen,
        // which finishes.
        moveTaskToBack(true);
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    public static void launch(Context context) {
        context.startActivity(new Intent(context, MainActivity.class));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        MenuItem item = menu.add(Menu.NONE, 1, Menu.NONE, "扫一扫");
        item.setIcon(R.mipmap.ic_scan_qrcode);
        MenuItemCompat.setShowAsAction(item, MenuItemCompat.SHOW_AS_ACTION_ALWAYS);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Id 1 is the scan item added in onCreateOptionsMenu. The event still goes on to super
        // afterwards.
        if (item.getItemId() == 1) {
            CaptureActivity.a(this);
        }
        return super.onOptionsItemSelected(item);
    }

}
