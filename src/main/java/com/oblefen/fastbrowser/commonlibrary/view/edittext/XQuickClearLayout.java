/*
 * Wraps an EditText child and lays a clear button over its right edge; tapping the button empties
 * the text and gives the field focus. The button is built or removed through setAllowQuickClear,
 * which the constructor calls with the xQuickClear attribute (default true). After inflation the
 * first EditText child is taken and a TextWatcher is attached to it. Each text change recomputes
 * the button's visibility from the text length and a one-shot force flag, then re-pads the
 * EditText's right side so text stays clear of the button. onMeasure stretches the button wrapper
 * to the layout's height.
 */
package com.oblefen.fastbrowser.commonlibrary.view.edittext;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.oblefen.fastbrowser.commonlibrary.R;

public class XQuickClearLayout extends FrameLayout {

    static final String TAG = "XQuickClearLayout";

    /**
     * Starts false, so the constructor's setAllowQuickClear(true) counts as a change and builds
     * the button.
     */
    private boolean mAllowQuickClear;
    /**
     * One-shot flag: updateQuickClearBtnVisible reads it once and then resets it to false.
     */
    private boolean mForceQuickClearVisible;
    private FrameLayout mQuickClearBtnWrapper;
    private ImageView mQuickClearBtn;
    private Drawable mQuickClearDrawable;
    private OnXQuickTextChangeListener mXQuickTextChangeListener;
    private View.OnClickListener mQuickClearBtnClickListener;

    private EditText mEditText;
    /**
     * The EditText's padding, captured on the first padding update and never read again, is the
     * base for every later adjustment. Padding set on the EditText afterwards is replaced by these
     * values on the next update.
     */
    private Rect mEditTextPadding;

    public XQuickClearLayout(Context context) {
        this(context, null);
    }

