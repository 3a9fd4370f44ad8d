/*
 * Puts the wrapped adapter's rows first and one footer row at position mAdapter.getItemCount().
 * Every change the wrapped adapter reports becomes a full refresh of this one. Binding the footer
 * while load-more is on calls the listener, which can switch load-more off through the Enabled
 * handle it received once nothing is left. With both flags off the footer goes away and the count
 * equals the wrapped count.
 */
package com.oblefen.fastbrowser.homelibrary.utils;

import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Wraps a list adapter and adds a footer row: while load-more is enabled, showing the footer asks
 * the listener for more; when it is disabled, the footer says there is no more (if enabled).
 */
public class LoadMoreAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Used as the footer's view type, so the wrapped adapter must not return this value for its
     * own rows, or they would be built as footers.
     */
    private static final int TYPE_FOOTER = Integer.MIN_VALUE;

    public interface OnLoadMoreListener {
        /**
         * Called on every footer bind while load-more is on, which can happen again before any new
         * rows arrive.
         */
        void onLoadMore(Enabled enabled);
    }

    /**
     * Handed to the listener, which may switch load-more off with it.
     */
    public class Enabled {
        /**
         * Changes the flag at once, so hasFooter and the footer text use the new value from the
         * next bind on.
         */
        public void setLoadMoreEnabled(boolean enabled) {
            LoadMoreAdapter.this.setLoadMoreEnabled(enabled);
            // The listener may call this from the footer's bind, while the list is laid out, so
            // the changed footer is announced once that pass is over.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    notifyDataSetChanged();
                }
            });
        }
    }

    private final RecyclerView.Adapter mAdapter;
    private OnLoadMoreListener mListener;
    /**
     * True from the start, so an empty list shows the footer at position 0 and asks for its first
     * page as soon as that row is bound.
     */
    private boolean mLoadMoreEnabled = true;
    /**
     * False by default, so once load-more is off the footer row is removed unless this is set.
     */
    private boolean mShowNoMoreEnabled;
    private final Enabled mEnabled = new Enabled();

    public LoadMoreAdapter(RecyclerView.Adapter adapter) {
        mAdapter = adapter;
        // Each event from the wrapped adapter is passed on as notifyDataSetChanged, so no position
        // arithmetic around the footer is needed, at the cost of item animations.
        mAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                notifyDataSetChanged();
            }
        });
    }

    public void setListener(OnLoadMoreListener listener) {
        mListener = listener;
    }

    /**
     * Posts no refresh, unlike Enabled.setLoadMoreEnabled, so the footer changes only at the next
     * notify.
     */
    public void setLoadMoreEnabled(boolean enabled) {
        mLoadMoreEnabled = enabled;
    }

    public void setShowNoMoreEnabled(boolean enabled) {
        mShowNoMoreEnabled = enabled;
    }

    private boolean hasFooter() {
        return mLoadMoreEnabled || mShowNoMoreEnabled;
    }

    @Override
    public int getItemCount() {
        // Example: 10 wrapped rows give 11 with a footer and 10 without.
        return mAdapter.getItemCount() + (hasFooter() ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        // Only the position right after the last wrapped row is the footer; with 10 rows that is
        // position 10.
        return position == mAdapter.getItemCount() ? TYPE_FOOTER : mAdapter.getItemViewType(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType != TYPE_FOOTER) {
            return mAdapter.onCreateViewHolder(parent, viewType);
        }
        TextView footer = new TextView(parent.getContext());
        // RecyclerView.LayoutParams make the row span the list's width; the padding values are
        // pixels, not dp.
        footer.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        footer.setGravity(Gravity.CENTER);
        footer.setPadding(0, 30, 0, 30);
        // An anonymous subclass, since RecyclerView.ViewHolder is abstract.
        return new RecyclerView.ViewHolder(footer) {
        };
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Footer positions are recognized by view type, so the wrapped adapter is only given
        // positions below its own count.
        if (getItemViewType(position) != TYPE_FOOTER) {
            mAdapter.onBindViewHolder(holder, position);
            return;
        }
        ((TextView) holder.itemView).setText(mLoadMoreEnabled ? "加载中..." : "没有更多了");
        // Without a listener the footer only shows its text and requests nothing.
        if (mLoadMoreEnabled && mListener != null) {
            mListener.onLoadMore(mEnabled);
        }
    }
}
