// Stand-in for MagicIndicator's CommonNavigator: a (scrollable) row of title views with an indicator layer above it.
package net.lucode.hackware.magicindicator.buildins.commonnavigator;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.model.PositionData;

import java.util.ArrayList;
import java.util.List;

public class CommonNavigator extends FrameLayout {
    private CommonNavigatorAdapter mAdapter;
    private boolean mAdjustMode;
    private HorizontalScrollView mScrollView;
    private LinearLayout mTitleContainer;
    private IPagerIndicator mIndicator;
    private final List<PositionData> mPositions = new ArrayList<>();
    private int mCurrentIndex, mScrollState;

    public CommonNavigator(Context context) { super(context); }

    /**
     * This stub rebuilds only on setAdapter. In the library, the adapter can also call
     * notifyDataSetChanged, which rebuilds the titles, and this stub has no such path.
     */
    public void setAdapter(CommonNavigatorAdapter adapter) {
        mAdapter = adapter;
        if (getParent() != null) build();
    }

    public void setAdjustMode(boolean adjustMode) { mAdjustMode = adjustMode; }

    /** Creates the title views and the indicator from the adapter; called when the navigator is set on a MagicIndicator. */
    public void build() {
        removeAllViews();
        Context context = getContext();
        mScrollView = new HorizontalScrollView(context);
        mScrollView.setHorizontalScrollBarEnabled(false);
        mScrollView.setFillViewport(true);
        FrameLayout content = new FrameLayout(context);
        mTitleContainer = new LinearLayout(context);
        content.addView(mTitleContainer, new FrameLayout.LayoutParams(mAdjustMode ? LayoutParams.MATCH_PARENT : LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        int count = mAdapter == null ? 0 : mAdapter.getCount();
        for (int i = 0; i < count; i++) {
            Object title = mAdapter.getTitleView(context, i);
            if (title instanceof View) {
                mTitleContainer.addView((View) title, mAdjustMode ? new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1f)
                        : new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
            }
        }
        mIndicator = mAdapter == null ? null : mAdapter.getIndicator(context);
        if (mIndicator instanceof View) content.addView((View) mIndicator, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mScrollView.addView(content, new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        addView(mScrollView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mCurrentIndex = Math.max(0, Math.min(mCurrentIndex, count - 1));
        selectTitles(mCurrentIndex);
        updateTitles(mCurrentIndex, 0f);
        if (mIndicator != null) mIndicator.onPageScrolled(mCurrentIndex, 0f, 0);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (mTitleContainer == null) return;
        mPositions.clear();
        for (int i = 0; i < mTitleContainer.getChildCount(); i++) {
            View v = mTitleContainer.getChildAt(i);
            PositionData data = new PositionData();
            data.mLeft = v.getLeft(); data.mTop = v.getTop(); data.mRight = v.getRight(); data.mBottom = v.getBottom();
            mPositions.add(data);
        }
        if (mIndicator != null) mIndicator.onPositionDataProvide(mPositions);
        if (mScrollState == ViewPager.SCROLL_STATE_IDLE) scrollToCurrent(false);
    }

    public void onPageScrolled(int position, float positionOffset) {
        if (mTitleContainer == null) return;
        updateTitles(position, positionOffset);
        if (mIndicator != null) mIndicator.onPageScrolled(position, positionOffset, 0);
    }

    public void onPageSelected(int position) {
        if (mTitleContainer == null) return;
        mCurrentIndex = position;
        selectTitles(position);
        updateTitles(position, 0f);
        if (mIndicator != null) mIndicator.onPageSelected(position);
        scrollToCurrent(true);
    }

    public void onPageScrollStateChanged(int state) {
        mScrollState = state;
        if (mIndicator != null) mIndicator.onPageScrollStateChanged(state);
        if (state == ViewPager.SCROLL_STATE_IDLE && mTitleContainer != null) onPageScrolled(mCurrentIndex, 0f);
    }

    private void selectTitles(int index) {
        int n = mTitleContainer.getChildCount();
        for (int i = 0; i < n; i++) {
            IPagerTitleView t = (IPagerTitleView) mTitleContainer.getChildAt(i);
            if (i == index) t.onSelected(i, n); else t.onDeselected(i, n);
        }
    }

    private void updateTitles(int position, float offset) {
        int n = mTitleContainer.getChildCount();
        for (int i = 0; i < n; i++) {
            IPagerTitleView t = (IPagerTitleView) mTitleContainer.getChildAt(i);
            // leftToRight is always true in this stub, and only the page at position + 1 gets
            // onEnter. The library works out the real scroll direction, so it can also report a
            // page entering from the right.
            if (i == position + 1 && offset > 0f) t.onEnter(i, n, offset, true);
            else t.onLeave(i, n, i == position ? offset : 1f, true);
        }
    }

    private void scrollToCurrent(boolean smooth) {
        if (mScrollView == null || mCurrentIndex >= mPositions.size()) return;
        int x = mPositions.get(mCurrentIndex).horizontalCenter() - mScrollView.getWidth() / 2;
        if (smooth) mScrollView.smoothScrollTo(x, 0); else mScrollView.scrollTo(x, 0);
    }
}
