// Stand-in for com.yc.yclibrary.YcGlideUtils (yclibrary, unserved): image loading through Glide 4.9.0.
package com.yc.yclibrary;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;

import java.nio.charset.Charset;
import java.security.MessageDigest;

public class YcGlideUtils {

    public static void loadLocal(Context context, int resId, ImageView imageView) {
        Glide.with(context).load(resId).into(imageView);
    }

    public static void loadImageView(Context context, String url, ImageView imageView, int errorImg, int placeholderImg) {
        Glide.with(context).load(url)
                .apply(new RequestOptions().placeholder(placeholderImg).error(errorImg)).into(imageView);
    }

    /** As the five-argument form, with corners rounded by cornerDp dp. */
    public static void loadImageView(Context context, String url, ImageView imageView, int errorImg, int placeholderImg, int cornerDp) {
        Glide.with(context).load(url).apply(RequestOptions.bitmapTransform(new RoundedCorners(Math.max(1, YcUtils.dp2px(cornerDp))))
                .placeholder(placeholderImg).error(errorImg)).into(imageView);
    }

    public static void loadCircleImage(Context context, String url, ImageView imageView, int errorImg, int placeholderImg) {
        Glide.with(context).load(url)
                .apply(RequestOptions.circleCropTransform().placeholder(placeholderImg).error(errorImg)).into(imageView);
    }

    /** Center-cropped, corners rounded by radiusDp dp. */
    public static void loadFilletImage(Context context, String url, ImageView imageView, int radiusDp) {
        Glide.with(context).load(url)
                .apply(new RequestOptions().transforms(new CenterCrop(), new RoundedCorners(Math.max(1, YcUtils.dp2px(radiusDp)))))
                .into(imageView);
    }

    /** Loads a blurred copy of the image (used as a background). */
    public static void loadingBlurformation(Context context, String url, ImageView imageView) {
        Glide.with(context).load(url).apply(RequestOptions.bitmapTransform(new Blur())).into(imageView);
    }

    /** Clears Glide's memory cache now and its disk cache on a worker thread. */
    public static void loadingClean(final Context context) {
        Glide.get(context).clearMemory();
        new Thread(new Runnable() {
            @Override
            public void run() {
                Glide.get(context).clearDiskCache();
            }
        }).start();
    }

    /** Blurs by shrinking to 1/8 and scaling back up with filtering. */
    private static class Blur extends BitmapTransformation {
        private static final byte[] ID = "com.yc.yclibrary.YcGlideUtils.Blur".getBytes(Charset.forName("UTF-8"));

        @Override
        protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
            int w = toTransform.getWidth(), h = toTransform.getHeight();
            Bitmap small = Bitmap.createScaledBitmap(toTransform, Math.max(1, w / 8), Math.max(1, h / 8), true);
            Bitmap result = Bitmap.createScaledBitmap(small, w, h, true);
            if (small != result && small != toTransform) small.recycle();
            return result;
        }

        @Override
        public void updateDiskCacheKey(MessageDigest messageDigest) {
            messageDigest.update(ID);
        }

        @Override
        public boolean equals(Object o) {
            return o instanceof Blur;
        }

        @Override
        public int hashCode() {
            return Blur.class.getName().hashCode();
        }
    }
}
