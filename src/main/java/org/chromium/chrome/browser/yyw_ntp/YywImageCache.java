/*
 * Process-wide Volley image cache, created by the first getInstance call, that keeps bitmaps by
 * URL in an LruCache limited to 20 MiB of pixel bytes; putBitmap does not replace a bitmap still
 * cached for the same URL.
 */
package org.chromium.chrome.browser.yyw_ntp;

import android.graphics.Bitmap;
import android.util.LruCache;

import com.android.volley.toolbox.ImageLoader;

public class YywImageCache implements ImageLoader.ImageCache{
    private LruCache<String, Bitmap> mCache;
    private static YywImageCache yywImageCache =null;

    private YywImageCache() {
        Runtime.getRuntime().maxMemory();
        int maxSize = 1024 * 1024 * 20;
        mCache = new LruCache<String, Bitmap>(maxSize) {
            @Override
            protected int sizeOf(String key, Bitmap value) {
                // The cost of an entry is its pixel bytes, so a 100 by 100 bitmap with 400-byte
                // rows uses 40,000 of the 20,971,520-byte budget.
                return value.getRowBytes() * value.getHeight();
            }
        };
    }

    public static YywImageCache getInstance(){
        if (yywImageCache == null){
            yywImageCache = new YywImageCache();
        }
        return yywImageCache;
    }

    @Override
    public Bitmap getBitmap(String url) {
        return mCache.get(url);
    }

    @Override
    public void putBitmap(String url, Bitmap bitmap) {
        if (getBitmap(url) == null) {
            mCache.put(url, bitmap);
        }
    }
}
