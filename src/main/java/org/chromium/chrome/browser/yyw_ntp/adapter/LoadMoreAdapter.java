/*
 * Base RecyclerView adapter that shows a list followed by one footer row, which asks for the next
 * page when it is bound or tapped. A subclass supplies the normal view types, holders and binding,
 * while view type 0 is kept for the footer. The loading state (done, loading, error, no more)
 * decides whether the footer is counted and which of its loading or retry views shows. setState,
 * appendData and the footer binding move between these states. FooterViewHolder writes the
 * footer's views onto the adapter, and the layout manager is used only to decide the end-of-data
 * toast.
 */
package org.chromium.chrome.browser.yyw_ntp.adapter;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.util.List;

import org.chromium.base.ContextUtils;
import org.chromium.chrome.R;

/**
 * 实现滑动到底部自动加载更多的recyclerView adapter的基类
 */
public abstract class LoadMoreAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * 加载更多状态在没有更多数据
     */
    public static final int STATE_NOMORE = 0;
    /**
     * 加载更多状态在加载更多
     */
    public static final int STATE_LOADING = 1;
    /**
     * 加载更多状态在加载结束
     */
    public static final int STATE_DONE = 2;
    /**
     * 加载更多状态在加载错误
     */
    public static final int STATE_ERROR = 3;

    /**
     * Called with getItemCount() - 1, which equals the data count while a footer exists; with 20
     * items loaded it receives 20.
     */
    LoadMoreListener mLoadMoreListener;//加载更多的监听
    /**
     * Held by reference: setData stores the caller's list and appendData adds into that same list.
     */
    public List<T> mDatas; //数据源
    /**
     * Point at the most recently created footer's views; they stay null until a footer exists,
     * which is why setState checks them.
     */
    private LinearLayout mLoadView, mErrorView;
    //加载更多的view
    private LinearLayoutManager mLayoutManager;
    /**
     * Keeps the end-of-data toast to one showing after STATE_NOMORE is reached.
     */
    private boolean mNoMoreToastShown = false;

    /**
     * Starts at STATE_DONE, so an adapter with no data yet still reports a footer row.
     */
    public int mLoadingState = STATE_DONE;  //当前加载状态

    public void setLoadMoreListener(LoadMoreListener listener) {
        this.mLoadMoreListener = listener;
    }

    public void setLinearLayoutManager(LinearLayoutManager layoutManager) {
        this.mLayoutManager = layoutManager;  //设置recyclerview的布局管理
    }

    /**
     * Must not return 0, because getItemViewType and onCreateViewHolder treat type 0 as the
     * footer.
     */
    public abstract int getNormalItemViewType(int position);

    public void setState(int state) {
        mLoadingState = state;
        switch (state) {
            case STATE_ERROR: //错误的状态
                if (mErrorView != null)    //显示错误视图
                    mErrorView.setVisibility(View.VISIBLE);
                if (mLoadView != null)   //隐藏加载更多的视图
                    mLoadView.setVisibility(View.GONE);
                break;
            case STATE_LOADING:   //加载更多的状态
                if (mLoadView != null)  //显示进度圈
                    mLoadView.setVisibility(View.VISIBLE);
                if (mErrorView != null)  //隐藏错误视图
                    mErrorView.setVisibility(View.GONE);
                break;
            // STATE_DONE only records the state; the footer views keep their current visibility.
            case STATE_DONE:
                break;
            case STATE_NOMORE:
                if (mLoadView != null)
                    mLoadView.setVisibility(View.GONE);    //隐藏加载
                if (mErrorView != null)
                    mErrorView.setVisibility(View.GONE);
                // When findFirstCompletelyVisibleItemPosition() is positive and
                // findLastVisibleItemPosition() does not exceed the last index, the toast is left
                // to the footer bind. Otherwise "加载完毕" is shown here.
                if (mLayoutManager != null && mLayoutManager.findFirstCompletelyVisibleItemPosition() > 0) {
                    if (mLayoutManager.findLastVisibleItemPosition() <= getItemCount() - 1) {
                        mNoMoreToastShown = false;
                    } else {
                        Toast.makeText(ContextUtils.getApplicationContext(), "加载完毕", Toast.LENGTH_SHORT).show();
                        mNoMoreToastShown = true;
                    }
                } else {
                    mNoMoreToastShown = true;
                }
                // Needed because STATE_NOMORE drops the footer from getItemCount, so 10 items go
                // from 11 rows to 10.
                notifyDataSetChanged();
                break;
        }
    }

    /**
     * 更新数据源
     */
    public void setData(List<T> mDatas) {
        // mLoadingState is left as it was, so a list set after STATE_NOMORE is shown without a
        // footer.
        this.mDatas = mDatas;
        this.notifyDataSetChanged();
    }

    /**
     * 追加数据
     */
    public void appendData(List<T> list) {
        // A null or empty page ends paging. A non-empty page sets STATE_DONE and is appended,
        // which requires mDatas to be non-null.
        if (list == null || list.size() == 0) {
            setState(STATE_NOMORE);  //如果没有更多数据
            return;
        }
        setState(STATE_DONE);//如果有更多数据
        mDatas.addAll(list);
        this.notifyDataSetChanged();
    }

    /**
     * With 10 items there are 11 rows in any state except NOMORE, and 10 in NOMORE; a null list
     * gives a lone footer, or no rows at all.
     */
    @Override
    public int getItemCount() {   //数据源总数，未到底时多一个加载更多的item
        if (mLoadingState == STATE_NOMORE) {
            return mDatas == null ? 0 : mDatas.size();
        } else {
            return mDatas == null ? 1 : mDatas.size() + 1;
        }
    }

    @Override
    public int getItemViewType(final int position) {  //得到item类型----正常item 或 加载更多(0)
        if (mLoadingState == STATE_NOMORE) {
            return getNormalItemViewType(position);
        } else {
            // The footer is the position equal to the data size; with a null or empty list the
            // only row is the footer.
            return mDatas != null && mDatas.size() != 0 && mDatas.size() != position ?
                    getNormalItemViewType(position) : 0;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        RecyclerView.ViewHolder holder = null; //布局对象
        if (viewType == 0) {    //加载更多的视图
            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_load_more, parent, false);
            // Tapping anywhere in the footer sets STATE_LOADING and asks the listener for data
            // again.
            v.setOnClickListener(new View.OnClickListener() {
                //点击重新加载
                @Override
                public void onClick(View v) {
                    setState(STATE_LOADING);
                    if (mLoadMoreListener != null)
                        mLoadMoreListener.onLoadMore(getItemCount() - 1);
                }
            });
            holder = new FooterViewHolder(v, this);
        } else {
            holder = onCreateNormalViewHolder(parent, viewType);  //普通 item
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof FooterViewHolder) {
            //加载更多的部分不进行绑定数据
            if (mLoadingState != STATE_LOADING) {
                // Reached only if a footer is bound while in NOMORE; the flag limits the toast to
                // one showing.
                if ((mLoadingState == STATE_NOMORE) && !mNoMoreToastShown) {
                    Toast.makeText(ContextUtils.getApplicationContext(), "没有更多了", Toast.LENGTH_SHORT).show();
                    mNoMoreToastShown = true;
                }
                if (mLoadMoreListener != null) {
                    if (mLoadingState != STATE_NOMORE) {
                        // The state is set before onLoadMore, so a rebind of the footer while the
                        // request is pending fails the check above and fires no second request.
                        setState(STATE_LOADING);
                        mLoadMoreListener.onLoadMore(getItemCount() - 1);
                    }
                }
            }
        } else {
            onBindNormalViewHolder(holder, position);  //加载普通的 item
        }
    }

    public abstract RecyclerView.ViewHolder onCreateNormalViewHolder(ViewGroup parent,
                                                     int viewType);

    /**
     * 绑定普通 item 的数据
     */
    public abstract void onBindNormalViewHolder(RecyclerView.ViewHolder holder, int position);

    public interface LoadMoreListener {  //加载更多的监听
        void onLoadMore(int pageIndex);
    }

    /**
     * Both ids must be LinearLayouts in item_load_more for the casts to hold. The error view
     * always starts hidden, and the loading view starts hidden as well when no more data will
     * come.
     */
    protected static class FooterViewHolder extends RecyclerView.ViewHolder {
        //加载更多的布局对象
        public FooterViewHolder(View itemView, LoadMoreAdapter adapter) {
            super(itemView);
            adapter.mLoadView = (LinearLayout) itemView.findViewById(R.id.item_loadmore_container_loading);//加载更多的view
            adapter.mErrorView = (LinearLayout) itemView.findViewById(R.id.item_loadmore_container_retry);  //重新加载
            adapter.mErrorView.setVisibility(View.GONE);
            if (adapter.mLoadingState == STATE_NOMORE) {
                adapter.mLoadView.setVisibility(View.GONE);
            }
        }
    }

}
