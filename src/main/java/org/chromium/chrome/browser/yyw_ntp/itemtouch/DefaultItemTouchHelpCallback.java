/*
 * ItemTouchHelper callback that allows long-press drags and swipes only after the setters enable
 * them (both off by default). It forwards move and swipe positions to a listener. In grids, items
 * drag in four directions and cannot be swiped; in other layouts they drag vertically and swipe
 * sideways.
 */
package org.chromium.chrome.browser.yyw_ntp.itemtouch;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;

/**
 * 拖拽/滑动的回调, 把移动和滑动的位置交给 OnItemTouchCallbackListener
 */
public class DefaultItemTouchHelpCallback extends ItemTouchHelper.Callback {

    private final OnItemTouchCallbackListener onItemTouchCallbackListener;
    private boolean isCanDrag = false;
    private boolean isCanSwipe = false;

    public DefaultItemTouchHelpCallback(OnItemTouchCallbackListener onItemTouchCallbackListener) {
        this.onItemTouchCallbackListener = onItemTouchCallbackListener;
    }

    public void setDragEnable(boolean canDrag) {
        isCanDrag = canDrag;
    }

    public void setSwipeEnable(boolean canSwipe) {
        isCanSwipe = canSwipe;
    }

    @Override
    public boolean isLongPressDragEnabled() {
        return isCanDrag;
    }

    @Override
    public boolean isItemViewSwipeEnabled() {
        return isCanSwipe;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // instanceof also matches GridLayoutManager subclasses. Swipe flags of 0 mean
        // setSwipeEnable(true) has no effect in a grid.
        if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
            return makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT, 0);
        }
        return makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN, ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT);
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder srcHolder, RecyclerView.ViewHolder targetHolder) {
        // Without a listener every move is refused. Otherwise the listener's answer decides
        // whether ItemTouchHelper treats the move as done.
        return onItemTouchCallbackListener != null
                && onItemTouchCallbackListener.onMove(srcHolder.getAdapterPosition(), targetHolder.getAdapterPosition());
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        if (onItemTouchCallbackListener != null) {
            // The swipe direction is dropped, so the listener cannot tell a left swipe from a
            // right one.
            onItemTouchCallbackListener.onSwiped(viewHolder.getAdapterPosition());
        }
    }

    public interface OnItemTouchCallbackListener {
        void onSwiped(int adapterPosition);

        boolean onMove(int srcPosition, int targetPosition);
    }
}
