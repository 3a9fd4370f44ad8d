/*
 * Draws a fixed prefix, taken from the view's tag, at the left of an edit field and moves the
 * typed text right to make room for it. The constructor widens the left padding once, and onDraw
 * paints the prefix into the space before that added width.
 */
package com.oblefen.fastbrowser.commonlibrary.view.edittext;

import android.content.Context;
import android.graphics.Canvas;
import android.support.v7.widget.AppCompatEditText;
import android.util.AttributeSet;

/**
 * EditText with a fixed prefix (its android:tag, e.g. "+86") drawn before the typed text.
 */
public class PrefixedEditText extends AppCompatEditText {
    private final String mPrefix;
    private final int mOriginalLeftPadding;

    public PrefixedEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPrefix = getTag() == null ? "" : getTag().toString();
        mOriginalLeftPadding = getPaddingLeft();
        if (mPrefix.length() > 0) {
            // The added width includes a trailing space, so the prefix and the first typed
            // character do not touch.
            setPadding(mOriginalLeftPadding + (int) getPaint().measureText(mPrefix + " "),
                    getPaddingTop(), getPaddingRight(), getPaddingBottom());
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mPrefix.length() > 0) {
            getPaint().setColor(getCurrentTextColor());
            // Adding getScrollX cancels the canvas scroll, so the prefix stays at the left edge
            // while the text scrolls. getLineBounds returns the first line's baseline, which is
            // used as the y position.
            canvas.drawText(mPrefix, mOriginalLeftPadding + getScrollX(), getLineBounds(0, null), getPaint());
        }
    }
}
