package org.chromium.chrome.browser.yyw.volley.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.a.a.a.i;
import com.a.a.w;

import org.chromium.chrome.browser.yyw.volley.VolleyController;

public class ImageCacheManager {
	
	@SuppressWarnings("unused")
	private static String TAG = ImageCacheManager.class.getSimpleName();
	
	public static void loadImage(Context context, String url, ImageView imageView, Bitmap defaultBitMap, Bitmap errorBitmap){
		// 使用VolleyController类
		VolleyController.getInstance( context).getImageLoader().a( url, getImageListener( imageView, defaultBitMap, errorBitmap), 0, 0);
	}
	
	/**
	 * On failure the view changes only when errorImage is given; otherwise it keeps whatever it
	 * showed.
	 */
	public static i.d getImageListener(final ImageView referenceImage, final Bitmap defaultImage, final Bitmap errorImage) {
		return new i.d() {
			
			@Override
			public void onErrorResponse(w volleyError) {
				if (errorImage != null) {
					referenceImage.setImageBitmap( errorImage);
				}
			}
			
			@Override
			public void onResponse(i.c response, boolean isImmediate) {
				// When response.a is null, defaultImage is shown if given; with neither, the view
				// is left as it was.
				if (response.a != null) {
					referenceImage.setImageBitmap( response.a);
				} else if(defaultImage != null) {
					referenceImage.setImageBitmap( defaultImage);
				}
			}
		};
	}
}
