/*
 * Two-level image cache for Volley's ImageLoader. A lookup tries an in-memory LRU bounded in
 * bytes, then a PNG file in the app cache directory named by the URL's MD5, which is decoded and
 * promoted to memory. Stores write to both levels.
 */
package org.chromium.chrome.browser.yyw.volley.cache;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.LruCache;

import com.android.volley.toolbox.ImageLoader;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Volley 图片缓存: 内存 LruCache + 磁盘缓存 (文件名为 url 的 md5)
 */
public class ImageCacheUtil implements ImageLoader.ImageCache {

	private final LruCache<String, Bitmap> mMemCache;
	private final File mDir;

	public ImageCacheUtil(Context context) {
		// The budget is one eighth of the maximum heap in bytes (256 MB gives 32 MB), and sizeOf
		// counts bytes, so the units match.
		mMemCache = new LruCache<String, Bitmap>((int) (Runtime.getRuntime().maxMemory() / 8)) {
			@Override
			protected int sizeOf(String key, Bitmap value) {
				return value.getRowBytes() * value.getHeight();
			}
		};
		mDir = new File(context.getCacheDir(), "volley_images");
		mDir.mkdirs();
	}

	@Override
	public Bitmap getBitmap(String url) {
		Bitmap bitmap = mMemCache.get(url);
		if (bitmap == null) {
			File file = new File(mDir, MD5Utils.md5(url));
			// A missing or undecodable file leaves bitmap null, caches nothing, and makes the
			// loader fetch the image.
			if (file.exists() && (bitmap = BitmapFactory.decodeFile(file.getPath())) != null) {
				mMemCache.put(url, bitmap);
			}
		}
		return bitmap;
	}

	@Override
	public void putBitmap(String url, Bitmap bitmap) {
		mMemCache.put(url, bitmap);
		// PNG is lossless, so the quality argument is ignored. A failed write is only logged, and
		// the memory entry stays.
		try (FileOutputStream out = new FileOutputStream(new File(mDir, MD5Utils.md5(url)))) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
