/*
 * Calls onLoadMore with a rising page number each time a linear list is scrolled near its end. A
 * loading flag and the last known item count stop repeat calls until the adapter has grown.
 */
package com.oblefen.fastbrowser.homelibrary.interfaces;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

public abstract class EndLessOnScrollListener extends RecyclerView.OnScrollListener {
    private int previousTotal = 0; // 上总项目
    private boolean loading = true; // 是否正在加载
    private int visibleItemCount;
    private int totalItemCount;
    private int firstVisibleItem;
    /**
     * Starts at 0 and is raised before each call, so the first onLoadMore gets page 1.
     */
    private int currentPage = 0;
    private LinearLayoutManager mLinearLayoutManager;

    public EndLessOnScrollListener(LinearLayoutManager linearLayoutManager) {
        this.mLinearLayoutManager = linearLayoutManager;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        visibleItemCount = recyclerView.getChildCount();
        totalItemCount = mLinearLayoutManager.getItemCount();
        firstVisibleItem = mLinearLayoutManager.findFirstVisibleItemPosition();

        // Trace: with 20 items, the first scroll clears loading and stores 20. With 10 rows on
        // screen and the first visible at 10, 20 - 10 <= 10 fires page 1. Loading then stays set
        // until the count exceeds 20, so a load that adds nothing stops further requests.
        if (loading) {
            if (totalItemCount > previousTotal) {
                loading = false;
                previousTotal = totalItemCount;
            }
        }
        if (!loading && (totalItemCount - visibleItemCount) <= (firstVisibleItem)) {
            currentPage++;
            onLoadMore(currentPage);
            loading = true;
        }
    }

    public abstract void onLoadMore(int page);
}
