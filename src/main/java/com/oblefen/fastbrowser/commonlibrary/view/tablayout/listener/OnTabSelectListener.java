package com.oblefen.fastbrowser.commonlibrary.view.tablayout.listener;

import android.view.View;

/**
 * Tab taps of a SlidingTabLayout: a new tab, or the current one again.
 */
public interface OnTabSelectListener {
    void onTabSelect(View view, int position);

    void onTabReselect(View view, int position);
}
