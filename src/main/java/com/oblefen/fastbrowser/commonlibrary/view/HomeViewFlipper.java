/*
 * ViewFlipper that rebuilds its children from parallel lists of words and URLs. Each word becomes
 * a single-line grey TextView whose click reports the URL at the same index, and flipping restarts
 * at the given interval when there is more than one item.
 */
package com.oblefen.fastbrowser.commonlibrary.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;
import android.widget.ViewFlipper;

import java.util.LinkedList;

/**
 * Search-box hot words flipping one after another; a tap reports the word's URL.
 */
public class HomeViewFlipper extends ViewFlipper {
    /**
     * Read at click time, so a listener set after setData still receives clicks.
     */
    private OnFlipperItemViewClick mListener;

    public interface OnFlipperItemViewClick {
        void onItemClick(String url, int position);
    }

    public HomeViewFlipper(Context context) {
        super(context);
    }

    public HomeViewFlipper(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnFlipperItemClickListener(OnFlipperItemViewClick listener) {
        mListener = listener;
    }

    /** One item per word, words.get(i) opening urls.get(i); flips every intervalSeconds. */
    public void setData(LinkedList<String> words, final LinkedList<String> urls, int intervalSeconds) {
        // Stopping and clearing first lets setData be called again to replace the old words.
        stopFlipping();
        removeAllViews();
        // urls needs an entry for every word; a click on a word without one throws
        // IndexOutOfBoundsException.
        for (int i = 0; i < words.size(); i++) {
            // Each click handler keeps its own final index.
            final int position = i;
            TextView tv = new TextView(getContext());
            tv.setText(words.get(i));
            tv.setTextColor(Color.parseColor("#999999"));
            tv.setSingleLine();
            tv.setGravity(Gravity.CENTER_VERTICAL);
            tv.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        mListener.onItemClick(urls.get(position), position);
                    }
                }
            });
            addView(tv, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        // Seconds become milliseconds; e.g. 3 becomes 3000.
        setFlipInterval(intervalSeconds * 1000);
        // With one word or none there is nothing to flip, so flipping stays stopped.
        if (getChildCount() > 1) {
            startFlipping();
        }
    }
}
