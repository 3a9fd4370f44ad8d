/*
 * Confirm button of the dialog shown by handleInteruptTaskForUnenoughStore: it closes the dialog
 * and has native code download the task again into the current download path.
 */
package org.chromium.chrome.browser.download;

import android.content.DialogInterface;

import org.chromium.base.Log;

class InterruptRedownloadListener implements DialogInterface.OnClickListener {
    final YywDownloadManager manager;
    private final YywDownloadManager.TmpDownloadInfo info;
    private final int taskId;
    InterruptRedownloadListener(final YywDownloadManager manager, YywDownloadManager.TmpDownloadInfo info, int taskid) {
        this.manager = manager;
        this.info = info;
        this.taskId = taskid;
    }

    @Override
    public void onClick(DialogInterface dialog, int id) {
        dialog.dismiss();
        // Records that the redownload was confirmed; the manager sets this flag to false just
        // before showing the dialog.
        manager.mRedownloadUnenoughStore = true;
        Log.i("YywDownloadManager", "download-- nativeRedownloadWithPath before | info.path = " + info.path + "getCurrentDownloadPath() = " + manager.getCurrentDownloadPath());
        manager.nativeRedownloadWithPath(manager.mNativeYywDownloadManager, taskId, manager.getCurrentDownloadPath());
    }
}
