/*
 * Runs the browser in incognito mode by overriding only what must differ from BrowserActivity.
 * Cookies follow the separate incognito preference, and home opens a new tab instead of restored
 * ones. openUrl records nothing, and both exit paths finish the activity.
 */
package com.melverel.browser.activity;

import android.content.Intent;
import android.os.Build;
import android.support.v4.view.MenuItemCompat;
import android.view.Menu;
import android.view.MenuItem;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import com.oblefen.fastbrowser.R;
import com.melverel.browser.preferences.BrowserPreferences;

public class IncognitoActivity extends BrowserActivity {

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public final void configureCookies() {
        CookieManager manager = CookieManager.getInstance();

        // Before Lollipop, CookieSyncManager has to be created before cookies are used. On later
        // versions CookieManager syncs on its own.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP)
            CookieSyncManager.createInstance(this);
        manager.setAcceptCookie(BrowserPreferences.getInstance().isIncognitoCookiesAllowed());
    }

    @Override
    public final synchronized void loadHome() {
        // Opens a new tab, whereas the normal browser restores its saved tabs.
        newTab(null, true);
    }

    @Override
    public final void openUrl(String url, String title) {
    }

    @Override
    public final boolean isIncognito() {
        return true;
    }

    @Override
    public final void onExit() {
        this.finish();
    }

    @Override
    public final void finishBrowser() {
        this.finish();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // Adds a scan item with id 1 that always shows in the action bar. This class defines no
        // handler for that id.
        MenuItem item = menu.add(Menu.NONE, 1, Menu.NONE, "扫一扫");
        item.setIcon(R.mipmap.ic_scan_qrcode);
        MenuItemCompat.setShowAsAction(item, MenuItemCompat.SHOW_AS_ACTION_ALWAYS);
        return super.onCreateOptionsMenu(menu);
    }
}
