// Stand-in for AndroidPicker's WheelView: a vertical wheel of text items, dragged or tapped to select.
package cn.qqtheme.framework.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import java.util.ArrayList;
import java.util.List;

public class WheelView extends View {
    public interface OnWheelListener {
        void onSelected(int index);
    }

    private List<String> mItems = new ArrayList<>();
    private int mSelected, mOffset = 2, mDownSelected;
    private boolean mCycleDisable = true, mLineVisible = true, mMoved;
    private float mScroll, mLastY, mDownY;
    private Drawable mDivider;
    private OnWheelListener mListener;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public WheelView(Context context) {
        super(context);
        mPaint.setTextAlign(Paint.Align.CENTER);
        setTextSize(16);
    }

    public void setItems(List<String> items, int selectedIndex) {
        mItems = items;
        mSelected = Math.max(0, Math.min(selectedIndex, items.size() - 1));
        requestLayout();
        invalidate();
    }

    public int getSelectedIndex() { return mSelected; }

    public void setOffset(int offset) { mOffset = offset; requestLayout(); }

    public void setTextSize(int sp) { mPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, getResources().getDisplayMetrics())); requestLayout(); }

    public void setCycleDisable(boolean cycleDisable) { mCycleDisable = cycleDisable; }

    public void setLineVisible(boolean lineVisible) { mLineVisible = lineVisible; invalidate(); }

    public void setDividerResId(int resId) { mDivider = getResources().getDrawable(resId); invalidate(); }

    public void setOnWheelListener(OnWheelListener listener) { mListener = listener; }

    private float itemHeight() { return mPaint.getTextSize() * 2.2f; }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float w = 0;
        for (String item : mItems) w = Math.max(w, mPaint.measureText(item));
        setMeasuredDimension(resolveSize((int) (w + itemHeight()), widthMeasureSpec),
                resolveSize((int) (itemHeight() * (2 * mOffset + 1)), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float h = itemHeight(), cy = getHeight() / 2f, cx = getWidth() / 2f;
        int n = mItems.size();
        for (int k = -mOffset - 1; k <= mOffset + 1 && n > 0; k++) {
            int idx = mSelected + k;
            if (mCycleDisable && (idx < 0 || idx >= n)) continue;
            idx = ((idx % n) + n) % n;
            float y = cy + k * h - mScroll, distance = Math.abs(y - cy);
            mPaint.setColor(distance < h / 2 ? 0xFF0288CE : 0xFF999999);
            mPaint.setAlpha((int) (255 * Math.max(0.2f, 1f - distance / (h * (mOffset + 1)))));
            canvas.drawText(mItems.get(idx), cx, y - (mPaint.descent() + mPaint.ascent()) / 2, mPaint);
        }
        int top = (int) (cy - h / 2), bottom = (int) (cy + h / 2);
        if (mDivider != null) {
            int dh = Math.max(1, mDivider.getIntrinsicHeight());
            mDivider.setBounds(0, top, getWidth(), top + dh);
            mDivider.draw(canvas);
            mDivider.setBounds(0, bottom - dh, getWidth(), bottom);
            mDivider.draw(canvas);
        } else if (mLineVisible) {
            mPaint.setColor(0xFF83CDE6);
            canvas.drawLine(0, top, getWidth(), top, mPaint);
            canvas.drawLine(0, bottom, getWidth(), bottom, mPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int n = mItems.size();
        float h = itemHeight();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (getParent() != null) getParent().requestDisallowInterceptTouchEvent(true);
                mLastY = mDownY = event.getY();
                mDownSelected = mSelected;
                mMoved = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (Math.abs(event.getY() - mDownY) > ViewConfiguration.get(getContext()).getScaledTouchSlop()) mMoved = true;
                mScroll += mLastY - event.getY();
                mLastY = event.getY();
                int steps = Math.round(mScroll / h);
                if (steps != 0 && n > 0) {
                    mScroll -= steps * h;
                    select(mSelected + steps);
                }
                if (mCycleDisable && ((mSelected == 0 && mScroll < 0) || (mSelected == n - 1 && mScroll > 0))) mScroll = 0;
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
                if (!mMoved && n > 0) select(mSelected + Math.round((event.getY() - getHeight() / 2f) / h));
            case MotionEvent.ACTION_CANCEL:
                // Lifting or cancelling the touch drops the leftover drag offset at once, so the
                // wheel jumps straight to the selected row; the library's WheelView instead eases
                // into place and keeps scrolling after a fast swipe.
                mScroll = 0;
                invalidate();
                return true;
        }
        return super.onTouchEvent(event);
    }

    private void select(int index) {
        int n = mItems.size();
        index = mCycleDisable ? Math.max(0, Math.min(index, n - 1)) : ((index % n) + n) % n;
        if (index == mSelected) return;
        mSelected = index;
        invalidate();
        if (mListener != null) mListener.onSelected(index);
    }
}
