// Stand-in for OkServer's com.lzy.okserver.download.DownloadTask (unserved): downloads a URL into OkDownload's folder, keeping its Progress (listed by DownloadManager) up to date.
package com.lzy.okserver.download;

import com.lzy.okgo.callback.FileCallback;
import com.lzy.okgo.db.DownloadManager;
import com.lzy.okgo.model.Progress;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;
import com.lzy.okserver.OkDownload;

import java.io.File;
import java.io.Serializable;

public class DownloadTask {
    public final Progress progress = new Progress();
    private final Request<File, ? extends Request> mRequest;

    public DownloadTask(String tag, Request<File, ? extends Request> request) {
        mRequest = request;
        progress.tag = tag;
        progress.url = request.getUrl();
        progress.folder = OkDownload.getInstance().getFolder();
    }

    public DownloadTask extra1(Serializable extra1) {
        progress.extra1 = extra1;
        return this;
    }

    public DownloadTask save() {
        DownloadManager.getInstance().replace(progress);
        return this;
    }

    public void start() {
        progress.status = Progress.LOADING;
        // Each start downloads the whole file again and overwrites it, while OkServer's
        // DownloadTask resumes from the bytes already saved by using a Range header.
        mRequest.execute(new FileCallback(progress.folder, null) {
            @Override
            public void downloadProgress(Progress p) {
                progress.currentSize = p.currentSize;
                progress.totalSize = p.totalSize;
                progress.filePath = p.filePath;
            }

            @Override
            public void onSuccess(Response<File> response) {
                progress.filePath = response.body().getPath();
                progress.status = Progress.FINISH;
            }

            @Override
            public void onError(Response<File> response) {
                progress.status = Progress.ERROR;
            }
        });
    }
}
