// Stand-in for EasyRecyclerView's RecyclerArrayAdapter: a list adapter with header views, item clicks and a load-more footer.
package com.jude.easyrecyclerview.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public abstract class RecyclerArrayAdapter<T> extends RecyclerView.Adapter<BaseViewHolder> {
    private static final int TYPE_HEADER = -100000, TYPE_MORE = -200000;
    private static final int MORE = 0, LOADING = 1, PAUSE = 2, NO_MORE = 3;

    public interface ItemView {
        View onCreateView(ViewGroup parent);

        void onBindView(View headerView);
    }

    public interface OnMoreListener {
        void onMoreShow();

        void onMoreClick();
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    protected List<T> mObjects;
    private final Context mContext;
    private final List<ItemView> mHeaders = new ArrayList<>();
    private int mMoreLayout, mMoreState;
    private OnMoreListener mMoreListener;
    private OnItemClickListener mItemClickListener;

    public RecyclerArrayAdapter(Context context) { this(context, new ArrayList<T>()); }

    public RecyclerArrayAdapter(Context context, List<T> objects) {
        mContext = context;
        mObjects = objects;
    }

    public abstract BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType);

    public int getViewType(int position) { return 0; }

    public Context getContext() { return mContext; }

    public int getCount() { return mObjects.size(); }

    public T getItem(int position) { return mObjects.get(position); }

    public void add(T object) {
        mObjects.add(object);
        dataAdded(1);
    }

    public void addAll(Collection<? extends T> collection) {
        if (collection != null) mObjects.addAll(collection);
        dataAdded(collection == null ? 0 : collection.size());
    }

    private void dataAdded(int count) {
        if (mMoreListener != null) mMoreState = count > 0 ? MORE : NO_MORE;
        // Every change in this stub redraws the whole list through notifyDataSetChanged, unlike
        // EasyRecyclerView's adapter, which sends item insert notifications, so the item animator
        // does not animate rows added here.
        notifyDataSetChanged();
    }

    public void clear() {
        mObjects.clear();
        mMoreState = MORE;
        notifyDataSetChanged();
    }

    public void removeAll() { clear(); }

    public void addHeader(ItemView view) {
        mHeaders.add(view);
        notifyDataSetChanged();
    }

    public void removeHeader(ItemView view) {
        mHeaders.remove(view);
        notifyDataSetChanged();
    }

    public int getHeaderCount() { return mHeaders.size(); }

    public void setMore(int layoutRes, OnMoreListener listener) {
        mMoreLayout = layoutRes;
        mMoreListener = listener;
        mMoreState = MORE;
        footerChanged();
    }

    /** The footer shows only below data, so with no data nothing changes on screen (a progress view stays). */
    private void footerChanged() {
        if (!mObjects.isEmpty()) notifyDataSetChanged();
    }

    /** Stops the footer from asking for more; a click on it calls onMoreClick. */
    public void pauseMore() {
        mMoreState = PAUSE;
        footerChanged();
    }

    public void resumeMore() {
        mMoreState = MORE;
        footerChanged();
    }

    /** No more pages: the footer goes. */
    public void stopMore() {
        mMoreState = NO_MORE;
        footerChanged();
    }

    public void setOnItemClickListener(OnItemClickListener listener) { mItemClickListener = listener; }

    private boolean hasMore() { return mMoreListener != null && !mObjects.isEmpty() && mMoreState != NO_MORE; }

    @Override
    public int getItemCount() { return mHeaders.size() + mObjects.size() + (hasMore() ? 1 : 0); }

    @Override
    public int getItemViewType(int position) {
        if (position < mHeaders.size()) return TYPE_HEADER - position;
        if (position >= mHeaders.size() + mObjects.size()) return TYPE_MORE;
        return getViewType(position - mHeaders.size());
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_MORE) {
            View more = LayoutInflater.from(parent.getContext()).inflate(mMoreLayout, parent, false);
            more.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) { if (mMoreListener != null) mMoreListener.onMoreClick(); }
            });
            return new BaseViewHolder(more);
        }
        if (viewType <= TYPE_HEADER && viewType > TYPE_MORE) return new BaseViewHolder(mHeaders.get(TYPE_HEADER - viewType).onCreateView(parent));
        return OnCreateViewHolder(parent, viewType);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(final BaseViewHolder holder, int position) {
        int headers = mHeaders.size();
        if (position < headers) {
            mHeaders.get(position).onBindView(holder.itemView);
        } else if (position >= headers + mObjects.size()) {
            if (mMoreState == MORE) {
                mMoreState = LOADING;
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override public void run() { if (mMoreListener != null) mMoreListener.onMoreShow(); }
                });
            }
        } else {
            if (mItemClickListener != null) {
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override public void onClick(View v) {
                        int p = holder.getAdapterPosition() - mHeaders.size();
                        if (p >= 0 && mItemClickListener != null) mItemClickListener.onItemClick(p);
                    }
                });
            }
            holder.setData(getItem(position - headers));
        }
    }
}
