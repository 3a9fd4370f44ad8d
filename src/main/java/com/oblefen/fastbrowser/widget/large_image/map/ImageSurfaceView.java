/*
 * Keeps a BitmapRegionDecoder and a viewport point measured in image pixels. The scale is view
 * width over image width, and drawViewport decodes only the image rectangle under the view and
 * draws it stretched onto the surface canvas. Scroll gestures move the viewport, setViewport
 * clamps it to the image, and the surface callbacks redraw. Nothing is drawn until both a decoder
 * and a sized view exist.
 */
package com.oblefen.fastbrowser.widget.large_image.map;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapRegionDecoder;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.io.IOException;
import java.io.InputStream;

/**
 * Shows a large image (e.g. a full-page screenshot) one screen at a time: only the part under the
 * viewport is decoded, scaled to the view's width, and dragging moves the viewport. A tap is a
 * click. The stream is read from its mark and reset afterwards, so others can read it again.
 */
public class ImageSurfaceView extends SurfaceView implements SurfaceHolder.Callback {
    private BitmapRegionDecoder mDecoder;
    private final Point mViewport = new Point(0, 0);
    private final GestureDetector mGestureDetector;

    public ImageSurfaceView(Context context) {
        this(context, null);
    }

    public ImageSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getHolder().addCallback(this);
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Returning true here is needed, or the detector drops the rest of the gesture and
                // no scroll or tap follows.
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                // dx and dy are screen pixels; dividing by the scale turns them into image pixels.
                // Example: an image 2160 wide on a 1080 wide view gives scale 0.5, so a 100 px
                // drag moves the viewport 200 image pixels.
                float scale = getScale();
                setViewport(new Point(mViewport.x + (int) (dx / scale), mViewport.y + (int) (dy / scale)));
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                // Goes through performClick, so a click listener and accessibility both see the
                // tap.
                return performClick();
            }
        });
    }

    public void setInputStream(InputStream inputStream) throws IOException {
        if (inputStream.markSupported()) {
            // Integer.MAX_VALUE as read limit keeps the mark valid however much the decoder reads.
            inputStream.mark(Integer.MAX_VALUE);
        }
        // isShareable false means the decoder makes its own copy of the data instead of keeping a
        // reference to the input.
        mDecoder = BitmapRegionDecoder.newInstance(inputStream, false);
        if (inputStream.markSupported()) {
            // A stream without mark support stays wherever the decoder stopped reading.
            inputStream.reset();
        }
        // A new image always starts at its top-left corner.
        mViewport.set(0, 0);
        drawViewport();
    }

    /** Moves the viewport's top-left corner to the given image position (kept inside the image). */
    public void setViewport(Point point) {
        // Without an image the viewport stays at the origin and nothing is drawn.
        if (mDecoder == null) {
            mViewport.set(0, 0);
            return;
        }
        float scale = getScale();
        // The largest x that still fills the view width, or zero when the image is narrower than
        // that. Example: image 1000 by 5000, view 500 by 800, scale 0.5 gives maxX = 1000 - 1000 =
        // 0 and maxY = 5000 - 1600 = 3400.
        int maxX = Math.max(0, mDecoder.getWidth() - (int) (getWidth() / scale));
        int maxY = Math.max(0, mDecoder.getHeight() - (int) (getHeight() / scale));
        // Clamps each axis to the range from 0 to its maximum, so a drag past an edge stops there.
        mViewport.set(Math.max(0, Math.min(point.x, maxX)), Math.max(0, Math.min(point.y, maxY)));
        drawViewport();
    }

    public void resetViewPort() {
        setViewport(new Point(0, 0));
    }

    private float getScale() {
        // Falls back to 1 before layout or without an image, so callers never divide by zero.
        return mDecoder == null || getWidth() == 0 ? 1f : (float) getWidth() / mDecoder.getWidth();
    }

    private void drawViewport() {
        if (mDecoder == null || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        float scale = getScale();
        // The region covers one view's worth of image pixels from the viewport, cut off at the
        // image edges, so near the bottom it can be shorter than the view.
        Rect region = new Rect(mViewport.x, mViewport.y,
                Math.min(mDecoder.getWidth(), mViewport.x + (int) (getWidth() / scale)),
                Math.min(mDecoder.getHeight(), mViewport.y + (int) (getHeight() / scale)));
        // Empty when nothing of the image lies under the viewport.
        if (region.isEmpty()) {
            return;
        }
        // Decoded before the canvas is locked, so the surface is not held locked during decoding.
        Bitmap bitmap = mDecoder.decodeRegion(region, new BitmapFactory.Options());
        Canvas canvas = getHolder().lockCanvas();
        // lockCanvas returns null when there is no surface to draw on yet.
        if (canvas == null) {
            return;
        }
        try {
            // Clears the whole surface, so any part below a short region shows black.
            canvas.drawColor(Color.BLACK);
            if (bitmap != null) {
                // Scaled by the same factor as the viewport, so the drawn width equals the view
                // width whenever the region spans the full image width.
                canvas.drawBitmap(bitmap, null, new Rect(0, 0, (int) (region.width() * scale), (int) (region.height() * scale)), null);
            }
        } finally {
            // In finally, so the canvas is posted and the surface is not left locked even if
            // drawing throws.
            getHolder().unlockCanvasAndPost(canvas);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Every touch goes to the detector, and its result decides whether the view keeps getting
        // the rest of the gesture.
        return mGestureDetector.onTouchEvent(event);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // Draws the current viewport as soon as the surface exists.
        drawViewport();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        // Clamps the current viewport again for the new size, which also redraws it.
        setViewport(mViewport);
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
    }
}
