/*
 * Cancel button of resumeDownload's missing-save-path dialog; it only closes the dialog, so the
 * task is not resumed.
 */
package org.chromium.chrome.browser.download;

import android.content.DialogInterface;

class ResumeDismissListener implements DialogInterface.OnClickListener {
    final YywDownloadManager manager;
    ResumeDismissListener(final YywDownloadManager manager) {
        this.manager = manager;
    }

    @Override
    public void onClick(DialogInterface dialog, int id) {
        dialog.dismiss();
    }
}
