/*
 * Lets RecyclerView items be reordered by drag only: swiping and long-press starting are both off,
 * so a drag begins only when ItemTouchHelper.startDrag is called. getMovementFlags picks the
 * allowed drag directions from the layout manager. onMove hands each swap to an adapter that
 * implements OnItemMoveListener. onSelectedChanged and clearView tell a view holder that
 * implements OnDragVHListener when its drag starts and ends.
 */
package com.oblefen.fastbrowser.homelibrary.interfaces;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.support.v7.widget.helper.ItemTouchHelper;

public class DragCallbackWrap extends ItemTouchHelper.Callback {

    @Override
    public boolean isLongPressDragEnabled() {
        // Returning false means a long press never starts a drag, so the owner has to call
        // startDrag, for example from a handle's touch listener.
        return false;
    }

    @Override
    public boolean isItemViewSwipeEnabled() {
        return false;
    }

    /**
     * Swipe is disabled and the swipe flags are 0, so this callback has nothing to handle.
     */
    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {

    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        int dragFlags;
        // Grid and staggered grids let an item move to a neighbour on any side. Every other layout
        // manager gets vertical movement only.
        if (layoutManager instanceof GridLayoutManager ||
                layoutManager instanceof StaggeredGridLayoutManager) {
            dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN |
                    ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
        } else {
            dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
        }
        // The swipe flags are 0, which matches isItemViewSwipeEnabled returning false.
        int couldDrag = makeMovementFlags(dragFlags, 0);
        return couldDrag;
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder source,
                          RecyclerView.ViewHolder target) {
        // Items swap only with items of the same view type, so a header type cannot be exchanged
        // with a content type. Returning false leaves the dragged item where it is.
        if (source.getItemViewType() != target.getItemViewType()) {
            return false;
        }
        RecyclerView.Adapter adapter = recyclerView.getAdapter();
        // The adapter must move its own data and notify the change. Returning true tells
        // ItemTouchHelper the move took place.
        if (adapter instanceof OnItemMoveListener) {
            OnItemMoveListener iAdapter = (OnItemMoveListener) adapter;
            iAdapter.onItemMove(source.getAdapterPosition(), target.getAdapterPosition());
        }
        return true;
    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        // The idle state is reported when a drag ends, and then the holder may be null. Only
        // non-idle states trigger the highlight, and instanceof is false for null.
        if (actionState != ItemTouchHelper.ACTION_STATE_IDLE) {
            if (viewHolder instanceof OnDragVHListener) {
                OnDragVHListener vh = (OnDragVHListener) viewHolder;
                vh.onItemSelected();
            }
        }
        super.onSelectedChanged(viewHolder, actionState);
    }

    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // clearView runs once the interaction and its settle animation finish, so the holder can
        // drop its highlight here. The super call resets the view's drag translation.
        if (viewHolder instanceof OnDragVHListener) {
            OnDragVHListener vh = (OnDragVHListener) viewHolder;
            vh.onItemFinish();
        }
        super.clearView(recyclerView, viewHolder);
    }
}
