/*
 * Wraps Glide image loading in static helpers that take a Context, a source (a URL string or a
 * drawable resource id) and a target ImageView. They also cover cache clearing, pausing requests
 * and a blocking lookup of a cached file's path. Most overloads fill in defaults and pass them on
 * to a fuller overload: search_default as placeholder and error image, a radius of 8, a 300x300
 * size, or -2 as the cache mode. Options are built either inline or through commonRequestOptions,
 * which maps an integer code to a disk cache strategy or to a time-based signature. Some helpers
 * call YcGlideUtils instead of Glide directly.
 */
package com.oblefen.fastbrowser.commonlibrary.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.FutureTarget;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.signature.ObjectKey;
import com.yc.yclibrary.YcGlideUtils;
import com.oblefen.fastbrowser.commonlibrary.R;
import com.oblefen.fastbrowser.commonlibrary.base.BaseApplication;
import com.oblefen.fastbrowser.commonlibrary.view.GlideCircleTransform;

import java.io.File;
import java.util.concurrent.ExecutionException;

/**
 * Description:GlideUtil统一处理类
 */
public class GlideUtils {

    Context context = BaseApplication.getInstance();

    /**
     * Uses search_default as both placeholder and error image, and dontAnimate so the result is
     * swapped in without Glide's default transition.
     */
    public static void loadImageView(final Context context, String url, ImageView imageView) {
        RequestOptions options = new RequestOptions().
                placeholder(R.drawable.search_default).error(R.drawable.search_default)
                .dontAnimate();
        Glide.with(context).load(url).apply(options).into(imageView);
    }

    /**
     * Passes the one drawable as both the placeholder and the error image to the five-argument
     * overload.
     */
    public static void loadImageView(final Context context, String url, ImageView imageView, int defaultImg) {
        loadImageView(context, url, imageView, defaultImg, defaultImg);
    }

    public static void loadImageView(final Context context, String url, ImageView imageView, int placeholderImg, int errorImg) {
        RequestOptions options = new RequestOptions().
                placeholder(placeholderImg).error(errorImg)
                .dontAnimate();
        Glide.with(context).load(url).apply(options).into(imageView);
    }

    /**
     * Loads a drawable resource through YcGlideUtils.loadLocal instead of building Glide options
     * here.
     */
    public static void loadImageView(final Context context, int resId, ImageView imageView) {
        YcGlideUtils.loadLocal(context, resId, imageView);
    }

    /**
     * Passes search_default in both drawable slots of YcGlideUtils.loadCircleImage.
     */
    public static void loadCirclePlaceholderView(final Context context, String url, ImageView imageView) {
        YcGlideUtils.loadCircleImage(context, url, imageView, R.drawable.search_default, R.drawable.search_default);
    }

    /**
     * The two drawables are passed on in the order errorImg, then defaltImg.
     */
    public static void loadCirclePlaceholderView(final Context context, String url, ImageView imageView, int errorImg, int defaltImg) {
        YcGlideUtils.loadCircleImage(context, url, imageView, errorImg, defaltImg);
    }


    /**
     * Hands a fixed rounding value of 8 to YcGlideUtils.loadFilletImage.
     */
    public static void loadRoundCornerImageView(final Context context, String url, ImageView imageView) {
        YcGlideUtils.loadFilletImage(context, url, imageView, 8);
    }

    /**
     * The overloads chain as radius only, then search_default added, then 300x300 added. For
     * example, (ctx, 12, url, iv) ends as RoundedCorners(12) with override 300x300 and placeholder
     * search_default.
     */
    public static void loadRoundCornerImageView(final Context context, int roundingRadius, String url, ImageView imageView) {
        loadRoundCornerImageView(context, roundingRadius, url, imageView, R.drawable.search_default);
    }

    public static void loadRoundCornerImageView(final Context context, int roundingRadius, String url, ImageView imageView, int defaultImg) {
        loadRoundCornerImageView(context, roundingRadius, url, imageView, defaultImg, 300, 300);
    }

    public static void loadRoundCornerImageView(final Context context, int roundingRadius, String url, ImageView imageView, int defaultImg, int width, int height) {
        // override makes Glide decode at width x height rather than at the view's measured size,
        // and the rounding is applied to that bitmap. Only a placeholder is set here, not an error
        // drawable.
        RequestOptions options = RequestOptions.bitmapTransform(new RoundedCorners(roundingRadius)).override(width, height).
                placeholder(defaultImg);
        Glide.with(context).load(url).apply(options).into(imageView);
    }

    public static void loadImageViewLoding(final Context context, String url, ImageView imageView) {
        // Passes search_default in both drawable slots of YcGlideUtils.loadImageView.
        YcGlideUtils.loadImageView(context, url, imageView, R.drawable.search_default, R.drawable.search_default);
    }

    public static void loadImageViewThumbnail(final Context context, String url, ImageView imageView) {
        // thumbnail(0.1f) also requests a copy at a tenth of the target size, which is shown first
        // if it arrives before the full image.
        Glide.with(context).load(url).thumbnail(0.1f).into(imageView);
    }


    /**
     * 清除磁盘缓存
     */
    public static void glideClearDiskCache(final Context context) {
        YcGlideUtils.loadingClean(context);
    }

