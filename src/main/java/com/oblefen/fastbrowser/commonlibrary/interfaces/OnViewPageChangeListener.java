/*
 * Implements ViewPager.OnPageChangeListener with empty methods, so subclasses can override only
 * the page events they need.
 */
package com.oblefen.fastbrowser.commonlibrary.interfaces;

import android.support.v4.view.ViewPager;

public class OnViewPageChangeListener implements ViewPager.OnPageChangeListener {
    @Override
    public void onPageScrolled(int i, float v, int i1) {

    }

    @Override
    public void onPageSelected(int i) {

    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }
}
