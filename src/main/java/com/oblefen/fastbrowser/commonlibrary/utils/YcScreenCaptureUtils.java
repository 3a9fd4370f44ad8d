/*
 * Captures views by drawing them into an ARGB_8888 bitmap. A capture is prepared for sharing by
 * PNG-encoding it on a new thread and then passing an InputStream over the bytes to the listener
 * through BaseApplication's main-thread handler.
 */
package com.oblefen.fastbrowser.commonlibrary.utils;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.webkit.WebView;

import com.oblefen.fastbrowser.commonlibrary.base.BaseApplication;
import com.oblefen.fastbrowser.commonlibrary.interfaces.OnSimpleClickListener;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;

/**
 * 截屏工具
 */
public class YcScreenCaptureUtils {

    /** The visible part of the web page. */
    public static Bitmap captureWebView(WebView webView) {
        return loadBitmapFromView(webView);
    }

    /** The activity's whole window. */
    public static Bitmap loadBitmapFromActivity(Activity activity) {
        return loadBitmapFromView(activity.getWindow().getDecorView());
    }

    public static Bitmap loadBitmapFromView(View view) {
        // Clamping to 1 px keeps createBitmap from throwing for a view not yet laid out (width or
        // height 0); such a view yields a 1×1 bitmap.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(view.getWidth(), 1), Math.max(view.getHeight(), 1), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /** Encodes the bitmap as PNG off the main thread, then hands the stream over on it. */
    public static void prepareForShareInView(final Bitmap bitmap, final OnSimpleClickListener<InputStream> listener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                // The encoded bytes are in memory twice at this point: once in the output buffer
                // and once in the copy from toByteArray.
                final InputStream in = new ByteArrayInputStream(out.toByteArray());
                // Posting to the main handler lets the listener touch views; it gets the stream
                // only after encoding has finished.
                BaseApplication.getMainHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onCallBack(in);
                    }
                });
            }
        }).start();
    }
}