    /**
     * 清理内存缓存
     */
    public static void glideClearMemory(final Context context) {
        // Glide requires clearMemory to run on the main thread. The disk cache is cleared
        // separately, by glideClearDiskCache.
        Glide.get(context).clearMemory();
    }

    /**
     * 暂停请求
     */
    public static void glidePauseRequests(Context context) {
        // Affects only the requests of the RequestManager for this context, which stay paused
        // until that manager resumes them.
        Glide.with(context).pauseRequests();
    }

    /**
     * 加载gif动态图
     */
    public static void loadImageViewDynamicGif(Context context, String url, ImageView imageView) {
        // asGif decodes the source as an animated GIF, so a source that is not a GIF fails to
        // load.
        Glide.with(context)
                .asGif()
                .load(url)
                .into(imageView);
    }

    /**
     * 加载gif静态图，即gif第一帧
     */
    public static void loadImageViewStaticGif(Context context, String url, ImageView imageView) {
        // asBitmap decodes a single bitmap, which for a GIF is its first frame.
        Glide.with(context)
                .asBitmap()
                .load(url)
                .into(imageView);
    }

    /**
     * 获取图片缓存路径
     */
    public static String getImagePath(Context context, String url) {
        // Integer.MIN_VALUE is Glide's original-size marker, so the source is stored unscaled in
        // the cache and the File points at that copy.
        FutureTarget<File> target = Glide.with(context)
                .load(url)
                .downloadOnly(Integer.MIN_VALUE, Integer.MIN_VALUE);

        String path = null;
        try {
            // get() blocks the calling thread until the download finishes, and Glide rejects this
            // call on the main thread.
            path = target.get().getAbsolutePath();
        } catch (InterruptedException | ExecutionException e) {
            // Restores the interrupt flag so that callers further up still see the interruption.
            // Either failure leaves path as null.
            if (e instanceof InterruptedException) {
                Thread.currentThread().interrupt();
            }
            e.printStackTrace();
        }

        return path;
    }

    /**
     * 加载圆形图片
     */
    public static void loadImageWithGlideCircleTransform(Context context, String url, ImageView imageView, int defaultImg) {
        // A cache code of -2 gives each call a time-based signature, so earlier cached copies are
        // not matched.
        loadImageWithGlideCircleTransform(context, url, imageView, defaultImg, -2);
    }

    public static void loadImageWithGlideCircleTransform(Context context, int resId, ImageView imageView, int defaultImg) {
        // Uses the same circle transform and -2 cache mode as the URL overloads, but with a
        // resource id as the model.
        RequestOptions options = commonRequestOptions(defaultImg, new GlideCircleTransform(context, 1.5f, Color.WHITE), -2);
        Glide.with(context).load(resId).apply(options).into(imageView);
    }

    /**
     * 加载圆形图片
     *
     * @param invalidateCache 缓存策略，含义同 commonRequestOptions 的 memoryCache
     */
    public static void loadImageWithGlideCircleTransform(Context context, String url, ImageView imageView, int defaultImg, int invalidateCache) {
        RequestOptions options = commonRequestOptions(defaultImg, new GlideCircleTransform(context, 1.5f, Color.WHITE), invalidateCache);
        Glide.with(context).load(url).apply(options).into(imageView);
    }

    /**
     * @param defaultImageDrawable 占位图
     * @param transformation       null:RequestOptions()  不为null:RequestOptions().bitmapTransform(transformation)
     * @param memoryCache          -1:默认, 0:NONE, 1:ALL, 3:DATA, 4:RESOURCE, -2:以当前时间为签名跳过缓存
     */
    public static RequestOptions commonRequestOptions(int defaultImageDrawable, Transformation<Bitmap> transformation, int memoryCache) {
        RequestOptions requestOptions;
        // A null transformation leaves the bitmap untransformed. Otherwise bitmapTransform applies
        // it.
        if (transformation == null) {
            requestOptions = new RequestOptions();
        } else {
            requestOptions = RequestOptions.bitmapTransform(transformation);
        }

        requestOptions = requestOptions.placeholder(defaultImageDrawable);

        // -1 and codes not listed below, such as 2, keep Glide's default caching with only the
        // placeholder set. For example, (img, null, 3) yields placeholder img with
        // DiskCacheStrategy.DATA, which caches only the undecoded source.
        if (memoryCache != -1) {
            if (memoryCache == 0) {
                requestOptions = requestOptions.diskCacheStrategy(DiskCacheStrategy.NONE);
            } else if (memoryCache == 1) {
                requestOptions = requestOptions.diskCacheStrategy(DiskCacheStrategy.ALL);
            } else if (memoryCache == 3) {
                requestOptions = requestOptions.diskCacheStrategy(DiskCacheStrategy.DATA);
            } else if (memoryCache == 4) {
                requestOptions = requestOptions.diskCacheStrategy(DiskCacheStrategy.RESOURCE);
            } else if (memoryCache == -2) {
                // A signature built from the current time changes the cache key, so earlier memory
                // and disk entries do not match and the image is fetched again.
                requestOptions = requestOptions.signature(new ObjectKey(TimeUtils.GetNowTime()));
            }
        }

        return requestOptions;
    }

}
