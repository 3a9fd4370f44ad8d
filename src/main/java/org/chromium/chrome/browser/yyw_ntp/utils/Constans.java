/*
 * Builds the endpoint URLs that the new-tab-page code requests, one static method per endpoint.
 * Most methods read CommonHelper's environment value on every call: the value 1 selects the test
 * host, and any other value selects the production host. Several methods also append the string
 * from LocationMgr.getLocInfoForAd() at call time, so the URL reflects the location at that
 * moment. Most results end in a query key, '?' or '/', and the caller appends the value. A few
 * methods return fixed URLs that ignore the environment.
 */
package org.chromium.chrome.browser.yyw_ntp.utils;

import org.chromium.chrome.browser.yyw.helper.CommonHelper;
import org.chromium.chrome.browser.yyw.location.LocationMgr;

/**
 * All members are static, so callers use the class directly and never hold an instance.
 */
public class Constans {

    /**
     * Twenty items per page. It is a non-final static, so each read sees whatever value it
     * currently holds.
     */
    public static int PAGER_SIZE = 20;
    /**
     * Seven days in milliseconds: 24*60*60*1000 = 86,400,000 per day, times 7 = 604,800,000. The
     * product is computed in int arithmetic before widening to long. That works because it stays
     * below Integer.MAX_VALUE (2,147,483,647), but a larger factor would overflow before the
     * widening.
     */
    public static long REFRESH_DELAY = 24 * 60 * 60 * 1000 * 7; // 7 days;

    //ad
    public static String getUrlAdvertisment() {
        // The environment is read on every call, not cached, so a changed setting applies to the
        // next URL built. Only the exact value 1 picks the test host.
        boolean isTestOrDevEnv = (CommonHelper.get().getEnvironment() == 1);
        String urlAdvertismentBase = isTestOrDevEnv ? "http://portal-rc.example/q/api/1.0/android/2.0/getIndexCake?location="
            : "https://portal.example/q/api/1.0/android/2.0/getIndexCake?location=";
        // The location string is appended as returned, right after 'location=', so this URL is
        // complete and needs no more parameters.
        return urlAdvertismentBase + LocationMgr.instance().getLocInfoForAd();
    }

    /**
     * Returns a prefix ending in 'time=', so the caller must append the time value.
     */
    public static String getUrlCheckExpUpdate() {
        boolean isTestOrDevEnv = (CommonHelper.get().getEnvironment() == 1);
        String urlUpdate = isTestOrDevEnv ? "http://portal-rc.example/j/api/1.0/android/2.0/checkUpdateCates?time="
            : "https://portal.example/j/api/1.0/android/2.0/checkUpdateCates?time=";
        return urlUpdate;
    }

    /**
     * Same shape as getUrlCheckExpUpdate, but under the s path segment instead of j.
     */
    public static String getUrlCheckSummaryUpdate() {
        boolean isTestOrDevEnv = (CommonHelper.get().getEnvironment() == 1);
        String urlUpdate = isTestOrDevEnv ? "http://portal-rc.example/s/api/1.0/android/2.0/checkUpdateCates?time="
            : "https://portal.example/s/api/1.0/android/2.0/checkUpdateCates?time=";
        return urlUpdate;
    }

    /**
     * A complete URL with nothing to append, unlike the cates and search builders that follow.
     */
    public static String getUrlToolboxHome() {
        boolean isTestOrDevEnv = (CommonHelper.get().getEnvironment() == 1);
        String urlToolbox = isTestOrDevEnv ? "http://portal-rc.example/g/api/1.0/android/2.0/home"
            : "https://portal.example/g/api/1.0/android/2.0/home";
        return urlToolbox;
    }

    /**
     * Ends in 'cate_id=', so the caller appends the category id.
     */
    public static String getUrlToolboxCate() {
        boolean isTestOrDevEnv = (CommonHelper.get().getEnvironment() == 1);
        String urlToolbox = isTestOrDevEnv ? "http://portal-rc.example/g/api/1.0/android/2.0/cates?cate_id="
            : "https://portal.example/g/api/1.0/android/2.0/cates?cate_id=";
        return urlToolbox;
    }

    /**
     * Ends in 'search=', so the caller appends the search text.
     */
    public static String getUrlToolboxSearch() {
        boolean isTestOrDevEnv = (CommonHelper.get().getEnvironment() == 1);
        String urlToolboxSearch = isTestOrDevEnv ? "http://portal-rc.example/g/api/1.0/android/2.0/search?search="
            : "https://portal.example/g/api/1.0/android/2.0/search?search=";
        return urlToolboxSearch;
    }

    /**
     * Appends the location at call time, like getUrlAdvertisment, so the result is complete.
     */
    public static String getUrlExperienceCate() {
        boolean isTestOrDevEnv = (CommonHelper.get().getEnvironment() == 1);
        String urlExperienceCate = isTestOrDevEnv ? "http://portal-rc.example/j/api/1.0/android/2.0/categories?location="
            : "https://portal.example/j/api/1.0/android/2.0/categories?location=";
        return urlExperienceCate + LocationMgr.instance().getLocInfoForAd();
    }

