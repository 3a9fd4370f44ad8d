// Stand-in for YcRecyclerViewBaseAdapter's OnLoadMoreListener: the load-more footer came into view.
package com.yc.YcRecyclerViewBaseAdapter.interfaces;

public interface OnLoadMoreListener {
    void onLoadMore(boolean isReload);
}
