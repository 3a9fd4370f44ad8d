// Stand-in for YcRecyclerViewBaseAdapter's YcBaseViewHolder: looks up row views by id and sets their text, colour, background and visibility.
package com.yc.YcRecyclerViewBaseAdapter.base;

import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

import com.yc.YcRecyclerViewBaseAdapter.adapter.YcBaseAdapter;
import com.yc.YcRecyclerViewBaseAdapter.interfaces.OnItemChildClickListener;

public class YcBaseViewHolder extends RecyclerView.ViewHolder {
    private final SparseArray<View> mViews = new SparseArray<>();
    private final YcBaseAdapter mAdapter;

    public YcBaseViewHolder(View itemView, YcBaseAdapter adapter) {
        super(itemView);
        mAdapter = adapter;
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int id) {
        View view = mViews.get(id);
        if (view == null) {
            view = itemView.findViewById(id);
            mViews.put(id, view);
        }
        return (T) view;
    }

    public YcBaseViewHolder setText(int id, CharSequence text) {
        ((TextView) getView(id)).setText(text);
        return this;
    }

    public YcBaseViewHolder setTextColor(int id, int color) {
        ((TextView) getView(id)).setTextColor(color);
        return this;
    }

    public YcBaseViewHolder setVisibility(int id, int visibility) {
        getView(id).setVisibility(visibility);
        return this;
    }

    public YcBaseViewHolder setBgResource(int id, int resId) {
        getView(id).setBackgroundResource(resId);
        return this;
    }

    /** Reports taps on this child to the adapter's OnItemChildClickListener with the row's data position. */
    public YcBaseViewHolder addOnClickListener(int id) {
        getView(id).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OnItemChildClickListener listener = mAdapter.getOnItemChildClickListener();
                int position = getAdapterPosition() - mAdapter.getHeaderViewCount();
                if (listener != null && position >= 0) listener.onItemChildClick(mAdapter, v, position);
            }
        });
        return this;
    }
}
