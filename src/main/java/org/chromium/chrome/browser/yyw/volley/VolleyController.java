/*
 * Holds one process-wide Volley request queue and image loader, both created lazily on first use.
 * getInstance keeps the Context from its first call only, getRequestQueue builds the queue from
 * that Context, and getImageLoader makes sure the queue exists before wrapping it in a loader
 * backed by ImageCacheUtil.
 */
package org.chromium.chrome.browser.yyw.volley;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;

import org.chromium.chrome.browser.yyw.volley.cache.ImageCacheUtil;

/**
 * Volley
 * 
 */
public class VolleyController {
	
	private static VolleyController mInstance;
	private Context mContext;
	private RequestQueue reqQueue;
	private ImageLoader imageLoader;
		
	private VolleyController(Context ctx) {
		this.mContext = ctx;		
	}
	
	public static VolleyController  getInstance( Context ctx) {
		if (mInstance == null) {
			synchronized (VolleyController.class) {
				if (mInstance == null) {
					mInstance = new VolleyController(ctx);
				}
			}			
		}
		return mInstance;
	}
	
	public RequestQueue getRequestQueue() {
		if ( reqQueue == null) {
			synchronized (VolleyController.class) {
				if (reqQueue == null) {
					reqQueue = Volley.newRequestQueue( mContext);
				}
			}
		}
		return reqQueue;
	}
	
	public ImageLoader getImageLoader() {
		// Called for its side effect: the loader below reads reqQueue directly, which would still
		// be null on a first call.
		getRequestQueue();
		if ( imageLoader == null) {
			imageLoader = new ImageLoader( this.reqQueue, new ImageCacheUtil( mContext));
		}
		return imageLoader;
	}
}
