// Stand-in for YcRecyclerViewBaseAdapter's OnItemClickListener: a tap on a data row.
package com.yc.YcRecyclerViewBaseAdapter.interfaces;

import com.yc.YcRecyclerViewBaseAdapter.base.YcBaseViewHolder;

public interface OnItemClickListener<T> {
    void onItemClick(YcBaseViewHolder holder, T data, int position);
}