    /**
     * Same shape as getUrlExperienceCate, but under the s path segment.
     */
    public static String getUrlSummaryCate() {
        boolean isTestOrDevEnv = (CommonHelper.get().getEnvironment() == 1);
        String urlExperienceCate = isTestOrDevEnv ? "http://portal-rc.example/s/api/1.0/android/1.0/categories?location="
            : "https://portal.example/s/api/1.0/android/1.0/categories?location=";
        return urlExperienceCate + LocationMgr.instance().getLocInfoForAd();
    }

    /**
     * A complete URL; this method adds no parameters.
     */
    public static String getUrlSaveSort() {
        boolean isTestOrDevEnv = (CommonHelper.get().getEnvironment() == 1);
        String urlSaveSort = isTestOrDevEnv ? "http://portal-rc.example/z/api/1.0/android/2.0/saveCates"
            : "https://portal.example/z/api/1.0/android/2.0/saveCates";
        return urlSaveSort;
    }

    /**
     * A complete URL; this method adds no parameters.
     */
    public static String getUrlUserCate() {
        boolean isTestOrDevEnv = (CommonHelper.get().getEnvironment() == 1);
        String urlUserCate = isTestOrDevEnv ? "http://portal-rc.example/z/api/1.0/android/2.0/getUseCate"
            : "https://portal.example/z/api/1.0/android/2.0/getUseCate";
        return urlUserCate;
    }

    /**
     * Ends in 'keyword=', so the caller appends the keyword.
     */
    public static String getUrlExperienceSearch() {
        boolean isTestOrDevEnv = (CommonHelper.get().getEnvironment() == 1);
        String SummarySearch = isTestOrDevEnv ? "http://portal-rc.example/j/api/1.0/android/1.0/search?keyword="
            : "https://portal.example/j/api/1.0/android/1.0/search?keyword=";
        return SummarySearch;
    }

    /**
     * Ends in 'keyword=' under the s segment; the caller appends the keyword.
     */
    public static String getUrlSummarySearch() {
        boolean isTestOrDevEnv = (CommonHelper.get().getEnvironment() == 1);
        String SummarySearch = isTestOrDevEnv ? "http://portal-rc.example/s/api/1.0/android/1.0/search?keyword="
            : "https://portal.example/s/api/1.0/android/1.0/search?keyword=";
        return SummarySearch;
    }

    /**
     * Unlike the other builders, the location sits in the middle of the query and the prefix ends
     * in '&q='. The caller appends the search text after it.
     */
    public static String getUrlMixSearch() {
        boolean isTestOrDevEnv = (CommonHelper.get().getEnvironment() == 1);
        // getLocInfoForAd() is called once per call, inside whichever branch of the conditional
        // runs.
        String MixSearch = isTestOrDevEnv
            ? "http://portal-rc.example/q/api/1.0/android/1.0/search?location="
                + LocationMgr.instance().getLocInfoForAd() + "&q="
            : "https://portal.example/q/api/1.0/android/1.0/search?location="
                + LocationMgr.instance().getLocInfoForAd() + "&q=";
        return MixSearch;
    }

    /**
     * Ends in '/', so the caller appends a path segment rather than a query value.
     */
    public static String getUrlExperienceList() {
        boolean isTestOrDevEnv = (CommonHelper.get().getEnvironment() == 1);
        String ExperienceList = isTestOrDevEnv ? "http://portal-rc.example/j/api/1.0/android/1.0/topics/"
            : "https://portal.example/j/api/1.0/android/1.0/topics/";
        return ExperienceList;
    }

    /**
     * Ends in '/', so the caller appends a path segment.
     */
    public static String getUrlSummaryList() {
        boolean isTestOrDevEnv = (CommonHelper.get().getEnvironment() == 1);
        String SummaryList = isTestOrDevEnv ? "http://portal-rc.example/s/api/1.0/android/1.0/specList/"
            : "https://portal.example/s/api/1.0/android/1.0/specList/";
        return SummaryList;
    }

    /**
     * Ends in 'q=', so the caller appends the search text.
     */
    public static String getSearchContainKeywordUrl() {
        boolean isTestOrDevEnv = (CommonHelper.get().getEnvironment() == 1);
        String containUrl = isTestOrDevEnv ? "http://portal-rc.example/p/search?q="
            : "http://portal.example/p/search?q=";
        return containUrl;
    }

    /**
     * A complete URL with no parameter to append.
     */
    public static String getUrlControlCityConfigure() {
        boolean isTestOrDevEnv = (CommonHelper.get().getEnvironment() == 1);
        String urlConfig = isTestOrDevEnv ? "http://portal-rc.example/q/api/1.0/android/2.0/getSystem"
            : "http://portal.example/q/api/1.0/android/2.0/getSystem";
        return urlConfig;
    }

    /**
     * A complete URL with no parameter to append.
     */
    public static String getUrlBusinessList() {
        boolean isTestOrDevEnv = (CommonHelper.get().getEnvironment() == 1);
        String urlConfig = isTestOrDevEnv ? "http://portal-rc.example/q/api/1.0/android/2.0/getComList"
            : "http://portal.example/q/api/1.0/android/2.0/getComList";
        return urlConfig;
    }

