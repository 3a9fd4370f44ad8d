/*
 * Drives an ImageView's drawing matrix from touch gestures. A base matrix fits the drawable,
 * centred, into the view's padded area, a supplementary matrix holds the user's zoom and pan, and
 * their product is what the view draws. Every touch event goes to a scale detector (pinch) and a
 * gesture detector (drag, double tap, single tap), and each handler edits only the supplementary
 * matrix before pushing the product to the view. The constructor does not call update(), so the
 * first fit comes from a layout that changes the view's size or from an explicit update() call.
 */
package com.oblefen.fastbrowser.widget.view.photoview;

import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.ImageView;

/**
 * Gives an ImageView fit-centre display plus pinch/double-tap zoom, drag, and tap callbacks.
 */
public class PhotoViewAttacher implements View.OnTouchListener, View.OnLayoutChangeListener {
    /**
     * Upper bound for the supplementary scale in zoomBy; the lower bound there is 1, which is the
     * fitted size.
     */
    private static final float MAX_SCALE = 3f;

    public interface OnPhotoTapListener {
        /** x and y are the tap position as fractions (0..1) of the displayed image. */
        void onPhotoTap(View view, float x, float y);

        void onOutsidePhotoTap();
    }

    private final ImageView mImageView;
    /**
     * Fit of the drawable into the view; rebuilt only by update().
     */
    private final Matrix mBaseMatrix = new Matrix();
    /**
     * User zoom and pan in view coordinates, applied after the fit; reset by update() and by a
     * double tap while zoomed.
     */
    private final Matrix mSuppMatrix = new Matrix();
    /**
     * Reused buffer for base followed by supplementary, so no new Matrix is allocated per touch
     * event.
     */
    private final Matrix mDrawMatrix = new Matrix();
    private final GestureDetector mGestureDetector;
    private final ScaleGestureDetector mScaleDetector;
    private OnPhotoTapListener mPhotoTapListener;

    public PhotoViewAttacher(ImageView imageView) {
        mImageView = imageView;
        // MATRIX scale type is needed for the view to draw with the matrix passed to
        // setImageMatrix.
        imageView.setScaleType(ImageView.ScaleType.MATRIX);
        imageView.setOnTouchListener(this);
        imageView.addOnLayoutChangeListener(this);
        mScaleDetector = new ScaleGestureDetector(imageView.getContext(), new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                zoomBy(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                return true;
            }
        });
        mGestureDetector = new GestureDetector(imageView.getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                // dx and dy are the distance scrolled since the last event, positive against the
                // finger's motion, so they are negated to move the image with the finger.
                mSuppMatrix.postTranslate(-dx, -dy);
                applyMatrix();
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // The 1.01 margin absorbs float drift after pinching back to the fit: above it a
                // double tap resets to the fit, otherwise it zooms 2x about the tap point, still
                // capped by zoomBy.
                if (getScale() > 1.01f) {
                    mSuppMatrix.reset();
                    applyMatrix();
                } else {
                    zoomBy(2f, e.getX(), e.getY());
                }
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (mPhotoTapListener == null) {
                    return false;
                }
                RectF rect = getDisplayRect();
                // Fractions are relative to the displayed rect: left 100, width 400 and a tap at x
                // 300 give 0.5.
                if (rect != null && rect.contains(e.getX(), e.getY())) {
                    mPhotoTapListener.onPhotoTap(mImageView, (e.getX() - rect.left) / rect.width(), (e.getY() - rect.top) / rect.height());
                } else {
                    mPhotoTapListener.onOutsidePhotoTap();
                }
                return true;
            }
        });
    }

    public void setOnPhotoTapListener(OnPhotoTapListener listener) {
        mPhotoTapListener = listener;
    }

    /** Re-fits the current drawable into the view and drops any zoom. */
    public void update() {
        Drawable d = mImageView.getDrawable();
        int vw = mImageView.getWidth() - mImageView.getPaddingLeft() - mImageView.getPaddingRight();
        int vh = mImageView.getHeight() - mImageView.getPaddingTop() - mImageView.getPaddingBottom();
        mBaseMatrix.reset();
        mSuppMatrix.reset();
        // Without a drawable or with any zero size, the base stays identity and the zoom is still
        // dropped.
        if (d != null && vw > 0 && vh > 0 && d.getIntrinsicWidth() > 0 && d.getIntrinsicHeight() > 0) {
            mBaseMatrix.setRectToRect(new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight()),
                    new RectF(0, 0, vw, vh), Matrix.ScaleToFit.CENTER);
        }
        applyMatrix();
    }

    public RectF getDisplayRect() {
        Drawable d = mImageView.getDrawable();
        if (d == null) {
            return null;
        }
        RectF rect = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
        // Maps the drawable's bounds through the fit and then the zoom, giving its on-screen rect
        // in the view's content coordinates.
        getDrawMatrix().mapRect(rect);
        return rect;
    }

    private float getScale() {
        float[] values = new float[9];
        mSuppMatrix.getValues(values);
        // Scale of the user zoom only, relative to the fit; zoomBy scales x and y equally, so
        // reading x suffices.
        return values[Matrix.MSCALE_X];
    }

    private void zoomBy(float factor, float focusX, float focusY) {
        // Clamps the resulting zoom, then rescales the factor to reach it: at zoom 2.5 a pinch
        // factor of 1.5 targets 3.75, clamped to 3, so factor becomes 1.2.
        float target = Math.max(1f, Math.min(MAX_SCALE, getScale() * factor));
        factor = target / getScale();
        mSuppMatrix.postScale(factor, factor, focusX, focusY);
        applyMatrix();
    }

    private Matrix getDrawMatrix() {
        mDrawMatrix.set(mBaseMatrix);
        // postConcat applies the zoom after the fit, so focus points and scroll distances work in
        // view coordinates.
        mDrawMatrix.postConcat(mSuppMatrix);
        return mDrawMatrix;
    }

    private void applyMatrix() {
        mImageView.setImageMatrix(getDrawMatrix());
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Both detectors see every event, and returning true claims the whole gesture for this
        // listener.
        mScaleDetector.onTouchEvent(event);
        mGestureDetector.onTouchEvent(event);
        return true;
    }

    @Override
    public void onLayoutChange(View v, int l, int t, int r, int b, int ol, int ot, int or, int ob) {
        // Only a size change refits; a layout that just moves the view keeps the current zoom.
        if (r - l != or - ol || b - t != ob - ot) {
            update();
        }
    }
}
