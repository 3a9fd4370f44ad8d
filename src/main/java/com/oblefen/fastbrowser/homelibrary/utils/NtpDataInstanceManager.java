/*
 * Holds process-wide new-tab page state in one lazily created singleton: cached data beans, three
 * static data lists, display flags, saved positions, a network-state value and the current tab
 * count. Creation uses double-checked locking, and the static lists are first created there, so
 * they stay null until getInstance has run once unless a setter assigns them. Tab-count changes
 * reach listeners only through updataTabCountFromToolMgr, which pushes the count to every
 * registered IUpdateTabCount but does not store it; mCurTabCount changes only through
 * setCurTabCount.
 */
package com.oblefen.fastbrowser.homelibrary.utils;

import com.oblefen.fastbrowser.homelibrary.bean.HotBean;
import com.oblefen.fastbrowser.homelibrary.bean.SummaryDataBean;
import com.oblefen.fastbrowser.homelibrary.bean.experience.ExperienceDataBean;

import java.util.ArrayList;
import java.util.List;

public class NtpDataInstanceManager {
    /**
     * These fields are public, so code can read or write them directly without the accessors
     * below.
     */
    public ExperienceDataBean experienceDataBean;
    public HotBean hotBean;
    public SummaryDataBean summaryDataBean;
    public boolean isStartThirdMenu = false;
    public boolean isLogin = false;
    public boolean isShowNewContent = true;
    public boolean isShowAd = false;
    /**
     * Both saved positions start at 1, not 0.
     */
    public int lastPositionInExperience = 1;
    public int lastPositionInSummary = 1;
    /**
     * Stored exactly as given by setCurNetworkState; no range is checked.
     */
    public int mCurNetworkState = 0;
    public long min_time = 0;

    /**
     * Starts at 1 and is independent of the counts pushed to listeners.
     */
    private int mCurTabCount = 1;

    /**
     * volatile makes the double-checked read safe: a thread that sees a non-null instance also
     * sees everything written before it was assigned.
     */
    private static volatile NtpDataInstanceManager mInstance;
    /**
     * Static, so one set of lists is shared process-wide; the instance setters replace these
     * references for all readers and accept null.
     */
    public static List<SummaryDataBean.ExperienceDataList4> mSummaryCommonFragmentData;
    public static List<ExperienceDataBean.ExperienceDataList4> mExperienceCommonFragmentData;
    public static List<HotBean.HotDataList> mHotBeanData;

    /**
     * Plain ArrayList with no locking; adding the same listener twice makes it get each update
     * twice, and remove drops one occurrence.
     */
    private List<IUpdateTabCount> mListUpdateTabCount = new ArrayList<IUpdateTabCount>();

    public static interface IUpdateTabCount {
        public void updateTabCount(int tabCount);
    }

    private static final Object mInstanceLock = new Object();

    public static NtpDataInstanceManager getInstance() {
        // The outer check skips the lock once the instance exists; the inner check stops a second
        // thread that waited on the lock from creating another instance.
        if (mInstance == null) {
            synchronized (mInstanceLock) {
                if (mInstance == null) {
                    // The lists are created before the volatile assignment, so any thread that
                    // gets the instance also sees them non-null.
                    mSummaryCommonFragmentData = new ArrayList<>();
                    mExperienceCommonFragmentData = new ArrayList<>();
                    mHotBeanData = new ArrayList<>();
                    mInstance = new NtpDataInstanceManager();
                }
            }
        }
        return mInstance;
    }

    public void setExperienceDataBean(ExperienceDataBean experienceDataBean) {
        this.experienceDataBean = experienceDataBean;
    }

    public ExperienceDataBean getExperienceDataBean() {
        return this.experienceDataBean;
    }

    public void setCurNetworkState(int networkState) {
        this.mCurNetworkState = networkState;
    }

    public int getCurNetworkState() {
        return this.mCurNetworkState;
    }

    public void setHotBean(HotBean hotBean) {
        this.hotBean = hotBean;
    }

    public HotBean getHotBean() {
        return this.hotBean;
    }

    public void setSummaryDataBean(SummaryDataBean summaryDataBean) {
        this.summaryDataBean = summaryDataBean;
    }

    public SummaryDataBean getSummaryDataBean() {
        return this.summaryDataBean;
    }

    public void setStartThirdMenu(boolean isStartThirdMenu) {
        this.isStartThirdMenu = isStartThirdMenu;
    }

    public boolean isStartThirdMenu() {
        return isStartThirdMenu;
    }

    public void setLogin(boolean isLogin) {
        this.isLogin = isLogin;
    }

    public boolean isLogin() {
        return isLogin;
    }

    public void setShowNewContent(boolean showNewContent) {
        isShowNewContent = showNewContent;
    }

    public boolean isShowNewContent() {
        return isShowNewContent;
    }

    public void setmSummaryCommonFragmentData(List<SummaryDataBean.ExperienceDataList4> mSummaryCommonFragmentData) {
        NtpDataInstanceManager.mSummaryCommonFragmentData = mSummaryCommonFragmentData;
    }

    public void setmExperienceCommonFragmentData(List<ExperienceDataBean.ExperienceDataList4> mExperienceCommonFragmentData) {
        NtpDataInstanceManager.mExperienceCommonFragmentData = mExperienceCommonFragmentData;
    }

    public List<SummaryDataBean.ExperienceDataList4> getmSummaryCommonFragmentData() {
        return mSummaryCommonFragmentData;
    }

    public List<ExperienceDataBean.ExperienceDataList4> getmExperienceCommonFragmentData() {
        return mExperienceCommonFragmentData;
    }

    public void setmHotBeanData(List<HotBean.HotDataList> mHotBeanData) {
        NtpDataInstanceManager.mHotBeanData = mHotBeanData;
    }

    public List<HotBean.HotDataList> getmHotBeanData() {
        return mHotBeanData;
    }

    public void setMinTime(long  time) {
        this.min_time = time;
    }
    /**
     * Returns the value stored by setMinTime.
     */
    public long getMimTime() {
        return min_time;
    }

    public int getLastPositionInExperience() {
        return lastPositionInExperience;
    }

    public void setLastPositionInExperience(int lastPositionInExperience) {
        this.lastPositionInExperience = lastPositionInExperience;
    }

    public int getLastPositionInSummary() {
        return lastPositionInSummary;
    }

    public void setLastPositionInSummary(int lastPositionInSummary) {
        this.lastPositionInSummary = lastPositionInSummary;
    }

    public void setCurTabCount(int count) {
        this.mCurTabCount = count;
    }

    public int getCurTabCount() {
        return this.mCurTabCount;
    }

    /**
     * Calls listeners in registration order; a listener that adds or removes a listener during the
     * callback makes the iterator throw ConcurrentModificationException.
     */
    public void updataTabCountFromToolMgr(int count) {
        for (IUpdateTabCount update : mListUpdateTabCount) {
            update.updateTabCount(count);
        }
    }

    public void addUpdateTabCount(IUpdateTabCount updateTabCount) {
        mListUpdateTabCount.add(updateTabCount);
    }

    public void removeUpdateTabCount(IUpdateTabCount updateTabCount) {
        mListUpdateTabCount.remove(updateTabCount);
    }

    public void setShowAd(boolean isShowAd) {
        this.isShowAd = isShowAd;
    }

    public boolean isShowAd() {
        return isShowAd;
    }
}
