/*
 * GridLayoutManager whose RecyclerView will not scroll in either direction; rows and columns are
 * laid out as usual, but drags do not move the list.
 */
package com.oblefen.fastbrowser.widget;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;

public class CustomerGridLayoutManager extends GridLayoutManager {
    public CustomerGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }

    @Override
    public boolean canScrollVertically() {
        return false;
    }

    @Override
    public boolean canScrollHorizontally() {
        return false;
    }
}