    /**
     * Ends in 'tid=', so the caller appends that id.
     */
    public static String getUrlToolboxUsefulNum() {
        boolean isTestOrDevEnv = (CommonHelper.get().getEnvironment() == 1);
        String urlUrl = isTestOrDevEnv ? "http://portal-rc.example/g/api/1.0/android/2.0/quantity?tid="
            : "https://portal.example/g/api/1.0/android/2.0/quantity?tid=";
        return urlUrl;
    }

    /**
     * Ends in a bare '?', so the caller appends the whole query string, key and value pairs
     * included.
     */
    public static String getUrlMakeUseful() {
        boolean isTestOrDevEnv = (CommonHelper.get().getEnvironment() == 1);
        String urlUrl = isTestOrDevEnv ? "http://portal-rc.example/z/api/1.0/android/2.0/markUseful?"
            : "https://portal.example/z/api/1.0/android/2.0/markUseful?";
        return urlUrl;
    }

    /**
     * Ends in a bare '?', like getUrlMakeUseful; the caller supplies the full query string.
     */
    public static String getUrlMarkFav() {
        boolean isTestOrDevEnv = (CommonHelper.get().getEnvironment() == 1);
        String urlUrl = isTestOrDevEnv ? "http://portal-rc.example/z/api/1.0/android/2.0/markFav?"
            : "https://portal.example/z/api/1.0/android/2.0/markFav?";
        return urlUrl;
    }

    /**
     * Fixed URL. The environment is not checked, so test and production builds get the same
     * address.
     */
    public static String getUrlSoftwareHome() {
        return "http://m.software.example";
    }

    /**
     * A complete URL with no parameter to append.
     */
    public static String getHotCityUrl() {
        boolean isTestOrDevEnv = (CommonHelper.get().getEnvironment() == 1);
        String urlConfig = isTestOrDevEnv ? "http://portal-rc.example/q/api/1.0/ios/2.0/getHotCity"
            : "http://portal.example/q/api/1.0/ios/2.0/getHotCity";
        return urlConfig;
    }

    /**
     * Ends in '?'; the caller appends the query string.
     */
    public static String getComcateUrl() {
        boolean isTestOrDevEnv = (CommonHelper.get().getEnvironment() == 1);
        String urlConfig = isTestOrDevEnv
                ? "http://portal-rc.example/q/api/1.0/android/2.4.0/get_com_cate?"
                : "http://portal.example/q/api/1.0/android/2.4.0/get_com_cate?";
        return urlConfig;
    }

    /**
     * Ends in '?'; the caller appends the query string.
     */
    public static String getComListUrl() {
        boolean isTestOrDevEnv = (CommonHelper.get().getEnvironment() == 1);
        String urlConfig = isTestOrDevEnv
                ? "http://portal-rc.example/q/api/1.0/ios/2.4.0/getComList?"
                : "http://portal.example/q/api/1.0/ios/2.4.0/getComList?";
        return urlConfig;
    }

    /**
     * Fixed URL that ignores the environment setting.
     */
    public static String getYywAccesstokenSettingUrl() {
        return "https://my.portal.example/app/portal/upcloudkey";
    }

    /**
     * Fixed URL that ignores the environment setting; it pairs with getYywAccesstokenSettingUrl on
     * the same host.
     */
    public static String getYywAccesstokenGettingUrl() {
        return "https://my.portal.example/app/portal/getcloudkey";
    }

    /**
     * Ends in '?'; the caller appends the query string.
     */
    public static String getAuthorInfoUrl() {
        boolean isTestOrDevEnv = (CommonHelper.get().getEnvironment() == 1);
        String urlConfig = isTestOrDevEnv
                ? "http://portal-rc.example/q/api/1.0/ios/2.4.0/getAuthorInfo?"
                : "http://portal.example/q/api/1.0/ios/2.4.0/getAuthorInfo?";
        return urlConfig;
    }

    /**
     * A complete URL, with the host picked by environment as in the other builders.
     */
    public static String getUrlAddMore() {
        boolean isTestOrDevEnv = (CommonHelper.get().getEnvironment() == 1);
        String urlHome = isTestOrDevEnv ? "http://portal-rc.example/g/home" : "http://portal.example/g/home";
        return urlHome;
    }

    /**
     * The host prefix is chosen first and ends in 'location='.
     */
    public static String getUrlHot() {
        boolean isTestOrDevEnv = (CommonHelper.get().getEnvironment() == 1);
        String urlHot = isTestOrDevEnv ? "http://portal-rc.example/q/api/1.0/android/1.0/hots?location="
            : "https://portal.example/q/api/1.0/android/1.0/hots?location=";
        // The location is appended in a second step. The result is the chosen prefix followed
        // directly by whatever getLocInfoForAd() returns on this call.
        urlHot = urlHot + LocationMgr.instance().getLocInfoForAd();
        return urlHot;
    }
}
