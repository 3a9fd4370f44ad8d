/*
 * Offers a chained builder: with creates the LoadMoreAdapter, each setter forwards to it and
 * returns this, and into sets it as the RecyclerView's adapter. Settings made after into still
 * reach the installed adapter, but they do not refresh the list.
 */
package com.oblefen.fastbrowser.homelibrary.utils;

import android.support.v7.widget.RecyclerView;

/**
 * Builds a LoadMoreAdapter around a list adapter and installs it on a RecyclerView.
 */
public class LoadMoreWrapper {

    private final LoadMoreAdapter mLoadMoreAdapter;

    /**
     * Private, so instances come only from with.
     */
    private LoadMoreWrapper(RecyclerView.Adapter adapter) {
        mLoadMoreAdapter = new LoadMoreAdapter(adapter);
    }

    public static LoadMoreWrapper with(RecyclerView.Adapter adapter) {
        return new LoadMoreWrapper(adapter);
    }

    public LoadMoreWrapper setLoadMoreEnabled(boolean enabled) {
        mLoadMoreAdapter.setLoadMoreEnabled(enabled);
        return this;
    }

    public LoadMoreWrapper setShowNoMoreEnabled(boolean enabled) {
        mLoadMoreAdapter.setShowNoMoreEnabled(enabled);
        return this;
    }

    public LoadMoreWrapper setListener(LoadMoreAdapter.OnLoadMoreListener listener) {
        mLoadMoreAdapter.setListener(listener);
        return this;
    }

    /**
     * Replaces whatever adapter the RecyclerView had; the wrapped adapter is reached only through
     * the LoadMoreAdapter.
     */
    public void into(RecyclerView recyclerView) {
        recyclerView.setAdapter(mLoadMoreAdapter);
    }
}
