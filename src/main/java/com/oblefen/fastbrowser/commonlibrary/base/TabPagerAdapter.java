/*
 * Serves a list of fragments to a ViewPager, each page titled by the title at the same index.
 */
package com.oblefen.fastbrowser.commonlibrary.base;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * Pages the given fragments, titled by the given titles.
 */
public class TabPagerAdapter extends FragmentPagerAdapter {
    private final List<String> mTitles;
    private final List<Fragment> mFragments;

    public TabPagerAdapter(FragmentManager fm, List<String> titles, List<Fragment> fragments) {
        super(fm);
        mTitles = titles;
        mFragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return mFragments.get(position);
    }

    @Override
    public int getCount() {
        // The page count comes from the fragment list, so the title list needs at least as many
        // entries or getPageTitle fails for the extra pages.
        return mFragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mTitles.get(position);
    }
}
