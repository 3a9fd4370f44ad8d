/*
 * Shows a clear icon at the right end of an edit field only while it has focus and holds text, and
 * empties the field when the icon's area is tapped. Text changes and focus changes both recompute
 * the icon, and touch handling tests whether a release falls within the icon's width inside the
 * right padding.
 */
package com.oblefen.fastbrowser.commonlibrary.view.edittext;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatEditText;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.oblefen.fastbrowser.commonlibrary.R;

/**
 * EditText with a clear icon at its right end while it has focus and text.
 */
public class YywClearEditText extends AppCompatEditText {
    private final Drawable mClearDrawable;

    public YywClearEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        mClearDrawable = getResources().getDrawable(R.drawable.yyw_clear_layout_close);
        mClearDrawable.setBounds(0, 0, mClearDrawable.getIntrinsicWidth(), mClearDrawable.getIntrinsicHeight());
        updateClearIcon();
    }

    public String getTrimmedText() {
        return getText().toString().trim();
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        updateClearIcon();
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, android.graphics.Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        updateClearIcon();
    }

    private void updateClearIcon() {
        // onTextChanged can fire from the superclass constructor before the drawable is assigned,
        // so a null drawable means construction is still running.
        if (mClearDrawable == null) {
            return;
        }
        Drawable[] d = getCompoundDrawables();
        // The left, top and bottom drawables are passed back unchanged, and only the right slot is
        // switched.
        setCompoundDrawables(d[0], d[1], isFocused() && length() > 0 ? mClearDrawable : null, d[3]);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only a release counts, and only while the icon is showing. The hit area is the icon's
        // intrinsic width just inside the right padding, across the full height.
        if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null
                && event.getX() > getWidth() - getPaddingRight() - mClearDrawable.getIntrinsicWidth()) {
            setText("");
            return true;
        }
        return super.onTouchEvent(event);
    }
}
