/*
 * Fills a flow layout with views from a list adapter and reloads them whenever the adapter reports
 * a data change. Taps are handled by mode: mode 0 passes the tap on, mode 1 keeps at most one
 * position selected, and mode 2 keeps any number. mSelected holds the selected positions and
 * matches the views' selected state. Every reload clears it and takes the initial choice from the
 * adapter. After a layout, changed row starts are sent to the line listener on a later message.
 */
package com.oblefen.fastbrowser.commonlibrary.view.tablayout;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListAdapter;

import com.oblefen.fastbrowser.commonlibrary.view.flowlayout.FlowLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Flowing tags from a ListAdapter. Check mode 0: a tap is reported to OnTagClickListener;
 * 1: single choice, 2: multiple choice, reported to OnTagSelectListener. In modes 1 and 2 the
 * adapter (as OnInitSelectedPosition) gives the initial choice.
 */
public class FlowTagLayout extends FlowLayout {
    private ListAdapter mAdapter;
    private int mCheckedMode;
    private final List<Integer> mSelected = new ArrayList<>();
    /**
     * Row starts last sent to the line listener.
     */
    private List<Integer> mNotifiedLineStarts = new ArrayList<>();
    private OnTagClickListener mOnTagClickListener;
    private OnTagSelectListener mOnTagSelectListener;
    private OnTagChangeLineListener mOnTagChangeLineListener;
    /**
     * Registered on the current adapter, so a data change rebuilds every child and resets the
     * selection.
     */
    private final DataSetObserver mObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            reloadData();
        }
    };

    public interface OnTagClickListener {
        void onItemClick(FlowTagLayout parent, View view, int position);
    }

    public interface OnTagSelectListener {
        void onItemSelect(FlowTagLayout parent, List<Integer> selectedList);
    }

    public interface OnInitSelectedPosition {
        boolean isSelectedPosition(int position);
    }

    /** Told the index of each child that starts a new line. */
    public interface OnTagChangeLineListener {
        void OnItemChangeLine(int line);
    }

    public FlowTagLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTagCheckedMode(int mode) {
        mCheckedMode = mode;
    }

    public void setOnTagClickListener(OnTagClickListener listener) {
        mOnTagClickListener = listener;
    }

    public void setOnTagSelectListener(OnTagSelectListener listener) {
        mOnTagSelectListener = listener;
    }

    public void setOnTagChangeLineListener(OnTagChangeLineListener listener) {
        mOnTagChangeLineListener = listener;
    }

    public ListAdapter getAdapter() {
        return mAdapter;
    }

    public void setAdapter(ListAdapter adapter) {
        // The observer is removed from the previous adapter so its changes no longer rebuild this
        // layout.
        if (mAdapter != null) {
            mAdapter.unregisterDataSetObserver(mObserver);
        }
        mAdapter = adapter;
        // adapter must not be null.
        mAdapter.registerDataSetObserver(mObserver);
        reloadData();
    }

    private void reloadData() {
        removeAllViews();
        mSelected.clear();
        for (int i = 0; i < mAdapter.getCount(); i++) {
            final int position = i;
            // No convert view is passed, so the adapter makes a fresh view for every position on
            // every reload.
            final View view = mAdapter.getView(i, null, this);
            // In single choice only the first position the adapter marks is taken; for example,
            // marks on 1 and 3 select 1 alone. Multiple choice takes every marked position.
            if (mCheckedMode != 0 && mAdapter instanceof OnInitSelectedPosition
                    && ((OnInitSelectedPosition) mAdapter).isSelectedPosition(i)
                    && (mCheckedMode == 2 || mSelected.isEmpty())) {
                mSelected.add(i);
                view.setSelected(true);
            }
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    onTagClick(view, position);
                }
            });
            addView(view);
        }
    }

    private void onTagClick(View view, int position) {
        if (mCheckedMode == 0) {
            if (mOnTagClickListener != null) {
                mOnTagClickListener.onItemClick(this, view, position);
            }
            return;
        }
        // Tapping a selected tag clears it in both choice modes, so single choice can end with
        // nothing selected.
        if (mSelected.contains(position)) {
            // Boxed so that the element with this value is removed, not the element at this index.
            mSelected.remove(Integer.valueOf(position));
            view.setSelected(false);
        } else {
            if (mCheckedMode == 1) {
                for (int i : mSelected) {
                    // Child index equals position here because reload adds one child per position,
                    // in order.
                    getChildAt(i).setSelected(false);
                }
                mSelected.clear();
            }
            mSelected.add(position);
            view.setSelected(true);
        }
        if (mOnTagSelectListener != null) {
            // A sorted copy is handed out, so the listener cannot change mSelected and always sees
            // positions in ascending order, whatever the tap order was.
            List<Integer> selected = new ArrayList<>(mSelected);
            java.util.Collections.sort(selected);
            mOnTagSelectListener.onItemSelect(this, selected);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Comparing with the last list sent keeps an unchanged layout from notifying again.
        if (mOnTagChangeLineListener != null && !mLineStarts.equals(mNotifiedLineStarts)) {
            // A copy is kept because the base layout clears and refills mLineStarts on every pass.
            mNotifiedLineStarts = new ArrayList<>(mLineStarts);
            final List<Integer> starts = mNotifiedLineStarts;
            // Posted so the listener runs after this layout pass, not inside onLayout. Each
            // starting index is sent once per change; for example, rows starting at children 4 and
            // 9 give calls with 4 and then 9.
            post(new Runnable() {
                @Override
                public void run() {
                    for (int index : starts) {
                        mOnTagChangeLineListener.OnItemChangeLine(index);
                    }
                }
            });
        }
    }
}
