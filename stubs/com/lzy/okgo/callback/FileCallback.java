// Stand-in for OkGo's com.lzy.okgo.callback.FileCallback (unserved): saves the response body to a file in the given folder (else the public Downloads folder), reporting progress on the main thread.
package com.lzy.okgo.callback;

import android.os.Environment;
import android.os.Handler;
import android.os.Looper;

import com.lzy.okgo.model.Progress;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.ResponseBody;

public abstract class FileCallback implements Callback<File> {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static final Pattern EXT_NAME = Pattern.compile("filename\\*\\s*=\\s*([\\w-]+)'[^']*'([^;\\s]+)", Pattern.CASE_INSENSITIVE);
    private static final Pattern NAME = Pattern.compile("filename\\s*=\\s*(?:\"([^\"]*)\"|([^;\\s]+))", Pattern.CASE_INSENSITIVE);
    private final String mDir;
    private final String mFileName;

    /** destFileName null: named from the response headers or URL. */
    public FileCallback(String destFileName) {
        this(null, destFileName);
    }

    public FileCallback(String destFileDir, String destFileName) {
        mDir = destFileDir;
        mFileName = destFileName;
    }

    @Override
    public void onStart(Request<File, ? extends Request> request) {
    }

    @Override
    public void onError(Response<File> response) {
    }

    @Override
    public void downloadProgress(Progress progress) {
    }

    @Override
    public File convertResponse(okhttp3.Response response) throws Throwable {
        // With no folder set, this stub saves into the public Downloads directory, while OkGo's
        // FileConvert uses a download folder at the root of external storage.
        File dir = mDir != null ? new File(mDir) : Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        if (!dir.exists() && !dir.mkdirs()) throw new java.io.IOException("cannot create " + dir);
        String name = mFileName != null ? mFileName : netFileName(response);
        File file = new File(dir, name);
        ResponseBody body = response.body();
        final Progress progress = new Progress();
        progress.url = response.request().url().toString();
        progress.filePath = file.getPath();
        progress.totalSize = body.contentLength();
        progress.status = Progress.LOADING;
        byte[] buf = new byte[8192];
        long lastReport = 0;
        try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(file)) {
            for (int n; (n = in.read(buf)) != -1; ) {
                out.write(buf, 0, n);
                progress.currentSize += n;
                long now = System.currentTimeMillis();
                if (now - lastReport >= 300) {
                    lastReport = now;
                    report(progress);
                }
            }
        }
        progress.status = Progress.FINISH;
        report(progress);
        return file;
    }

    /** The Content-Disposition file name (filename*=charset''percent-encoded first, then filename="..."), else the URL's last path part. */
    private static String netFileName(okhttp3.Response response) throws java.io.UnsupportedEncodingException {
        String disposition = response.header("Content-Disposition", "");
        Matcher m = EXT_NAME.matcher(disposition);
        if (m.find()) return URLDecoder.decode(m.group(2).replace("+", "%2B"), m.group(1));
        m = NAME.matcher(disposition);
        if (m.find()) return URLDecoder.decode((m.group(1) != null ? m.group(1) : m.group(2)).replace("+", "%2B"), "UTF-8");
        List<String> path = response.request().url().pathSegments();
        return path.get(path.size() - 1);
    }

    private void report(Progress p) {
        final Progress copy = new Progress();
        copy.url = p.url;
        copy.filePath = p.filePath;
        copy.currentSize = p.currentSize;
        copy.totalSize = p.totalSize;
        copy.status = p.status;
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                downloadProgress(copy);
            }
        });
    }
}
