/*
 * Gives each list item half of space on every side, so neighbouring items end up space apart;
 * space 10 gives 5 + 5.
 */
package com.oblefen.fastbrowser.widget.view;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 列表项之间留出 space 像素的间隔
 */
public class SpaceItemDecoration extends RecyclerView.ItemDecoration {
    private final int space;

    public SpaceItemDecoration(int space) {
        this.space = space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Uses integer halves, so an odd space such as 7 gives 3 per side and a gap of 6.
        outRect.set(space / 2, space / 2, space / 2, space / 2);
    }
}
