/*
 * Builds one child per adapter item, gives each child the same margins, and passes taps to a
 * listener along with the item's position. setAdapter rebuilds at once, and onChanged must be
 * called again to show data changes. Margins set later apply only from the next rebuild.
 */
package com.oblefen.fastbrowser.commonlibrary.view.flowlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * FlowLayout showing a TagAdapter's tags, each with the set margins (dp); taps go to the listener.
 */
public class TagFlowLayout extends FlowLayout {
    private TagAdapter mAdapter;
    private OnTagClickListener mOnTagClickListener;
    /**
     * Pixel margins in the order left, top, right, bottom; all zero until setChildMargin is
     * called.
     */
    private int[] mMargins = new int[4];

    public interface OnTagClickListener {
        boolean onTagClick(View view, int position, FlowLayout parent);
    }

    public TagFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setChildMargin(int left, int top, int right, int bottom) {
        float density = getResources().getDisplayMetrics().density;
        // Converts dp to pixels by truncation: 5 dp at density 2.75 gives 13 px.
        mMargins = new int[]{(int) (left * density), (int) (top * density), (int) (right * density), (int) (bottom * density)};
    }

    public void setOnTagClickListener(OnTagClickListener listener) {
        mOnTagClickListener = listener;
    }

    public void setAdapter(TagAdapter adapter) {
        mAdapter = adapter;
        onChanged();
    }

    /** Rebuilds the tags from the adapter's data. */
    public void onChanged() {
        removeAllViews();
        // Requires setAdapter to have been called first.
        for (int i = 0; i < mAdapter.getCount(); i++) {
            final int position = i;
            final View view = mAdapter.getView(this, i, mAdapter.getItem(i));
            // A view's own params are copied into new margin params, so the margins below are set
            // without touching the original object.
            MarginLayoutParams lp = view.getLayoutParams() == null
                    ? (MarginLayoutParams) generateDefaultLayoutParams() : (MarginLayoutParams) generateLayoutParams(view.getLayoutParams());
            lp.setMargins(mMargins[0], mMargins[1], mMargins[2], mMargins[3]);
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnTagClickListener != null) {
                        // The listener's boolean result is not used here.
                        mOnTagClickListener.onTagClick(view, position, TagFlowLayout.this);
                    }
                }
            });
            addView(view, lp);
        }
    }
}
