// Stand-in for YcRecyclerViewBaseAdapter's YcBaseAdapter: list adapter with header views, an empty view, item/child clicks and a load-more footer.
package com.yc.YcRecyclerViewBaseAdapter.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.yc.YcRecyclerViewBaseAdapter.base.YcBaseViewHolder;
import com.yc.YcRecyclerViewBaseAdapter.interfaces.OnItemChildClickListener;
import com.yc.YcRecyclerViewBaseAdapter.interfaces.OnItemClickListener;
import com.yc.YcRecyclerViewBaseAdapter.interfaces.OnLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

public abstract class YcBaseAdapter<T> extends RecyclerView.Adapter<YcBaseViewHolder> {
    private static final int TYPE_HEADER = -100000, TYPE_EMPTY = -200000, TYPE_LOADING = -200001, TYPE_END = -200002;
    private static final int IDLE = 0, LOADING = 1, END = 2;

    protected Context mContext;
    private final List<T> mDatas = new ArrayList<>();
    private final List<View> mHeaders = new ArrayList<>();
    private View mEmptyView;
    private boolean mLoadMoreEnable, mEndPending;
    private int mLoadEndLayout, mLoadState;
    private OnLoadMoreListener mLoadMoreListener;
    private OnItemClickListener<T> mItemClickListener;
    private OnItemChildClickListener mItemChildClickListener;

    public YcBaseAdapter(Context context) { mContext = context; }

    protected abstract void convert(YcBaseViewHolder holder, T data, int position, int viewType);

    protected abstract int getItemLayoutId(int viewType);

    protected int getViewType(int position, T data) { return 0; }

    /** Replaces the rows. An end of loading reported just before (loadMoreEnd) is kept, otherwise loading more is open again. */
    public void setNewData(List<T> datas) {
        mDatas.clear();
        if (datas != null) mDatas.addAll(datas);
        if (!mEndPending) mLoadState = IDLE;
        mEndPending = false;
        notifyDataSetChanged();
    }

    public void setLoadMoreData(List<T> datas) {
        if (datas != null) mDatas.addAll(datas);
        if (mLoadState == LOADING) mLoadState = IDLE;
        mEndPending = false;
        notifyDataSetChanged();
    }

    public List<T> getAllData() { return mDatas; }

    public int getDataCount() { return mDatas.size(); }

    public void addHeaderView(View view) {
        mHeaders.add(view);
        notifyDataSetChanged();
    }

    public int getHeaderViewCount() { return mHeaders.size(); }

    public void setEmptyView(View emptyView) {
        mEmptyView = emptyView;
        notifyDataSetChanged();
    }

    public void setEnableLoadMore(boolean enable) {
        mLoadMoreEnable = enable;
        notifyDataSetChanged();
    }

    public void setLoadEndView(int layoutId) { mLoadEndLayout = layoutId; }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) { mLoadMoreListener = listener; }

    /** No more pages: the footer shows the end view (if one was set) and stops asking. */
    public void loadMoreEnd(boolean end) { loadMoreEnd(end ? 1 : 0); }

    public void loadMoreEnd(int flag) {
        mLoadState = END;
        mEndPending = true;
        notifyDataSetChanged();
    }

    public void loadMoreComplete() {
        if (mLoadState == LOADING) mLoadState = IDLE;
        mEndPending = false;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener<T> listener) { mItemClickListener = listener; }

    public void setOnItemChildClickListener(OnItemChildClickListener listener) { mItemChildClickListener = listener; }

    public OnItemChildClickListener getOnItemChildClickListener() { return mItemChildClickListener; }

    private boolean showEmpty() { return mDatas.isEmpty() && mEmptyView != null; }

    private int footerType() {
        if (!mLoadMoreEnable || mLoadMoreListener == null || mDatas.isEmpty()) return 0;
        if (mLoadState == END) return mLoadEndLayout != 0 ? TYPE_END : 0;
        return TYPE_LOADING;
    }

    @Override
    public int getItemCount() {
        return mHeaders.size() + (showEmpty() ? 1 : mDatas.size()) + (footerType() != 0 ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        int headers = mHeaders.size();
        if (position < headers) return TYPE_HEADER - position;
        if (showEmpty()) return TYPE_EMPTY;
        if (position >= headers + mDatas.size()) return footerType();
        return getViewType(position - headers, mDatas.get(position - headers));
    }

    @Override
    public YcBaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        if (viewType == TYPE_EMPTY) {
            view = detach(mEmptyView);
        } else if (viewType == TYPE_LOADING) {
            LinearLayout loading = new LinearLayout(parent.getContext());
            loading.setGravity(Gravity.CENTER);
            int pad = (int) (12 * parent.getResources().getDisplayMetrics().density);
            loading.setPadding(0, pad, 0, pad);
            loading.addView(new ProgressBar(parent.getContext(), null, android.R.attr.progressBarStyleSmall));
            TextView text = new TextView(parent.getContext());
            text.setText("正在加载...");
            text.setPadding(pad, 0, 0, 0);
            loading.addView(text);
            view = loading;
        } else if (viewType == TYPE_END) {
            view = LayoutInflater.from(parent.getContext()).inflate(mLoadEndLayout, parent, false);
        } else if (viewType <= TYPE_HEADER && viewType > TYPE_EMPTY) {
            view = detach(mHeaders.get(TYPE_HEADER - viewType));
        } else {
            view = LayoutInflater.from(parent.getContext()).inflate(getItemLayoutId(viewType), parent, false);
        }
        if (view.getLayoutParams() == null) view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new YcBaseViewHolder(view, this);
    }

    private static View detach(View view) {
        if (view.getParent() instanceof ViewGroup) ((ViewGroup) view.getParent()).removeView(view);
        return view;
    }

    @Override
    public void onBindViewHolder(final YcBaseViewHolder holder, int position) {
        int type = holder.getItemViewType();
        if (type == TYPE_LOADING) {
            if (mLoadState == IDLE) {
                mLoadState = LOADING;
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override public void run() { if (mLoadMoreListener != null) mLoadMoreListener.onLoadMore(false); }
                });
            }
            return;
        }
        if (type <= TYPE_HEADER) return;
        final int dataPosition = position - mHeaders.size();
        if (mItemClickListener != null) holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                int p = holder.getAdapterPosition() - mHeaders.size();
                if (p >= 0 && p < mDatas.size()) mItemClickListener.onItemClick(holder, mDatas.get(p), p);
            }
        });
        convert(holder, mDatas.get(dataPosition), dataPosition, type);
    }
}
