/*
 * Handles a download request from an X5 WebView. It names the file, queues and starts the task in
 * OkDownload, opens the download manager screen through ARouter, and closes the hosting activity.
 * It does not check for an existing task with the same name. The context must be an Activity,
 * since it is cast to one to finish it.
 */
package com.oblefen.fastbrowser.widget.ui;

import android.app.Activity;
import android.content.Context;
import android.webkit.URLUtil;

import com.alibaba.android.arouter.launcher.ARouter;
import com.lzy.okgo.OkGo;
import com.lzy.okserver.OkDownload;
import com.tencent.smtt.sdk.DownloadListener;
import com.yc.yclibrary.YcLogUtils;
import com.ycjt.file.manager.bean.DownloadModel;
import com.oblefen.fastbrowser.commonlibrary.utils.ToastUtils;

/**
 * WebView监听下载
 */
public class MyX5WebViewDownloadListener implements DownloadListener {
    private Context mContext;

    public MyX5WebViewDownloadListener(Context context) {
        this.mContext = context;
    }

    @Override
    public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
        YcLogUtils.eTag("tag", url + " -- " + userAgent + " -- " + contentDisposition + " -- " + mimetype + " -- " + contentLength);
        String fileName = "";
        String[] split = contentDisposition.split(";");
        // Uses the header's second part only for URLs containing .com/s/detail, and only when that
        // part contains filename=". For example, ' filename="b.zip"' gives b.zip after skipping
        // ten characters and dropping the closing quote. Every other request falls back to
        // guessFileName.
        if (url.contains(".com/s/detail") && split.length > 1 && split[1].contains("filename=\"")) {
            fileName = split[1];
            fileName = fileName.substring(fileName.indexOf("filename=\"") + 10, fileName.length() - 1);
        } else {
            //根据请求地址猜测文件名
            fileName = URLUtil.guessFileName(url, contentDisposition, mimetype);
        }
        DownloadModel downloadModel = new DownloadModel();
        downloadModel.name = fileName;
        downloadModel.iconUrl = fileName;
        downloadModel.url = url;
        OkDownload.request(downloadModel.url, OkGo.get(downloadModel.url))
                .extra1(downloadModel)
                .save()
                .start();
        // Navigation is started before finish(), so the download manager opens while this activity
        // closes.
        ARouter.getInstance().build("/file_manager/download_manager_activity").navigation();
        ToastUtils.show(mContext, "已添加到下载列表");
        ((Activity) mContext).finish();
    }
}
