/*
 * Lays out items as a vertical stack of overlapping cards, each mCardHeight tall and placed mStep
 * below the one before, all shifted up by the scroll position mScroll. Every scroll clamps mScroll
 * and redoes the whole layout, so onLayoutChildren is the only place that positions views. Only
 * cards crossing the visible height are added.
 */
package com.oblefen.fastbrowser.commonlibrary.view;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Stacked cards: each item fills the width at a fixed card height; items overlap so that only a
 * strip of each lower card shows, and the list scrolls vertically through the stack.
 */
public class EchelonLayoutManager extends RecyclerView.LayoutManager {
    private final int mCardHeight;
    private final int mStep;
    private int mScroll;

    public EchelonLayoutManager(Context context) {
        float density = context.getResources().getDisplayMetrics().density;
        // At density 2 a card is 720 px and the step 240 px; each card shows its top 240 px before
        // the next card, added later, is drawn over it.
        mCardHeight = (int) (360 * density);
        mStep = (int) (120 * density);
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        detachAndScrapAttachedViews(recycler);
        // Clamps a stale scroll into 0..maxScroll, e.g. after items were removed.
        mScroll = Math.max(0, Math.min(mScroll, maxScroll(state)));
        for (int i = 0; i < state.getItemCount(); i++) {
            // With step 240 and scroll 300, item 0 starts at -300 and item 1 at -60.
            int top = i * mStep - mScroll;
            // Only cards wholly above or below are skipped; item 0 at -300 with height 720 still
            // shows.
            if (top + mCardHeight < 0 || top > getHeight()) {
                continue;
            }
            View view = recycler.getViewForPosition(i);
            addView(view);
            measureChildWithMargins(view, 0, 0);
            int left = getPaddingLeft();
            layoutDecoratedWithMargins(view, left, top, getWidth() - getPaddingRight(), top + mCardHeight);
        }
    }

    private int maxScroll(RecyclerView.State state) {
        // Scrolling stops when the last card's bottom meets the bottom edge; e.g. 5 items, step
        // 240, card 720 and height 1500 give 960 + 720 - 1500 = 180. The value is never negative,
        // so a short list does not scroll.
        return Math.max(0, (state.getItemCount() - 1) * mStep + mCardHeight - getHeight());
    }

    @Override
    public boolean canScrollVertically() {
        return true;
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        int target = Math.max(0, Math.min(mScroll + dy, maxScroll(state)));
        // Only the part actually used is returned, so RecyclerView knows when an end is reached;
        // at scroll 170 of max 180, dy 50 returns 10.
        int consumed = target - mScroll;
        mScroll = target;
        onLayoutChildren(recycler, state);
        return consumed;
    }
}
