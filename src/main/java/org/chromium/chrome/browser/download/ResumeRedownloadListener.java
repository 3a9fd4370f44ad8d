/*
 * Confirm button of resumeDownload's missing-save-path dialog: it closes the dialog and has native
 * code redownload the task into mCurDownloadPath instead of resuming it.
 */
package org.chromium.chrome.browser.download;

import android.content.DialogInterface;

class ResumeRedownloadListener implements DialogInterface.OnClickListener {
    final YywDownloadManager manager;
    private final int taskId;
    ResumeRedownloadListener(final YywDownloadManager manager, int taskid) {
        this.manager = manager;
        this.taskId = taskid;
    }

    @Override
    public void onClick(DialogInterface dialog, int id) {
        dialog.dismiss();
        manager.nativeRedownloadWithPath(manager.mNativeYywDownloadManager, taskId, manager.mCurDownloadPath);
    }
}
