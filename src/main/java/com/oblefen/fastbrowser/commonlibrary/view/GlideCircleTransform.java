/*
 * Crops the centre square of the source bitmap, paints it as a filled circle through a
 * BitmapShader onto a pool bitmap, and strokes a ring over its edge when a border width is set.
 * The border width and colour go into the disk cache key, so results with different borders are
 * cached apart.
 */
package com.oblefen.fastbrowser.commonlibrary.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.security.MessageDigest;

/**
 * Glide transformation: a round picture inside a ring of the given width and colour.
 */
public class GlideCircleTransform extends BitmapTransformation {
    private final Paint mBorderPaint;
    private final float mBorderWidth;

    public GlideCircleTransform(Context context, float borderWidth, int borderColor) {
        // The width is given in dp and turned into pixels; e.g. 2 dp at density 3 is 6 px.
        mBorderWidth = context.getResources().getDisplayMetrics().density * borderWidth;
        mBorderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mBorderPaint.setStyle(Paint.Style.STROKE);
        mBorderPaint.setStrokeWidth(mBorderWidth);
        mBorderPaint.setColor(borderColor);
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap source, int outWidth, int outHeight) {
        // The square's side is the shorter edge minus half the border; e.g. 300×200 with a 6 px
        // border gives 197.
        int size = (int) (Math.min(source.getWidth(), source.getHeight()) - mBorderWidth / 2);
        // The offsets centre the crop: (300 - 197) / 2 = 51 and (200 - 197) / 2 = 1, by integer
        // division.
        int x = (source.getWidth() - size) / 2;
        int y = (source.getHeight() - size) / 2;
        Bitmap squared = Bitmap.createBitmap(source, x, y, size, size);
        Bitmap result = pool.get(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // CLAMP repeats edge pixels for any point outside the square, and the circle stays inside
        // it.
        paint.setShader(new BitmapShader(squared, BitmapShader.TileMode.CLAMP, BitmapShader.TileMode.CLAMP));
        float r = size / 2f;
        canvas.drawCircle(r, r, r, paint);
        if (mBorderWidth > 0) {
            // The stroke is centred half its width inside the radius, so the ring stays in the
            // bitmap; r 98.5 with width 6 paints from 92.5 to 98.5.
            canvas.drawCircle(r, r, r - mBorderWidth / 2f, mBorderPaint);
        }
        return result;
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        // Joins the class name, border width and colour; e.g. width 6.0 and colour -1 give
        // "GlideCircleTransform6.0-1".
        messageDigest.update(("GlideCircleTransform" + mBorderWidth + mBorderPaint.getColor()).getBytes());
    }
}
