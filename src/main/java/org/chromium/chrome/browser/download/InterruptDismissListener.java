/*
 * Cancel button of the relocated-storage redownload dialog; it only closes the dialog and leaves
 * the interrupted task unchanged.
 */
package org.chromium.chrome.browser.download;

import android.content.DialogInterface;

class InterruptDismissListener implements DialogInterface.OnClickListener {
    final YywDownloadManager manager;
    InterruptDismissListener(final YywDownloadManager manager) {
        this.manager = manager;
    }

    @Override
    public void onClick(DialogInterface dialog, int id) {
        dialog.dismiss();
    }
}
