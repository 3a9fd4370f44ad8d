// Stand-in for EasyRecyclerView: a FrameLayout holding a RecyclerView plus progress and empty views, switching between them with the data.
package com.jude.easyrecyclerview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;

public class EasyRecyclerView extends FrameLayout {
    private RecyclerView mRecycler;
    private FrameLayout mProgressView, mEmptyView;
    private final RecyclerView.AdapterDataObserver mObserver = new RecyclerView.AdapterDataObserver() {
        @Override public void onChanged() { update(); }
        @Override public void onItemRangeInserted(int positionStart, int itemCount) { update(); }
        @Override public void onItemRangeRemoved(int positionStart, int itemCount) { update(); }
        @Override public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) { update(); }
    };

    public EasyRecyclerView(Context context) { this(context, null); }

    public EasyRecyclerView(Context context, AttributeSet attrs) { this(context, attrs, 0); }

    /**
     * No XML attributes are read here, unlike EasyRecyclerView, which takes its empty and progress
     * layouts from attributes such as layout_empty and layout_progress; in this stub the empty
     * view starts blank until setEmptyView is called, and the progress view is a plain
     * ProgressBar.
     */
    public EasyRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mRecycler = new RecyclerView(context);
        addView(mRecycler, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mEmptyView = new FrameLayout(context);
        addView(mEmptyView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mProgressView = new FrameLayout(context);
        mProgressView.addView(new ProgressBar(context), new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        addView(mProgressView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        showRecycler();
    }

    public RecyclerView getRecyclerView() { return mRecycler; }

    public void setLayoutManager(RecyclerView.LayoutManager manager) { mRecycler.setLayoutManager(manager); }

    public RecyclerView.LayoutManager getLayoutManager() { return mRecycler.getLayoutManager(); }

    public void addItemDecoration(RecyclerView.ItemDecoration decoration) { mRecycler.addItemDecoration(decoration); }

    public void setItemAnimator(RecyclerView.ItemAnimator animator) { mRecycler.setItemAnimator(animator); }

    public void setAdapter(RecyclerView.Adapter adapter) {
        RecyclerView.Adapter old = mRecycler.getAdapter();
        if (old != null) old.unregisterAdapterDataObserver(mObserver);
        mRecycler.setAdapter(adapter);
        adapter.registerAdapterDataObserver(mObserver);
        showRecycler();
    }

    /** Shows the progress view until the adapter's data first changes. */
    public void setAdapterWithProgress(RecyclerView.Adapter adapter) {
        setAdapter(adapter);
        if (contentCount(adapter) == 0) showProgress();
    }

    public void setEmptyView(View emptyView) {
        mEmptyView.removeAllViews();
        mEmptyView.addView(emptyView);
    }

    public void setEmptyView(int emptyLayout) {
        mEmptyView.removeAllViews();
        LayoutInflater.from(getContext()).inflate(emptyLayout, mEmptyView);
    }

    public void showEmpty() { show(mEmptyView); }

    public void showProgress() { show(mProgressView); }

    public void showRecycler() { show(mRecycler); }

    private void show(View view) {
        mRecycler.setVisibility(view == mRecycler ? VISIBLE : INVISIBLE);
        mEmptyView.setVisibility(view == mEmptyView ? VISIBLE : GONE);
        mProgressView.setVisibility(view == mProgressView ? VISIBLE : GONE);
    }

    private static int contentCount(RecyclerView.Adapter adapter) {
        if (adapter instanceof RecyclerArrayAdapter) {
            RecyclerArrayAdapter a = (RecyclerArrayAdapter) adapter;
            return a.getCount() + a.getHeaderCount();
        }
        return adapter.getItemCount();
    }

    private void update() {
        RecyclerView.Adapter adapter = mRecycler.getAdapter();
        if (adapter != null && contentCount(adapter) == 0 && mEmptyView.getChildCount() > 0) showEmpty();
        else showRecycler();
    }
}
