/*
 * Turns a download request from a platform WebView into a queued download. It derives a file name
 * from the Content-Disposition header or from the URL. If a stored task already has that name, the
 * request is refused with a toast. Otherwise the task is registered and started in the OkDownload
 * queue with a DownloadModel attached as extra data, and a HaveNewDownload flag is set in the
 * account shared preferences.
 */
package com.oblefen.fastbrowser.widget.ui;

import android.content.Context;
import android.webkit.DownloadListener;
import android.webkit.URLUtil;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.db.DownloadManager;
import com.lzy.okgo.model.Progress;
import com.lzy.okserver.OkDownload;
import com.yc.yclibrary.YcLogUtils;
import com.ycjt.file.manager.bean.DownloadModel;
import com.oblefen.fastbrowser.commonlibrary.base.account.AccountHelper;
import com.oblefen.fastbrowser.commonlibrary.utils.ToastUtils;

import java.util.List;

public class MyWebViewDownloadListener implements DownloadListener {
    private Context mContext;

    public MyWebViewDownloadListener(Context context) {
        this.mContext = context;
    }

    @Override
    public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
        YcLogUtils.eTag("tag", url + " -- " + userAgent + " -- " + contentDisposition + " -- " + mimetype + " -- " + contentLength);
        String fileName = "";
        // Splitting on ';' puts the file name part of a header like attachment; filename="a.pdf"
        // at index 1. Only URLs containing .com/s/detail read that part; all others use
        // guessFileName.
        String[] split = contentDisposition.split(";");
        if (url.contains(".com/s/detail") && split.length > 1) {
            fileName = split[1];
            int start = fileName.indexOf("filename=\"");
            if (start >= 0) {
                // Skips the ten characters of filename=" and drops the last character, the closing
                // quote. For ' filename="a.pdf"' the start index is 1, so the substring begins at
                // 11 and yields a.pdf.
                fileName = fileName.substring(start + 10, fileName.length() - 1);
            } else {
                fileName = URLUtil.guessFileName(url, contentDisposition, mimetype);
            }
        } else {
            //根据请求地址猜测文件名
            fileName = URLUtil.guessFileName(url, contentDisposition, mimetype);
        }
        DownloadModel downloadModel = new DownloadModel();
        downloadModel.name = fileName;
        downloadModel.iconUrl = fileName;
        downloadModel.url = url;
        //--逻辑判断--//
        boolean isContain = false;
        // Duplicates are detected by file name alone across every task the DownloadManager has
        // stored, not by URL. Two different URLs that yield the same name therefore count as the
        // same task.
        List<Progress> list = DownloadManager.getInstance().getAll();
        if (null != list && list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                // Relies on each stored task carrying a DownloadModel in extra1, as the tasks
                // created below do.
                DownloadModel model = (DownloadModel) list.get(i).extra1;
                if (model.name.equals(downloadModel.name)) {
                    isContain = true;
                    break;
                }
            }
        }
        if (isContain) {
            ToastUtils.show(mContext, "该任务已存在");
        } else {
            // The model travels as extra1, which is what the duplicate check above reads back on
            // later requests.
            OkDownload.request(downloadModel.url, OkGo.get(downloadModel.url)).extra1(downloadModel).save().start();
            AccountHelper.getSP().put("HaveNewDownload", true);
            ToastUtils.show(mContext, "保存成功，到下载管理查看");
        }
    }



}
