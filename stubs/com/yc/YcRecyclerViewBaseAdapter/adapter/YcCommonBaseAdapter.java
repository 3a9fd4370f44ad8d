// Stand-in for YcRecyclerViewBaseAdapter's YcCommonBaseAdapter: a YcBaseAdapter with one row layout.
package com.yc.YcRecyclerViewBaseAdapter.adapter;

import android.content.Context;

public abstract class YcCommonBaseAdapter<T> extends YcBaseAdapter<T> {
    public YcCommonBaseAdapter(Context context) { super(context); }
}
