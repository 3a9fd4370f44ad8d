/*
 * Handles a tap on the floating download icon: it stops and removes the icon's animations, tells
 * the new-task listener the task was seen, then opens the download activity.
 */
package org.chromium.chrome.browser.download;

import android.app.Activity;
import android.view.View;

class AnimationClickListener implements View.OnClickListener {
    final YywDownloadManager manager;
    final Activity activity;
    AnimationClickListener(final YywDownloadManager manager, final Activity act) {
        this.manager = manager;
        this.activity = act;
    }

    @Override
    public void onClick(View v) {
        manager.removeDownloadAnimation();
        if (manager.mNewTaskListener != null) {
            manager.mNewTaskListener.onNewDownloadTaskRead();
        }

        YywDownloadActivity.launch(activity);
    }
}
