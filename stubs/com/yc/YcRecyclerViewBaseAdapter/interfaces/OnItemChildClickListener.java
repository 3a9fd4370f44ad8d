// Stand-in for YcRecyclerViewBaseAdapter's OnItemChildClickListener: a tap on a child view registered with addOnClickListener.
package com.yc.YcRecyclerViewBaseAdapter.interfaces;

import android.view.View;

import com.yc.YcRecyclerViewBaseAdapter.adapter.YcBaseAdapter;

public interface OnItemChildClickListener {
    void onItemChildClick(YcBaseAdapter adapter, View view, int position);
}
