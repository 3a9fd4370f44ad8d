/*
 * Draws a circle, with centered text when there is any, sized from the padding and the text size,
 * inside the bounds of the target view. bindTarget adds the badge to the parent's overlay and
 * copies the target's bounds, and a layout listener keeps the badge's bounds matching the
 * target's. The setters only store a value and invalidate, and hide undoes bindTarget.
 */
package com.oblefen.fastbrowser.mylibrary.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import com.oblefen.fastbrowser.mylibrary.interfaces.Badge;

/**
 * A red badge (a dot when the text is empty) drawn over the corner of its target view, in the
 * overlay of the target's parent so the layout is left as it is.
 */
public class QBadgeView extends View implements Badge, View.OnLayoutChangeListener {

    private final Paint mBadgePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private String mText = "";
    private float mPadding;
    private int mGravity = Gravity.END | Gravity.TOP;
    private View mTarget;

    public QBadgeView(Context context) {
        super(context);
        mBadgePaint.setColor(0xFFE84E40);
        mTextPaint.setColor(Color.WHITE);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        // Set in sp, so the text follows the user's font scale.
        mTextPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 10, getResources().getDisplayMetrics()));
        // Also the radius of the plain dot shown when the text is empty.
        mPadding = dp(5);
    }

    private float dp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    public QBadgeView bindTarget(View target) {
        mTarget = target;
        ((ViewGroup) target.getParent()).getOverlay().add(this);
        target.addOnLayoutChangeListener(this);
        // The parent does not lay out overlay children, so the bounds are set by hand to the
        // target's.
        layout(target.getLeft(), target.getTop(), target.getRight(), target.getBottom());
        return this;
    }

    public QBadgeView setBadgeText(String text) {
        // null becomes an empty string, which draws the plain dot.
        mText = text == null ? "" : text;
        invalidate();
        return this;
    }

    public QBadgeView setBadgePadding(float padding, boolean isDpValue) {
        // With isDpValue false the value is taken as pixels.
        mPadding = isDpValue ? dp(padding) : padding;
        invalidate();
        return this;
    }

    /**
     * Returns Badge, unlike the other setters, so further QBadgeView calls in a chain need a cast.
     */
    public Badge setBadgeGravity(int gravity) {
        mGravity = gravity;
        invalidate();
        return this;
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        // The listener gets the target's new bounds in the parent's coordinates, the same frame
        // the overlay uses.
        layout(left, top, right, bottom);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The radius is the padding plus half the larger of text height and text width. Example at
        // density 1: 5 px padding, text 12 px high and 8 px wide gives max(5+6, 5+4) = 11 px.
        float radius = TextUtils.isEmpty(mText) ? mPadding
                : Math.max(mPadding + (mTextPaint.descent() - mTextPaint.ascent()) / 2, mPadding + mTextPaint.measureText(mText) / 2);
        // getAbsoluteGravity turns START and END into LEFT or RIGHT by layout direction, so the
        // default END|TOP lands top right in a left-to-right layout.
        int horizontal = Gravity.getAbsoluteGravity(mGravity, getLayoutDirection()) & Gravity.HORIZONTAL_GRAVITY_MASK;
        int vertical = mGravity & Gravity.VERTICAL_GRAVITY_MASK;
        // The circle touches the chosen edges; any other horizontal value centers it, and the same
        // holds vertically on the next line.
        float cx = horizontal == Gravity.LEFT ? radius : horizontal == Gravity.RIGHT ? getWidth() - radius : getWidth() / 2f;
        float cy = vertical == Gravity.TOP ? radius : vertical == Gravity.BOTTOM ? getHeight() - radius : getHeight() / 2f;
        canvas.drawCircle(cx, cy, radius, mBadgePaint);
        if (!TextUtils.isEmpty(mText)) {
            // Moving the baseline by half of descent plus ascent centers the glyphs vertically on
            // cy.
            canvas.drawText(mText, cx, cy - (mTextPaint.descent() + mTextPaint.ascent()) / 2, mTextPaint);
        }
    }

    @Override
    public void hide(boolean animate) {
        // A second call does nothing, because mTarget is cleared at the end.
        if (mTarget != null) {
            mTarget.removeOnLayoutChangeListener(this);
            ((ViewGroup) mTarget.getParent()).getOverlay().remove(this);
            mTarget = null;
        }
    }
}
