/*
 * Runs browser-process startup synchronously inside onCreate, right after the base activity is
 * created, so subclasses can rely on startup having finished. A ProcessInitException is logged and
 * then passed to ChromeApplication.reportStartupErrorAndExit.
 */
package org.chromium.chrome.browser;

import android.os.Bundle;

import org.chromium.base.Log;
import org.chromium.base.library_loader.ProcessInitException;
import org.chromium.chrome.browser.account.activity.BaseActivity;
import org.chromium.chrome.browser.init.ChromeBrowserInitializer;

/**
 * Activity that starts the browser process synchronously while it is being created.
 */
public abstract class SynchronousInitializationActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            // Blocks the main thread until startup completes.
            ChromeBrowserInitializer.getInstance(this).handleSynchronousStartup();
        } catch (ProcessInitException e) {
            Log.e("SyncInitActivity", "Failed to start browser process.", e);
            ChromeApplication.reportStartupErrorAndExit(e);
        }
    }
}
