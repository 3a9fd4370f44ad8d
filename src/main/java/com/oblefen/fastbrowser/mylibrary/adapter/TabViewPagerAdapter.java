/*
 * Backs a ViewPager with a list of fragments, returning the list entry for each position and the
 * list size as the page count.
 */
package com.oblefen.fastbrowser.mylibrary.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * One page per fragment of the list, in list order.
 */
public class TabViewPagerAdapter extends FragmentPagerAdapter {

    private List<Fragment> mFragments;

    public TabViewPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        // The list is kept, not copied, so later changes to it show up as pages only after
        // notifyDataSetChanged.
        this.mFragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return mFragments.get(position);
    }

    @Override
    public int getCount() {
        return mFragments.size();
    }
}
