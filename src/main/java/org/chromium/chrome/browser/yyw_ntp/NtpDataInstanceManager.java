/*
 * Holds process-wide state shared by new tab page screens: cached hot, experience and summary feed
 * lists, the last positions in two of them, flags, network state and the tab count. getInstance
 * creates the single instance with double-checked locking on a volatile field. Only on that first
 * creation does it set the three static lists to empty lists. Those lists belong to the class, not
 * the instance, and setters can replace them with any list or null. Tab-count changes are pushed
 * to listeners added through addUpdateTabCount, while setCurTabCount only records the count.
 */
package org.chromium.chrome.browser.yyw_ntp;

import java.util.ArrayList;
import java.util.List;

import org.chromium.chrome.browser.yyw_ntp.bean.ExperienceDataBean;
import org.chromium.chrome.browser.yyw_ntp.bean.HotBean;
import org.chromium.chrome.browser.yyw_ntp.bean.SummaryDataBean;

public class NtpDataInstanceManager {
    /**
     * volatile so that a thread reading it outside the lock sees a fully built instance.
     */
    private static volatile NtpDataInstanceManager mInstance; //总数据源
    private static final Object mInstanceLock = new Object(); //全局锁
    /**
     * Static lists that stay null until the first getInstance call assigns empty lists.
     */
    public static List<HotBean.HotDataList> mHotBeanData;
    public static List<ExperienceDataBean.ExperienceDataList4> mExperienceCommonFragmentData
            = null;
    public static List<SummaryDataBean.ExperienceDataList4> mSummaryCommonFragmentData
            = null;
    public ExperienceDataBean experienceDataBean;
    public SummaryDataBean summaryDataBean;

    public boolean isStartThirdMenu = false;
    public boolean isLogin = false;
    public boolean isShowNewContent = true;
    public boolean isShowAd = false; //是否显示广告的开关

    /**
     * Both positions start at 1 until a setter changes them.
     */
    public int lastPositionInExperience= 1;
    public int lastPositionInSummary= 1;

    public int mCurNetworkState = 0; //网络状态

    public long min_time = 0;

    public static NtpDataInstanceManager getInstance() {
        if (mInstance == null) {
            synchronized (mInstanceLock) {
                if (mInstance == null) {
                    mSummaryCommonFragmentData = new ArrayList<SummaryDataBean.ExperienceDataList4>();
                    mExperienceCommonFragmentData = new ArrayList<ExperienceDataBean.ExperienceDataList4>();
                    mHotBeanData = new ArrayList<HotBean.HotDataList>();
                    mInstance = new NtpDataInstanceManager();
                }
            }
        }
        return mInstance;
    }

    public void setExperienceDataBean(ExperienceDataBean bean) {
        this.experienceDataBean = bean;
    }

    public ExperienceDataBean getExperienceDataBean() {
        return experienceDataBean;
    }

    public void  setCurNetworkState(int mCurNetworkState) {
        this.mCurNetworkState = mCurNetworkState;
    }

    public int getCurNetworkState() {
        return mCurNetworkState;
    }

    public void setSummaryDataBean(SummaryDataBean bean) {
        this.summaryDataBean = bean;
    }

    public SummaryDataBean getSummaryDataBean() {
        return summaryDataBean;
    }

    public void setStartThirdMenu(boolean bol) {
        this.isStartThirdMenu = bol;
    }

    /**
     * Replaces the shared static list for all users of the class, not only this instance.
     */
    public void setmSummaryCommonFragmentData(List<SummaryDataBean.ExperienceDataList4> l) {
        NtpDataInstanceManager.mSummaryCommonFragmentData = l;
    }

    public void setmExperienceCommonFragmentData(List<ExperienceDataBean.ExperienceDataList4> l) {
        NtpDataInstanceManager.mExperienceCommonFragmentData = l;
    }

    public List<SummaryDataBean.ExperienceDataList4> getmSummaryCommonFragmentData() {
        return mSummaryCommonFragmentData;
    }

    public List<ExperienceDataBean.ExperienceDataList4> getmExperienceCommonFragmentData() {
        return mExperienceCommonFragmentData;
    }

    public List<HotBean.HotDataList> getmHotBeanData() {
        return mHotBeanData;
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

    public interface IUpdateTabCount {
        public void updateTabCount(int count);
    }

    private int mCurTabCount = 1;
    /**
     * Listeners in the order they were added; adding one twice notifies it twice, and remove drops
     * only the first match.
     */
    private List<IUpdateTabCount> mListUpdateTabCount = new ArrayList<IUpdateTabCount>();

    public void setCurTabCount(int count) {
        mCurTabCount = count;
    }

    public int getCurTabCount() {
        return mCurTabCount;
    }

    /**
     * Calls each listener in the order added, without storing count; getCurTabCount changes only
     * through setCurTabCount. A listener that adds or removes itself during the loop makes the
     * list iterator throw.
     */
    public void updataTabCountFromToolMgr(int count) {
        for (IUpdateTabCount ziTmp : mListUpdateTabCount) {
            ziTmp.updateTabCount(count);
        }
    }
    
    public void addUpdateTabCount(IUpdateTabCount i) {
        mListUpdateTabCount.add(i);
    }

    public void removeUpdateTabCount(IUpdateTabCount i) {
        mListUpdateTabCount.remove(i);
    }
}
