/*
 * Loads an image URL into an ImageView through the shared VolleyController image loader. It uses a
 * listener that shows a placeholder or error bitmap as needed. The 0, 0 size arguments tell
 * Volley's ImageLoader not to downscale the image.
 */
package org.chromium.chrome.browser.yyw.volley.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;

import org.chromium.chrome.browser.yyw.volley.VolleyController;

public class ImageCacheManager {
	
	@SuppressWarnings("unused")
	private static String TAG = ImageCacheManager.class.getSimpleName();
	
	public static void loadImage(Context context, String url, ImageView imageView, Bitmap defaultBitMap, Bitmap errorBitmap){
		// 使用VolleyController类
		VolleyController.getInstance( context).getImageLoader().get( url, getImageListener( imageView, defaultBitMap, errorBitmap), 0, 0);
	}
	
	/**
	 * Each listener captures its own view and bitmaps. Volley may call onResponse once right away
	 * with a null bitmap while the request is pending, which shows the default, and again when the
	 * image arrives.
	 */
	public static ImageLoader.ImageListener getImageListener(final ImageView referenceImage, final Bitmap defaultImage, final Bitmap errorImage) {
		return new ImageLoader.ImageListener() {
			
			@Override
			public void onErrorResponse(VolleyError volleyError) {
				// With no errorImage the view keeps whatever it last showed, including a default
				// set by an earlier onResponse.
				if (errorImage != null) {
					referenceImage.setImageBitmap( errorImage);
				}
			}
			
			@Override
			public void onResponse(ImageLoader.ImageContainer response, boolean isImmediate) {
				// When the bitmap is null, defaultImage is shown if given; with neither, the view
				// is left as it was.
				if (response.getBitmap() != null) {
					referenceImage.setImageBitmap( response.getBitmap());
				} else if(defaultImage != null) {
					referenceImage.setImageBitmap( defaultImage);
				}
			}
		};
	}
}
