/*
 * ListView that watches its own scrolling and calls the listener's onLoad once the last row, the
 * footer, comes into view. mLoading blocks repeat calls until the item count changes or loadReset
 * runs. mNoMore, set by loadComplete, blocks them until loadReset, and the footer text shows which
 * state applies.
 */
package com.oblefen.fastbrowser.commonlibrary.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

/**
 * ListView that asks for the next page when its end is reached. A new page (the item count
 * changes) allows the next request; loadComplete stops them ("没有更多了") until loadReset.
 */
public class LoadListView extends ListView implements AbsListView.OnScrollListener {
    private IloadListener mListener;
    private final TextView mFooter;
    /**
     * True from an onLoad call until the item count next changes.
     */
    private boolean mLoading;
    private boolean mNoMore;
    /**
     * Item count seen at the last onScroll, with headers and footer included.
     */
    private int mLastTotal;

    public interface IloadListener {
        void onLoad();
    }

    public LoadListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mFooter = new TextView(context);
        mFooter.setGravity(Gravity.CENTER);
        int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
        mFooter.setPadding(pad, pad, pad, pad);
        mFooter.setText("正在加载...");
        // The footer is not selectable and is counted in totalItemCount, so the end check below
        // hits once it becomes visible.
        addFooterView(mFooter, null, false);
        setOnScrollListener(this);
    }

    public void setLoadMoreListener(IloadListener listener) {
        mListener = listener;
    }

    public void loadComplete() {
        mLoading = false;
        mNoMore = true;
        mFooter.setText("没有更多了");
    }

    public void loadReset() {
        mLoading = false;
        mNoMore = false;
        // Zeroed so that the next onScroll records the current count afresh.
        mLastTotal = 0;
        mFooter.setText("正在加载...");
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // A changed count means a page arrived or the list changed, so a new request is allowed;
        // e.g. going from 21 rows to 41 clears mLoading.
        if (totalItemCount != mLastTotal) {
            mLastTotal = totalItemCount;
            mLoading = false;
        }
        // Needs more rows than the headers and footer, so a list with only the footer (total 1)
        // asks for nothing; the end is reached when first plus visible reaches the total, e.g. 15
        // + 6 >= 21.
        if (!mLoading && !mNoMore && mListener != null && totalItemCount > getHeaderViewsCount() + getFooterViewsCount()
                && firstVisibleItem + visibleItemCount >= totalItemCount) {
            mLoading = true;
            mListener.onLoad();
        }
    }
}
