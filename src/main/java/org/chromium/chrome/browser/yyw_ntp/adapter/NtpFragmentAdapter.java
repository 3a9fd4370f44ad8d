/*
 * Feeds new-tab-page fragments to a FragmentPagerAdapter, taking each tab's title from a list that
 * runs parallel to the fragment list.
 */
package org.chromium.chrome.browser.yyw_ntp.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

import org.chromium.chrome.browser.ChromeApplication;
import org.chromium.chrome.browser.preferences.ChromePreferenceManager;

/**
 * desc : adapter for the ntp fragments and set City name..
 */

public class NtpFragmentAdapter extends FragmentPagerAdapter{

    private List<? extends Fragment> mFragments;
    private FragmentManager mFragmentManager;
    private List<String> mFragmentTitles;
    private ChromePreferenceManager preferenceManager;

    /**
     * When the "com_open" preference is 1 and a "本地" title exists, the last title is set to "本地",
     * which assumes that tab is the last one. notifyDataSetChanged then lets the pager refresh its
     * titles.
     */
    public void updataCityName(String cityName){
        boolean isEquals = preferenceManager.getCurSelCity().equals(preferenceManager.getLastestLocCity());
        if(!isEquals){
            String last_loc_city = preferenceManager.getCurSelCity();
        }
        int comStatus = (Integer)ChromePreferenceManager.getInstance(ChromeApplication.getApplication())
                .get("com_open",0);
        if(comStatus == 1 && mFragmentTitles.contains("本地")){
            mFragmentTitles.set(mFragmentTitles.size() -1, "本地");
        }
        notifyDataSetChanged();
    }

    public NtpFragmentAdapter(List<? extends Fragment> mFragments, FragmentActivity activity,
                               List<String> fragmentTiles) {
        super(activity.getSupportFragmentManager());
        preferenceManager = ChromePreferenceManager.getInstance(activity);
        this.mFragments = mFragments;
        mFragmentManager = activity.getSupportFragmentManager();
        // A null title list becomes an empty one, so getPageTitle falls back to an empty string.
        if(fragmentTiles!=null){
            this.mFragmentTitles = fragmentTiles;
        }else {
            this.mFragmentTitles = new ArrayList<>();
        }
    }

    @Override
    public int getCount() {
        // A null fragment list gives zero pages.
        return mFragments  == null?0: mFragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {   //item的名字
        // Once any title exists, there must be at least as many titles as fragments, or
        // get(position) throws.
        return mFragmentTitles.size()>0?mFragmentTitles.get(position):"";
    }

    @Override
    public Fragment getItem(int position) {
        return mFragments.get(position);
    }
}
