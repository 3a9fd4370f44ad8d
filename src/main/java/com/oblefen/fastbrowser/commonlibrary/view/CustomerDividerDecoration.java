/*
 * RecyclerView decoration that reserves mHeight pixels below qualifying items in getItemOffsets
 * and paints a rectangle into that gap in onDraw. Both steps ask hasDivider, so the reserved space
 * and the paint always agree. The two flags are read on every call, so the setters narrow which
 * items qualify from the next layout and draw on.
 */
package com.oblefen.fastbrowser.commonlibrary.view;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * A line of the given colour and height under each list item; optionally none under the last item
 * and none under header/footer rows (view types other than 0).
 */
public class CustomerDividerDecoration extends RecyclerView.ItemDecoration {
    private final Paint mPaint = new Paint();
    private final int mHeight;
    private boolean mDrawLastItem = true;
    private boolean mDrawHeaderFooter = true;

    public CustomerDividerDecoration(int color, int height) {
        mPaint.setColor(color);
        mHeight = height;
    }

    public void setDrawLastItem(boolean drawLastItem) {
        mDrawLastItem = drawLastItem;
    }

    public void setDrawHeaderFooter(boolean drawHeaderFooter) {
        mDrawHeaderFooter = drawHeaderFooter;
    }

    private boolean hasDivider(View view, RecyclerView parent) {
        int position = parent.getChildAdapterPosition(view);
        RecyclerView.Adapter adapter = parent.getAdapter();
        // A child being removed or not yet bound has NO_POSITION and gets no divider; so does
        // every item when there is no adapter.
        if (position == RecyclerView.NO_POSITION || adapter == null) {
            return false;
        }
        if (!mDrawLastItem && position == adapter.getItemCount() - 1) {
            return false;
        }
        // With mDrawHeaderFooter off, only view type 0 qualifies; e.g. a footer of type 1 gets no
        // divider.
        return mDrawHeaderFooter || adapter.getItemViewType(position) == 0;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(0, 0, 0, hasDivider(view, parent) ? mHeight : 0);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (hasDivider(child, parent)) {
                // The rectangle runs from the child's bottom edge down by mHeight, across the
                // width inside the parent's left and right padding.
                c.drawRect(parent.getPaddingLeft(), child.getBottom(), parent.getWidth() - parent.getPaddingRight(),
                        child.getBottom() + mHeight, mPaint);
            }
        }
    }
}
