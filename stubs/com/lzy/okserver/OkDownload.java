// Stand-in for OkServer's com.lzy.okserver.OkDownload (unserved): creates download tasks that save into its folder.
package com.lzy.okserver;

import com.lzy.okgo.request.base.Request;
import com.lzy.okserver.download.DownloadTask;

import java.io.File;

public class OkDownload {
    private static final OkDownload INSTANCE = new OkDownload();
    private String mFolder;

    public static OkDownload getInstance() {
        return INSTANCE;
    }

    public static DownloadTask request(String tag, Request<File, ? extends Request> request) {
        return new DownloadTask(tag, request);
    }

    /** The folder new tasks save into; unset, FileCallback's default. */
    public OkDownload setFolder(String folder) {
        mFolder = folder;
        return this;
    }

    public String getFolder() {
        return mFolder;
    }
}
