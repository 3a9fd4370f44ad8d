/*
 * Draws a 1-pixel line after each child of a RecyclerView and reserves one pixel of space for it:
 * below each item in a vertical list, or to the right of each item in a horizontal one.
 * getItemOffsets makes the gap and onDraw paints into it. Both pick the direction through
 * getOrientation, which requires the list's layout manager to be a LinearLayoutManager.
 */
package org.chromium.chrome.browser.yyw.select_city;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import org.chromium.chrome.R;

public class DividerDecoration extends RecyclerView.ItemDecoration{
    /**
     * Shared by both draw paths; its color is set once in the constructor and not changed
     * afterwards.
     */
    private Paint dividerPaint = new Paint();
    /**
     * These equal LinearLayoutManager's HORIZONTAL (0) and VERTICAL (1), which is why
     * getOrientation's result can be compared with them directly.
     */
    public static final int HORIZONTAL_LIST = 0;
    public static final int VERTICAL_LIST = 1;


    public DividerDecoration(Context context) {
        dividerPaint.setColor(context.getResources().getColor(R.color.contextual_search_promo_background_color));
    }

    /**
     * A failed cast becomes an IllegalStateException with a clear message; a null layout manager
     * passes the cast and throws NullPointerException on the next line instead.
     */
    private int getOrientation(RecyclerView parent) {
        try {
            LinearLayoutManager layoutManager = (LinearLayoutManager) parent.getLayoutManager();
            return layoutManager.getOrientation();
        } catch (ClassCastException e) {
            throw new IllegalStateException("DividerDecoration can only be used with a LinearLayoutManager.", e);
        }
    }

    /**
     * onDraw paints before the children, which works because each divider lies in the gap reserved
     * by getItemOffsets rather than under an item.
     */
    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(c, parent, state);
        // Any value other than VERTICAL_LIST takes the horizontal path.
        if (getOrientation(parent) == VERTICAL_LIST) {
            drawVertical(c, parent);
        } else {
            drawHorizontal(c, parent);
        }
    }

    /**
     * Dividers span the padded width; top and bottom only clamp each divider out of the padding.
     * Example: with childBottom 200, bottomMargin 8 and padded bottom 500, the rect runs from
     * y=208 to y=209.
     */
    public void drawVertical(Canvas canvas, RecyclerView parent) {
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();
        int top = parent.getPaddingTop();
        int bottom = parent.getHeight() - parent.getPaddingBottom();
        int childCount = parent.getChildCount();

        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            int childBottom = child.getBottom();
            // 在每个子 item 下方画一条 1px 的分割线，并限制在 padding 范围内
            int dividerTop = Math.max(top, childBottom + params.bottomMargin);
            // If the divider starts at or past the padded bottom, the rect has no height and
            // nothing shows.
            int dividerBottom = Math.min(bottom, dividerTop + 1);
            canvas.drawRect(left, dividerTop, right, dividerBottom, dividerPaint);
        }
    }

    /**
     * Mirror of drawVertical: each divider is one pixel wide, starts at the child's right edge
     * plus its right margin, and runs the full padded height.
     */
    public void drawHorizontal(Canvas canvas, RecyclerView parent) {
        int top = parent.getPaddingTop();
        int bottom = parent.getHeight() - parent.getPaddingBottom();
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();

        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            int childRight = child.getRight();
            int dividerLeft = Math.max(left, childRight + params.rightMargin);
            int dividerRight = Math.min(right, dividerLeft + 1);
            canvas.drawRect(dividerLeft, top, dividerRight, bottom, dividerPaint);
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        if (getOrientation(parent) == VERTICAL_LIST) {
            // One pixel matches the drawn divider, so the line fills space reserved outside the
            // item's margin rather than covering the next item.
            outRect.bottom = 1;
        } else {
            outRect.right = 1;
        }
    }


}
