/*
 * Activity base that shows a KProgressHUD spinner. showProgress displays an indeterminate spinner
 * and starts a 5-second timer that hides it automatically. showCloudProgress shows a cloud-style
 * spinner on a white window with no timer, so it stays until hideProgress is called. Both show
 * methods first call hideProgress, and a back press also hides it.
 */
package org.chromium.chrome.browser.account.activity;

import android.os.Bundle;
import android.os.CountDownTimer;

import org.chromium.chrome.R;
import org.chromium.chrome.browser.YywBaseActivity;
import org.chromium.ui.yyw_KProgressHUD.KProgressHUD;

public class BaseActivity extends YywBaseActivity {

    private KProgressHUD mProgressDialog;
    private CountDownTimer mCloseTimer;

    @Override
    protected void onCreate(Bundle b) {
        super.onCreate(b);
    }

    @Override
    public void setContentView(int layId) {
        super.setContentView(layId);
    }

    public void showProgress(String message, boolean isCancel, boolean isTransBack) {
        // Cancels any timer from an earlier showProgress, so it cannot close the new dialog. A
        // dialog that was showing is dismissed and nulled, so a new HUD is created below; one that
        // exists but is not showing is reused.
        hideProgress();
        if (mProgressDialog == null) {
            mProgressDialog = KProgressHUD.create(this);
        }
        mProgressDialog.setCancellable(isCancel);
        mProgressDialog.setStyle(KProgressHUD.Style.SPIN_115_INDETERMINATE);
        mProgressDialog.setLabel(message);
        mProgressDialog.show();

        startCloseTimer();
    }

    public void showCloudProgress(String message, boolean isCancel, boolean isTransBack) {
        hideProgress();
        if (mProgressDialog == null) {
            mProgressDialog = KProgressHUD.create(this);
        }
        mProgressDialog.setCancellable(isCancel);
        mProgressDialog.setStyle(KProgressHUD.Style.SPIN_115_CLOUD_INDETERMINATE);
        mProgressDialog.setLabel(message);
        mProgressDialog.setSize(250, 210);
        mProgressDialog.setWindowColor(getResources().getColor(R.color.white));
        mProgressDialog.show();
    }

    public void hideProgress() {
        // Dismisses the dialog when it is showing. The close timer is always cancelled.
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
            mProgressDialog = null;
        }
        if (mCloseTimer != null) {
            mCloseTimer.cancel();
        }

    }

    private void startCloseTimer(){
        // Each call replaces mCloseTimer with a new timer. The 1 000 ms ticks do nothing, and
        // after 5 000 ms onFinish hides the progress.
        mCloseTimer = new CountDownTimer(5000, 1000) {
            @Override
            public void onTick(long l) {}

            @Override
            public void onFinish() {
                hideProgress();
            }
        };
        mCloseTimer.start();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Runs after super.onBackPressed, which may already have finished the activity.
        hideProgress();
    }
}
