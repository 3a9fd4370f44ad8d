// Stand-in for YcRecyclerViewBaseAdapter's YcMultiBaseAdapter: a YcBaseAdapter whose rows pick their view type.
package com.yc.YcRecyclerViewBaseAdapter.adapter;

import android.content.Context;

public abstract class YcMultiBaseAdapter<T> extends YcBaseAdapter<T> {
    public YcMultiBaseAdapter(Context context) { super(context); }

    @Override
    protected abstract int getViewType(int position, T data);
}
