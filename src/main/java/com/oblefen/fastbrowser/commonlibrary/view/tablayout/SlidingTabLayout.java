/*
 * Shows a scrollable row of equal-width title tabs for a ViewPager's pages and draws a colored
 * line under the current one. setViewPager builds the tabs from the pager's adapter and listens
 * for page changes. Taps, setCurrentTab and page swipes all end in updateTab, which recolors the
 * titles, stores the current index and redraws the line. setViewPager must run before
 * setCurrentTab, and the adapter's page count is read only at that call.
 */
package com.oblefen.fastbrowser.commonlibrary.view.tablayout;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.oblefen.fastbrowser.commonlibrary.view.tablayout.listener.OnTabSelectListener;

/**
 * A row of tab titles taken from a ViewPager's adapter, with a line under the current one. A tap
 * switches the pager (without scrolling animation when snapOnTabClick) and tells the listener;
 * swiping the pager moves the current tab.
 */
public class SlidingTabLayout extends HorizontalScrollView {
    private static final int SELECTED = Color.parseColor("#333333");
    private static final int NORMAL = Color.parseColor("#999999");
    private final LinearLayout mTabs;
    private final Paint mIndicatorPaint = new Paint();
    private ViewPager mViewPager;
    private OnTabSelectListener mListener;
    private boolean mSnapOnTabClick;
    private int mCurrentTab;

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Fill viewport stretches the tab row to the visible width so the weighted tabs share it.
        // Drawing is switched on because view groups skip onDraw by default.
        setHorizontalScrollBarEnabled(false);
        setFillViewport(true);
        setWillNotDraw(false);
        mTabs = new LinearLayout(context);
        addView(mTabs, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mIndicatorPaint.setColor(Color.parseColor("#3585FF"));
    }

    public void setViewPager(ViewPager viewPager) {
        mViewPager = viewPager;
        mTabs.removeAllViews();
        for (int i = 0; i < viewPager.getAdapter().getCount(); i++) {
            final int position = i;
            TextView tab = new TextView(getContext());
            tab.setText(viewPager.getAdapter().getPageTitle(i));
            tab.setGravity(Gravity.CENTER);
            // 12 dp of side padding in pixels, for example 36 at density 3.
            int pad = (int) (12 * getResources().getDisplayMetrics().density);
            tab.setPadding(pad, 0, pad, 0);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping the current tab again does not move the pager and is reported as a
                    // reselect.
                    if (mViewPager.getCurrentItem() != position) {
                        // Smooth scrolling is off when snapOnTabClick is set. Tab colors update
                        // through the page change listener.
                        mViewPager.setCurrentItem(position, !mSnapOnTabClick);
                        if (mListener != null) {
                            mListener.onTabSelect(v, position);
                        }
                    } else if (mListener != null) {
                        mListener.onTabReselect(v, position);
                    }
                }
            });
            // Width 0 with weight 1 splits the row evenly among the tabs.
            mTabs.addView(tab, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1));
        }
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updateTab(position);
            }
        });
        // Marks the pager's current page at once, because no page change event fires for it.
        updateTab(viewPager.getCurrentItem());
    }

    public void setCurrentTab(int position) {
        mViewPager.setCurrentItem(position, !mSnapOnTabClick);
        // Updates directly as well, since ViewPager sends no page change event when the page is
        // already current.
        updateTab(position);
    }

    public int getCurrentTab() {
        return mCurrentTab;
    }

    public void setOnTabSelectListener(OnTabSelectListener listener) {
        mListener = listener;
    }

    public void setSnapOnTabClick(boolean snapOnTabClick) {
        mSnapOnTabClick = snapOnTabClick;
    }

    private void updateTab(int position) {
        mCurrentTab = position;
        for (int i = 0; i < mTabs.getChildCount(); i++) {
            ((TextView) mTabs.getChildAt(i)).setTextColor(i == position ? SELECTED : NORMAL);
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Null when the index has no tab, such as before setViewPager, and then nothing is drawn.
        View tab = mTabs.getChildAt(mCurrentTab);
        if (tab != null) {
            // A 2 dp bar along the bottom edge spans the tab. Tab positions are in the scrolled
            // content's coordinates, so the bar moves with the row.
            float h = 2 * getResources().getDisplayMetrics().density;
            canvas.drawRect(tab.getLeft(), getHeight() - h, tab.getRight(), getHeight(), mIndicatorPaint);
        }
    }
}
