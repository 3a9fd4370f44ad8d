/*
 * Extends a RecyclerView adapter with a footer row after the data that asks a LoadMoreListener for
 * the next page. Subclasses supply the normal rows through the three abstract hooks. While
 * mLoadingState is anything but STATE_NOMORE, the adapter counts one extra position for the
 * footer. Binding that footer switches to STATE_LOADING and calls onLoadMore, and the caller
 * answers with appendData or setState, which switch the footer between its loading and retry
 * views. Clicking the footer retries, and STATE_NOMORE drops the footer and may show an
 * end-of-list toast.
 */
package com.oblefen.fastbrowser.commonlibrary.adapter;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.oblefen.fastbrowser.commonlibrary.R;
import com.oblefen.fastbrowser.commonlibrary.base.BaseApplication;

import java.util.List;

/**
 * 加载更多数据的adapter
 */
public  abstract class LoadMoreAdapter<T> extends RecyclerView.Adapter {
    public static final int STATE_NOMORE = 0;   // 没有更多了
    public static final int STATE_LOADING = 1;  // 正在加载
    public static final int STATE_DONE = 2; // 加载成功，即将恢复为普通状态
    public static final int STATE_ERROR = 3;    // 加载失败

    private LoadMoreListener mLoadMoreListener;

    protected List<T> mDatas;

    /**
     * These point at the views inside the most recently created footer; FooterViewHolder fills
     * them in, so they stay null until a footer exists.
     */
    private LinearLayout mLoadView;
    private LinearLayout mErrorView;

    /**
     * Keeps the end-of-list toast from repeating once it has been shown for the current
     * STATE_NOMORE.
     */
    private boolean mNoMoreToastShown = false;

    public int mLoadingState = STATE_DONE;  // 刚开始默认为加载成功，防止未调用setState方法时一直处于“正在加载”的状态

    public void setLoadMoreListener(LoadMoreListener loadMoreListener) {
        mLoadMoreListener = loadMoreListener;
    }

    public void setLinearLayoutManager(LinearLayoutManager linearLayoutManager) {
        mLayoutManager = linearLayoutManager;
    }

    /**
     * This is optional; without it, setState(STATE_NOMORE) marks the toast as shown and never
     * displays it.
     */
    private LinearLayoutManager mLayoutManager;

    public void setState(int state) {
        Log.d("testload","set state " + state);
        mLoadingState = state;
        switch (state) {
            case STATE_NOMORE:
                if (mLoadView != null) {
                    mLoadView.setVisibility(View.GONE);
                }
                if (mErrorView != null) {
                    mErrorView.setVisibility(View.GONE);
                }

                // By now getItemCount leaves out the footer. With 10 items, a scrolled list whose
                // last visible position is 10, the old footer, gets the "加载完毕" toast right away.
                // Otherwise the flag stays false and onBindViewHolder shows the pending toast. An
                // unscrolled list, or one with no layout manager, gets no toast.
                if (mLayoutManager != null && mLayoutManager.findFirstCompletelyVisibleItemPosition() > 0) {
                    if (mLayoutManager.findLastVisibleItemPosition() > getItemCount() - 1) {
                        Log.d("testload","firvisible "+mLayoutManager.findFirstCompletelyVisibleItemPosition());
                        Toast.makeText(BaseApplication.getAppContext(), "加载完毕", Toast.LENGTH_SHORT).show();
                        mNoMoreToastShown = true;
                    } else {
                        mNoMoreToastShown = false;
                    }
                } else {
                    mNoMoreToastShown = true;
                }

                // Lets RecyclerView remove the footer row, which getItemCount no longer counts.
                notifyDataSetChanged();
                break;
            case STATE_LOADING:
                if (mLoadView != null) {
                    mLoadView.setVisibility(View.VISIBLE);
                }
                if (mErrorView != null) {
                    mErrorView.setVisibility(View.GONE);
                }
                break;
            case STATE_ERROR:
                if (mErrorView != null) {
                    mErrorView.setVisibility(View.VISIBLE);
                }
                if (mLoadView != null) {
                    mLoadView.setVisibility(View.GONE);
                }
                break;
            case STATE_DONE:
                // Leaves the footer views as they are; the footer is still counted, so binding it
                // again starts the next load.
                break;
        }
    }

