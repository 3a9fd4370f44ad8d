package com.oblefen.fastbrowser.commonlibrary.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.widget.LinearLayout;

import com.oblefen.fastbrowser.commonlibrary.base.BaseApplication;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 文件工具
 */
public class FileUtils {

    /** Closes a stream if there is one; a failure to close is only logged. */
    public static void closeQuietly(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /** The download folder, created when missing. */
    public static String getDownloadDir() {
        return mkdirs(CommonsUtils.downloadStoragePath());
    }

    /** The folder for avatar images, created when missing; ends with "/". */
    public static String getIconDir() {
        return mkdirs(BaseApplication.getAppContext().getFilesDir().getAbsolutePath() + "/icon/");
    }

    private static String mkdirs(String path) {
        new File(path).mkdirs();
        return path;
    }

    public static boolean isContainerFile(File dir, String name) {
        return new File(dir, name).exists();
    }

    /** Copies src to dst; an existing dst is kept unless overwrite is set. */
    public static void copyFile(File src, File dst, boolean overwrite) {
        if (!src.exists() || (dst.exists() && !overwrite)) {
            return;
        }
        dst.getParentFile().mkdirs();
        try (InputStream in = new FileInputStream(src); OutputStream out = new FileOutputStream(dst)) {
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
            }
        } catch (Exception e) {
            e.printStackTrace();
            dst.delete();
        }
    }

    /** Draws the laid-out layout into a bitmap. */
    public static Bitmap getView(LinearLayout view) {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }
}
