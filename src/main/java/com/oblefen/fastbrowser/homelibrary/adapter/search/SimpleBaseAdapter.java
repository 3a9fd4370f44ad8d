/*
 * Subclasses supply the layout resource and the holder for each view type, and this class keeps
 * the item list, the count and the recycling. getView inflates a row only when none is passed in
 * for reuse. Either way, it asks the holder to render the row's position.
 */
package com.oblefen.fastbrowser.homelibrary.adapter.search;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * List adapter over a list of items: each row's layout and holder are chosen by its view type,
 * and the holder is kept in the row view's tag for reuse.
 */
public abstract class SimpleBaseAdapter<T> extends BaseAdapter {

    protected Context mContext;
    protected List<T> mDatas = new ArrayList<>();

    public SimpleBaseAdapter(Context context) {
        mContext = context;
    }

    /**
     * Called only when a new row has to be inflated, with the view type of that row's position.
     */
    public abstract int getLayoutResource(int viewType);

    /**
     * The returned holder must be stored as the view's tag, because getView later reads it back
     * with getTag. If it is missing, the cast gives null and render fails.
     */
    public abstract BaseViewHolder getLayoutHolder(View convertView, int viewType);

    /**
     * Appends to the existing items rather than replacing them. Call clear first to replace the
     * list.
     */
    public void addAll(List<T> datas) {
        mDatas.addAll(datas);
        notifyDataSetChanged();
    }

    public void clear() {
        mDatas.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mDatas.size();
    }

    @Override
    public T getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids are not stable when items are added or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // BaseAdapter returns view type 0 for every position unless getItemViewType is overridden.
        int viewType = getItemViewType(position);
        BaseViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(getLayoutResource(viewType), parent, false);
            holder = getLayoutHolder(convertView, viewType);
        } else {
            holder = (BaseViewHolder) convertView.getTag();
        }
        // Runs for new and reused rows alike, so render must set every view, including any shown
        // for a previous item.
        holder.render(position);
        return convertView;
    }
}
