/*
 * Backs a ViewPager with a caller-supplied list of fragments, and page n shows the fragment at
 * index n. FragmentPagerAdapter asks getItem for each page and getCount for how many pages exist.
 */
package com.oblefen.fastbrowser.homelibrary.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * Pages of the home view pager, one fragment each.
 */
public class HomePagerAdapter extends FragmentPagerAdapter {

    /**
     * The list is stored by reference, not copied, so the caller's later changes to it change the
     * pages the adapter reports.
     */
    private List<Fragment> mFragments;

    public HomePagerAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        mFragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return mFragments.get(position);
    }

    @Override
    public int getCount() {
        // A null list gives zero pages.
        return mFragments == null ? 0 : mFragments.size();
    }
}