    public XQuickClearLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public XQuickClearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.XQuickClearLayout);
        boolean allowQuickClear = a.getBoolean(R.styleable.XQuickClearLayout_xQuickClear, true);
        mQuickClearDrawable = a.getDrawable(R.styleable.XQuickClearLayout_xQuickClearIcon);
        // The styled attributes are recycled before setAllowQuickClear, which only needs the
        // drawable field and the boolean.
        a.recycle();
        if (mQuickClearDrawable == null) {
            mQuickClearDrawable = getResources().getDrawable(R.drawable.yyw_clear_layout_close);
        }
        setAllowQuickClear(allowQuickClear);
    }

    /**
     * The ImageView is centred inside a wrapper FrameLayout. The wrapper sits right-centre in this
     * layout and is the view that gets resized and shown or hidden.
     */
    private void addQuickClearBtn(Context context) {
        mQuickClearBtn = new ImageView(context);
        mQuickClearBtnWrapper = new FrameLayout(context);
        updateQuickClearBtnBackground();
        mQuickClearBtn.setScaleType(ImageView.ScaleType.CENTER);
        mQuickClearBtn.setImageDrawable(mQuickClearDrawable);
        // These are raw pixel values, not dp.
        mQuickClearBtn.setPadding(20, 10, 20, 10);
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.CENTER;
        mQuickClearBtnWrapper.addView(mQuickClearBtn, lp);
        lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
        addView(mQuickClearBtnWrapper, lp);
        mQuickClearBtn.setOnClickListener(new QuickClearClickListener());
        // When the constructor calls this, no EditText is set yet, so the wrapper starts
        // INVISIBLE.
        updateQuickClearBtnVisible();
    }

    private void updateQuickClearBtnBackground() {
        if (mQuickClearBtn != null) {
            // Clearing the background first means a theme without the attribute leaves no stale
            // background. The method runs again after each click.
            mQuickClearBtn.setBackgroundResource(0);
            TypedValue outValue = new TypedValue();
            getContext().getTheme().resolveAttribute(R.attr.selectableItemBackgroundBorderless, outValue, true);
            if (outValue.resourceId != -1) {
                mQuickClearBtn.setBackgroundResource(outValue.resourceId);
            }
        }
    }

    /**
     * Once both fields are null, later visibility and padding updates treat the layout as having
     * no button and restore the EditText's original padding.
     */
    private void removeQuickClearBtn() {
        if (mQuickClearBtnWrapper != null) {
            mQuickClearBtnWrapper.removeView(mQuickClearBtn);
            removeView(mQuickClearBtnWrapper);
            mQuickClearBtn = null;
            mQuickClearBtnWrapper = null;
        }
    }

    /**
     * The button is shown when forced or when there is text, and otherwise set to INVISIBLE, never
     * GONE. Without an EditText it is always INVISIBLE. The force flag is cleared in every case,
     * so a forced showing lasts only one update.
     */
    private void updateQuickClearBtnVisible() {
        if (mQuickClearBtnWrapper != null) {
            if (mEditText != null) {
                if (mForceQuickClearVisible || mEditText.getText().length() > 0) {
                    mQuickClearBtnWrapper.setVisibility(VISIBLE);
                } else {
                    mQuickClearBtnWrapper.setVisibility(INVISIBLE);
                }
            } else {
                mQuickClearBtnWrapper.setVisibility(INVISIBLE);
            }
        }
        mForceQuickClearVisible = false;//don't always show quick clear btn
        updateEditTextPadding();
    }

    /**
     * Visibility is only ever VISIBLE or INVISIBLE, so the extra right padding applies whenever
     * the button exists, even while it is hidden. Example: an original right padding of 8 with a
     * 96 px wide wrapper gives 104. The wrapper's width is 0 before its first measure, so the
     * value is only correct after onMeasure.
     */
    private void updateEditTextPadding() {
        if (mEditText != null) {
            if (mEditTextPadding == null) {
                mEditTextPadding = new Rect(
                        mEditText.getPaddingLeft(),
                        mEditText.getPaddingTop(),
                        mEditText.getPaddingRight(),
                        mEditText.getPaddingBottom());
            }
            if (mQuickClearBtnWrapper == null || mQuickClearBtnWrapper.getVisibility() == View.GONE) {
                mEditText.setPadding(mEditTextPadding.left,
                        mEditTextPadding.top,
                        mEditTextPadding.right,
                        mEditTextPadding.bottom);
            } else {
                mEditText.setPadding(mEditTextPadding.left,
                        mEditTextPadding.top,
                        mEditTextPadding.right + mQuickClearBtnWrapper.getMeasuredWidth(),
                        mEditTextPadding.bottom);
            }
        }
    }

    /**
     * Called from onFinishInflate with the first EditText child. It attaches a new watcher on each
     * call.
     */
    protected void setEditText(EditText editText) {
        mEditText = editText;
        if (this.mEditText != null) {
            mEditText.addTextChangedListener(new XQuickTextWatcher());
        }
        updateQuickClearBtnVisible();
    }

    public void setAllowQuickClear(boolean allowQuickClear) {
        // Acting only on a real change keeps repeated calls from adding a second button.
        if (allowQuickClear != mAllowQuickClear) {
            mAllowQuickClear = allowQuickClear;
            if (mAllowQuickClear) {
                addQuickClearBtn(getContext());
            } else {
                removeQuickClearBtn();
            }
        }
    }

    public void setQuickClearBtnClickListener(View.OnClickListener l) {
        mQuickClearBtnClickListener = l;
    }

    public void setXQuickTextChangeListener(OnXQuickTextChangeListener listener) {
        mXQuickTextChangeListener = listener;
    }

    /**
     * Applies immediately but lasts one update. The next text change recomputes visibility from
     * the text and the listener.
     */
    public void setForceQuickClearVisible(boolean forceVisible) {
        mForceQuickClearVisible = forceVisible;
        updateQuickClearBtnVisible();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = getChildAt(i);
            // Only the first EditText child is used.
            if (child instanceof EditText) {
                setEditText((EditText) child);
                break;
            }
        }

        if (mQuickClearBtnWrapper != null) {
            // The button was added in the constructor, before the XML children, so without this it
            // would be drawn beneath them.
            mQuickClearBtnWrapper.bringToFront();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        final int height = getMeasuredHeight();
        if (mQuickClearBtnWrapper != null) {
            final ViewGroup.LayoutParams clearBtnLayoutParams = mQuickClearBtnWrapper.getLayoutParams();
            if (clearBtnLayoutParams != null) {
                // Width is max(button, min(height, 2 × button)). Example: a 48 px button in a 120
                // px tall layout gives min(120, 96) = 96, then max(48, 96) = 96. At a height of 30
                // it gives max(48, 30) = 48. mQuickClearBtn is non-null whenever the wrapper is,
                // and the changed params take effect on the following layout pass.
                clearBtnLayoutParams.width = Math.max(mQuickClearBtn.getMeasuredWidth(), Math.min(height, mQuickClearBtn.getMeasuredWidth() << 1));
                clearBtnLayoutParams.height = height;
            }
        }
        updateEditTextPadding();
    }

    public interface OnXQuickTextChangeListener {
        /**
         * called when edit text content changed.
         *
         * @return Whether the quick clear button should be visible
         */
        boolean shouldForceShowQuickClear(CharSequence s, int start, int before, int count);
    }

    private class XQuickTextWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (mXQuickTextChangeListener != null) {
                // With a listener, its answer replaces the force flag on every text change.
                // Without one, the flag is already false from its last reset.
                mForceQuickClearVisible = mXQuickTextChangeListener.shouldForceShowQuickClear(s, start, before, count);
            }
            updateQuickClearBtnVisible();
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    }

    /**
     * The external listener runs first. setText(null) then fires the watcher, which hides the
     * button once the text is empty.
     */
    private class QuickClearClickListener implements OnClickListener {
        @Override
        public void onClick(View v) {
            if (mQuickClearBtnClickListener != null) {
                mQuickClearBtnClickListener.onClick(v);
            }
            if (mEditText != null) {
                mEditText.setText(null);
                mEditText.requestFocus();
            }
            updateQuickClearBtnBackground();
        }
    }
}
