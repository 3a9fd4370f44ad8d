/*
 * Shows text at its layout size while the field holds text, and at 80 percent of that size while
 * it is empty, so the hint looks smaller. The size is checked again on every text change.
 */
package com.oblefen.fastbrowser.commonlibrary.view.edittext;

import android.content.Context;
import android.support.v7.widget.AppCompatEditText;
import android.util.AttributeSet;
import android.util.TypedValue;

/**
 * EditText whose hint is drawn smaller than the text typed into it.
 */
public class XMultiSizeEditText extends AppCompatEditText {
    private final float mTextSize;

    public XMultiSizeEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTextSize = getTextSize();
        updateSize(getText());
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        updateSize(text);
    }

    private void updateSize(CharSequence text) {
        // onTextChanged can run from the superclass constructor before mTextSize is assigned,
        // while it is still 0, and this check skips resizing then. Example: a 20px layout size
        // gives 16px while the field is empty.
        if (mTextSize > 0) {
            setTextSize(TypedValue.COMPLEX_UNIT_PX, text == null || text.length() == 0 ? mTextSize * 0.8f : mTextSize);
        }
    }
}
