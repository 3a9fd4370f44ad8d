/*
 * Draws a sticky header over the top of a RecyclerView showing the date of the first visible
 * record. When the next record has a different date and the first visible item's bottom rises
 * above the header's height, the header is shifted up with it, so the next date's header appears
 * to push it out. The header count maps adapter positions to data indexes. The header is 45dp
 * high, with 16sp text indented 10dp.
 */
package com.oblefen.fastbrowser.mylibrary.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;

import com.oblefen.fastbrowser.mylibrary.bean.user.MyIntegralRecordBean;

import java.util.List;

/**
 * 悬停分割线
 */
public class MyIntegralRecordSuspensionDecoration extends RecyclerView.ItemDecoration {
    private static final String TAG = "MyIntegralRecordSuspensionDecoration";

    /**
     * Kept by reference and read on every draw, so changes to the list show on the next redraw.
     */
    private List<MyIntegralRecordBean.ListBean> classifies;

    /**
     * Head Title的高度
     */
    private int mTitleHeight = 0;

    /**
     * 悬停Title的Paint
     */
    private Paint mPaint;

    /**
     * title的字体大小
     */
    private static int mTitleFontSize;

    /**
     * title的背景颜色
     */
    private static int COLOR_TITLE_BG = Color.parseColor("#eeeeee");
    /**
     * title的字体颜色
     */
    private static int COLOR_TITLE_FONT = Color.parseColor("#aaaaaa");

    private Rect mBounds;

    private int paddingLeft;

    /**
     * RecyclerView中HeaderView的数量
     */
    private int mHeaderViewCount = 0;

    public MyIntegralRecordSuspensionDecoration(Context mContext, List<MyIntegralRecordBean.ListBean> list) {
        this.classifies = list;
        mPaint = new Paint();
        mBounds = new Rect();
        //title的高度
        mTitleHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 45, mContext.getResources().getDisplayMetrics());
        paddingLeft = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, mContext.getResources().getDisplayMetrics());
        // The font size field is static, so each new instance overwrites it for all instances.
        mTitleFontSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16, mContext.getResources().getDisplayMetrics());
        mPaint.setTextSize(mTitleFontSize);
        mPaint.setAntiAlias(true);
    }

    public int getHeaderViewCount() {
        return mHeaderViewCount;
    }

    /**
     * 如果添加HeaderView，设置HeaderView的个数，不包含悬停的Title
     */
    public MyIntegralRecordSuspensionDecoration setHeaderViewCount(int headerViewCount) {
        mHeaderViewCount = headerViewCount;
        return this;
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        Log.d(TAG, "onDrawOver");
        // Assumes a LinearLayoutManager; any other layout manager makes this cast fail.
        LinearLayoutManager layoutManager = (LinearLayoutManager) parent.getLayoutManager();
        //可见的第一个位置
         int position = layoutManager.findFirstVisibleItemPosition() - getHeaderViewCount();
        // Nothing is drawn while a header view is first visible (negative index) or past the end
        // of the data.
        if (classifies == null || classifies.isEmpty() || position > classifies.size() - 1 || position < 0) {
            Log.d(TAG, "越界----");
            return;
        }

        final String preGroupName = classifies.get(position).getDate();
        if (preGroupName == null) {
            return;
        }
        View item = parent.findViewHolderForLayoutPosition(position + getHeaderViewCount()).itemView;
        boolean viewBelowHeaderTitle = false;
        if (position + 1 < classifies.size()) {
            final String curGroupName = classifies.get(position + 1).getDate();

            if (preGroupName != null && !preGroupName.equals(curGroupName)) {
                //此处不用加入recyclerView.getPaddingTop()，因为item偏移量没算进去
                Log.d("decor", "onDrawOver() called with: c = [" + item.getTop() );
                // The item's bottom is its top plus its height. With a 135px header, a top of -60
                // and a height of 150, the bottom is at 90, so the header is shifted by 90 - 135 =
                // -45.
                if (item.getHeight() + item.getTop() < mTitleHeight) {
                    //开始位移，所有的title跟着挪
                    viewBelowHeaderTitle = true;
                    c.save();
                    c.translate(0, item.getHeight() + item.getTop() - mTitleHeight);
                }
            }
        }

        mPaint.setColor(COLOR_TITLE_BG);
        // The background spans the width inside the parent's horizontal padding and sits at the
        // top padding.
        c.drawRect(parent.getPaddingLeft(), parent.getPaddingTop(), parent.getRight() - parent.getPaddingRight(), parent.getPaddingTop() + mTitleHeight, mPaint);
        mPaint.setColor(COLOR_TITLE_FONT);
        //绘制组名
        mPaint.getTextBounds(preGroupName, 0, preGroupName.length(), mBounds);
        // The baseline centers the text vertically using integer halves: for a 135px header and
        // 40px text bounds it is paddingTop + 135 - (67 - 20) = paddingTop + 88.
        c.drawText(preGroupName, item.getPaddingLeft() + paddingLeft, parent.getPaddingTop() + mTitleHeight - (mTitleHeight / 2 - mBounds.height() / 2), mPaint);
        // The canvas is restored only when it was saved for the shift above.
        if (viewBelowHeaderTitle) {
            c.restore();
        }
    }

}