    public void setData(List<T> data) {
        // The list is kept by reference, and appendData later adds into it, so it must be a
        // mutable list.
        mDatas = data;
        notifyDataSetChanged();
    }

    public void appendData(List<T> data) {
        // An empty or null page means the end of the data, which removes the footer.
        if (data == null || data.size() == 0) {
            setState(STATE_NOMORE);
        } else {
            // The state is set before the items are added, so the single notify below sees the
            // final row count.
            setState(STATE_DONE);
            mDatas.addAll(data);
            notifyDataSetChanged();
        }
    }

    @Override
    public int getItemCount() {
        if (mLoadingState == STATE_NOMORE) {
            return mDatas == null ? 0 : mDatas.size();
        } else {
            // For example, 10 items while loading give 11 rows, with the footer at position 10.
            return mDatas == null ? 1 : mDatas.size() + 1;  // 加1是为了在最后显示正在加载的布局
        }
    }

    @Override
    public int getItemViewType(int position) {
        if (mLoadingState == STATE_NOMORE) {
            return getNormalItemViewType(position);
        } else {
            // View type 0 marks the footer: the position just past the data, or position 0 when
            // the list is null or empty.
            if (mDatas == null || mDatas.size() == 0 || mDatas.size() == position) {
                return 0;
            } else {
                return getNormalItemViewType(position);
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        // Type 0 always builds a footer, so getNormalItemViewType must return values other than 0
        // for normal rows.
        if (viewType == 0) {
            final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_load_more, parent, false);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    setState(STATE_LOADING);

                    if (mLoadMoreListener != null) {
                        // The position passed is the footer's position, which equals the current
                        // number of items.
                        mLoadMoreListener.onLoadMore(getItemCount() - 1);
                    }
                }
            });
            holder = new FooterViewHolder(view, this);
        } else {
            holder = onCreateNormalViewHolder(parent, viewType);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof FooterViewHolder) {
            if (mLoadingState == STATE_LOADING) {
                // A load is already running, so a rebind of the footer must not start a second
                // request.
                return;
            }

            if (mLoadingState == STATE_NOMORE) {
                if (!mNoMoreToastShown) {
                    Toast.makeText(BaseApplication.getAppContext(), "没有更多了", Toast.LENGTH_SHORT).show();
                    mNoMoreToastShown = true;
                }
            }

            // Binding the footer in any other state (DONE or ERROR) starts the next load right
            // away.
            if (mLoadMoreListener != null && mLoadingState != STATE_NOMORE) {
                setState(STATE_LOADING);
                mLoadMoreListener.onLoadMore(getItemCount() - 1);
            }
        } else {
            onBindNormalViewHolder(holder, position);
        }
    }

    protected abstract int getNormalItemViewType(int position);

    protected abstract RecyclerView.ViewHolder onCreateNormalViewHolder(ViewGroup parent, int viewType);

    protected abstract void onBindNormalViewHolder(RecyclerView.ViewHolder holder, int position);

    // 末尾正在加载的部分，即加载（更多）布局
    protected static class FooterViewHolder extends RecyclerView.ViewHolder {
        /**
         * Each new footer takes over the adapter's mLoadView and mErrorView, so setState only
         * updates the most recently created footer. The retry view starts hidden, and the loading
         * view shows only if a load is already running.
         */
        public FooterViewHolder(View itemView, LoadMoreAdapter adapter) {
            super(itemView);

            adapter.mLoadView = (LinearLayout) itemView.findViewById(R.id.item_loadmore_container_loading);
            adapter.mErrorView = (LinearLayout) itemView.findViewById(R.id.item_loadmore_container_retry);
            adapter.mErrorView.setVisibility(View.GONE);

            if (adapter.mLoadingState != STATE_LOADING) {
                adapter.mLoadView.setVisibility(View.GONE);
            }
        }
    }

    public interface LoadMoreListener {
        /**
         * Gets the footer's position; the listener should answer with appendData, or
         * setState(STATE_ERROR) on failure.
         */
        void onLoadMore(int position);
    }
}
