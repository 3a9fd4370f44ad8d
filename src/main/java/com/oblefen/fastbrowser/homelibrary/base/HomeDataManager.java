/*
 * Wraps the HomeUseService endpoints in one facade. The constructor builds two proxies of that
 * interface from two Retrofit instances, and each public method forwards its arguments to a single
 * interface method. Most methods fill the versionName path segment with the fixed string "3.9.9".
 * The Observables are returned unsubscribed, so no request is sent and no thread is chosen here;
 * the caller owns subscription and scheduling. checkSms is the only method that goes through the
 * user-center proxy. The fields are set once in the constructor, so methods can be called in any
 * order and repeatedly.
 */
package com.oblefen.fastbrowser.homelibrary.base;

import android.content.Context;

import com.oblefen.fastbrowser.commonlibrary.base.RetrofitHelper;
import com.oblefen.fastbrowser.commonlibrary.bean.ad.HSPRequestData;
import com.oblefen.fastbrowser.commonlibrary.bean.ad.HSPResponseModel;
import com.oblefen.fastbrowser.commonlibrary.http.RetrofitBaseUtils;
import com.oblefen.fastbrowser.homelibrary.bean.CityModel;
import com.oblefen.fastbrowser.homelibrary.bean.CityWeatherCodeModel;
import com.oblefen.fastbrowser.homelibrary.bean.HotBean;
import com.oblefen.fastbrowser.homelibrary.bean.HotWordsModel_V36;
import com.oblefen.fastbrowser.homelibrary.bean.IndexApisModel;
import com.oblefen.fastbrowser.homelibrary.bean.WeatherModel;
import com.oblefen.fastbrowser.homelibrary.bean.experience.BannerModel;
import com.oblefen.fastbrowser.homelibrary.bean.experience.ExpGroupListModel;
import com.oblefen.fastbrowser.homelibrary.bean.experience.ExpGroupModel;
import com.oblefen.fastbrowser.homelibrary.bean.experience.ExpIndexsModel;
import com.oblefen.fastbrowser.homelibrary.bean.experience.SimpleCommonModel;
import com.oblefen.fastbrowser.homelibrary.bean.instructions.ChildrenCategoryModel;
import com.oblefen.fastbrowser.homelibrary.bean.instructions.FilterInstructionModel;
import com.oblefen.fastbrowser.homelibrary.bean.instructions.InstrucitonBannerModel;
import com.oblefen.fastbrowser.homelibrary.bean.instructions.InstrucitonHotCateModel;
import com.oblefen.fastbrowser.homelibrary.bean.instructions.InstructionBrandModel;
import com.oblefen.fastbrowser.homelibrary.bean.instructions.InstructionsAllHistoryModel;

import io.reactivex.Observable;

import java.util.Map;

import okhttp3.ResponseBody;

/**
 * Each instance creates its own proxies when it is constructed, so building one needs a Context
 * for the user-center Retrofit lookup.
 */
public class HomeDataManager {

    /**
     * Built from RetrofitBaseUtils.getBaseRetrofit(). Relative endpoint paths on this proxy
     * resolve against that instance's base URL.
     */
    private HomeUseService mRetrofitService;
    /**
     * The same interface is bound to a second Retrofit, so identical annotations resolve against
     * that instance's base URL instead.
     */
    private HomeUseService mUserCenterRetrofitService;//用户中心小程序API
    private Context context;

    public HomeDataManager(Context context) {
        this.context = context;

        // create() returns a dynamic proxy. Retrofit parses each method's annotations when that
        // method is first invoked, so a malformed annotation fails at that call rather than here.
        mRetrofitService = RetrofitBaseUtils.getBaseRetrofit().create(HomeUseService.class);
        // The constructor's Context is handed to RetrofitHelper only for this lookup; the base
        // proxy above is built without it.
        mUserCenterRetrofitService = RetrofitHelper.getInstance(context).getMyRetrofit().create(HomeUseService.class);

    }

    /**
     * 查询城市拼音获取weatherCode
     *
     * @param city
     * @return
     */
    public Observable<CityWeatherCodeModel> getCityWeatherCode(String city) {
        // The city string becomes the city query parameter of getCityAreaid. Retrofit omits the
        // parameter entirely when city is null instead of sending an empty value.
        return mRetrofitService.getCityWeatherCode("3.9.9", city);
    }

    /**
     * 获取当前城市的天气信息
     *
     * @param areaid
     * @return
     */
    public Observable<WeatherModel> getWeatherInfo(String areaid) {
        // areaid is sent as a query parameter. For example, areaid "A1" builds
        // /x/api/1.0/android/3.9.9/indexGetWeather?areaid=A1.
        return mRetrofitService.getHomeWeather("3.9.9", areaid);
    }

    /**
     * 获取网站推广接口URL
     *
     * @return
     */
    public Observable<ResponseBody> getWebAdUrl(Map<String, String> params) {
        // Forwards to the isSign endpoint and returns the raw body. Each map entry becomes a query
        // parameter, and Retrofit throws IllegalArgumentException for a null map, key or value
        // when it builds the request.
        return mRetrofitService.getWebAdUrl("3.9.9", params);
    }

    /**
     * 3.6首页显示信息
     *
     * @return
     */
    public Observable<IndexApisModel> getIndexApis_V36(Map<String, String> params) {
        // Unlike the ResponseBody methods, the response here is parsed into IndexApisModel by the
        // Retrofit converter before it reaches subscribers.
        return mRetrofitService.getIndexApis_V36("3.9.9", params);
    }

    /**
     * 公车列表
     *
     * @return
     */
    public Observable<ResponseBody> getComList(Map<String, String> params) {
        // A raw ResponseBody holds the open response stream, so the subscriber must read or close
        // it.
        return mRetrofitService.getComList("3.9.9", params);
    }


    /**
     * 热词搜索,核心区数据
     *
     * @return
     */
    public Observable<HotWordsModel_V36> getHotWords(Map<String, String> params) {
        return mRetrofitService.getHotWords("3.9.9", params);
    }


    /**
     * 更新我的工具使用状态
     * fromType{0:首页Tools,1:搜索结果页图标 }
     * status{0:取消使用 ,1:正在使用 （生效） }
     *
     * @return
     */
    public Observable<ResponseBody> updateUserTools(Map<String, String> parmas, Map<String, String> parmas2) {
        // parmas goes into the query string and parmas2 into the form-encoded POST body. Swapping
        // the arguments moves fields between the URL and the body.
        return mRetrofitService.updateUserTools("3.9.9", parmas, parmas2);
    }

    /**
     * 获取经验谈的频道列表
     *
     * @return
     */
    public Observable<ExpGroupListModel> getExpGroupList(Map<String, String> parmas) {
        return mRetrofitService.getExpGroupList("3.9.9", parmas);
    }


    /**
     * 参数：province，city
     *
     * @param city["City":"邵阳","Province":"湖南"]
     * @return
     */
    public Observable<ResponseBody> getComCate(String city) {
        // The whole string is sent as one city query parameter; province and city are not split
        // into separate parameters here.
        return mRetrofitService.getComCate("3.9.9", city);
    }


    /**
     * 城市选择器获取城市列表
     *
     * @return
     */
    public Observable<CityModel> getSelectorCities() {
        // The only argument is the version segment, so every call requests the same
        // listSystemRegion path.
        return mRetrofitService.getSelectorCities("3.9.9");
    }

    /**
     * 热门地区
     *
     * @return
     */
    public Observable<ResponseBody> getHotCity() {
        return mRetrofitService.getHotCity("3.9.9");
    }


    /**
     * 经验谈一级列表
     *
     * @return
     */
    public Observable<ExpIndexsModel> getExpIndexs() {
        return mRetrofitService.getExpIndexs("3.9.9");
    }


    /**
     * 1 我订阅的
     * 2 资讯列表
     * 参数：
     *
     * @return
     */
    public Observable<ExpGroupModel> getExpGroupData(Map<String, String> params) {
        // The kind of list returned depends entirely on what the caller puts in params; this
        // method adds nothing to it.
        return mRetrofitService.getExpGroupData("3.9.9", params);
    }


    /**
     * 取消订阅经验谈
     * 参数：
     *
     * @return
     */
    public Observable<SimpleCommonModel> unSubjectExp(Map<String, String> params) {
        // Maps to the unCateSubscribe path, the counterpart of subjectExp's cateSubscribe.
        return mRetrofitService.unSubjectExp("3.9.9", params);
    }


    /**
     * 订阅经验谈（专栏、频道各种订阅）
     * 参数：needMember
     *
     * @return
     */
    public Observable<SimpleCommonModel> subjectExp(Map<String, String> params) {
        return mRetrofitService.subjectExp("3.9.9", params);
    }


    /**
     * 取消收藏经验谈使用tid
     * 参数：needCode
     * member
     * ins（d1）
     * tid:资讯id
     *
     * @return
     */
    public Observable<SimpleCommonModel> unCollectionExp(Map<String, String> params) {
        // Calls expUnCollection, which hits the unSubscribe path; collectionExp below hits
        // expSubscribe. All four subscribe and collect calls are GET requests with query
        // parameters.
        return mRetrofitService.expUnCollection("3.9.9", params);
    }


    /**
     * 收藏经验谈
     * 参数：needMember
     *
     * @return
     */
    public Observable<SimpleCommonModel> collectionExp(Map<String, String> params) {
        return mRetrofitService.expCollection("3.9.9", params);
    }

    /**
     * 是否显示消息通知小红点
     *
     * @return
     */
    public Observable<ResponseBody> setNoticeRed(Map<String, String> params) {
        // Despite the set prefix, this is a GET request that sends params as query parameters and
        // returns the raw body.
        return mRetrofitService.setNoticeRed("3.9.9", params);
    }

    /**
     * 其他工具验证通用：168同城、传真、
     *
     * @return
     */
    public Observable<ResponseBody> checkSms(Map<String, String> params) {
        // The only call routed through the user-center proxy, with no version segment. The
        // relative path is appended to that Retrofit's base URL, and params are sent as a
        // form-encoded POST body.
        return mUserCenterRetrofitService.checkSms(params);
    }

    /**
     * 广告统计上报
     *
     * @return
     */
    public Observable<ResponseBody> dealAdTracking(String url) {
        // url is passed through @Url. An absolute URL is used as given, while a relative one is
        // resolved against the base Retrofit's URL; a null url throws.
        return mRetrofitService.dealAdTracking(url);
    }


    /**
     * 跳转推荐内容页
     * 参数：{"id":"8"}
     *
     * @return
     */
    public Observable<HotBean> getExpRecommendData(Map<String, String> params) {
        return mRetrofitService.getExpRecommendData("3.9.9", params);
    }

    /**
     * @param sign    两个值都可以：q,w
     * @param keyword v36搜索-热词文本
     * @param sid     v36搜索-热词与资讯Id
     * @param params
     * @return
     */
    public Observable<HotBean> getHotBeanData(String sign, String keyword, String sid, Map<String, String> params) {
        // The version string comes before sign here to match the interface's parameter order. For
        // example, sign "q", keyword "abc" and sid "12" build q/api/1.0/android/3.9.9/abc/12, and
        // Retrofit percent-encodes the path values.
        return mRetrofitService.getHotBeanData("3.9.9",
                sign, keyword, sid, params);
    }

    /**
     * 通用获取带图资讯列表--在自动风格下分专题/专栏/方法三种
     * 对应上面HotBean的category, n1:专题 a1:专栏,m1:方法
     * 对应上面HotBean的categoryId
     * 参数：category,categoryId
     *
     * @param params
     * @return
     */
    public Observable<HotBean> getCatesTopicData(Map<String, String> params) {
        // params must carry category and categoryId as listed above; they are forwarded unchanged
        // as query parameters.
        return mRetrofitService.getCatesTopicsData("3.9.9", params);
    }

    /**
     * 广告列表banner
     *
     * @return
     */
    public Observable<BannerModel> getHomeBannerData() {
        return mRetrofitService.getHomeBanner("3.9.9");
    }

    /**
     * 经验谈banner
     *
     * @return
     */
    public Observable<BannerModel> getExpBannerData() {
        return mRetrofitService.getExperBannerData("3.9.9");
    }


    /**
     * No version segment is involved: the request object is serialized as the POST body to the
     * absolute URL declared on getHspAdData.
     */
    public Observable<HSPResponseModel> getHspData(HSPRequestData requestData) {
        return mRetrofitService.getHspAdData(requestData);
    }


    /**
     * 分类信息分类
     *
     * @return
     */
    public Observable<ResponseBody> getCategories(String sign, Map<String, String> params) {
        // The argument order differs from getHotBeanData: sign is passed first and the version
        // second, matching getCategories' signature. For example, sign "w" builds
        // w/api/1.0/android/3.9.9/categories.
        return mRetrofitService.getCategories(sign, "3.9.9", params);
    }


    /**
     * webIndex
     *
     * @return
     */
    public Observable<InstructionsAllHistoryModel> getSpecIndexBrowserList(Map<String, String> params) {
        return mRetrofitService.getSpecIndexBrowserList("3.9.9", params);
    }

    /**
     * 说明书Banner图
     *
     * @return
     */
    public Observable<InstrucitonBannerModel> getInstructionBanners() {
        // The response is converted to InstrucitonBannerModel; the spelling follows the bean class
        // name.
        return mRetrofitService.getInstructionBanners("3.9.9");
    }

    /**
     * 说明书-推荐品牌
     *
     * @param params
     * @return
     */
    public Observable<InstructionBrandModel> getRecommendBrand(Map<String, String> params) {
        return mRetrofitService.getRecommendBrand("3.9.9", params);
    }

    /**
     * 说明书-热门分类
     *
     * @return
     */
    public Observable<InstrucitonHotCateModel> getInstructionHotCates() {
        return mRetrofitService.getInstructionHotCates("3.9.9");
    }

    /**
     * 说明书---品牌列表
     *
     * @return
     */
    public Observable<InstructionBrandModel> getInstructionBrandList(Map<String, String> params) {
        return mRetrofitService.getInstructionBrandList("3.9.9", params);
    }

    /**
     * 版本升级查询
     *
     * @param url
     * @return
     */
    public Observable<ResponseBody> checkVersionInfo(String url) {
        // Works like dealAdTracking: the caller supplies the full or relative URL, and no version
        // segment is added.
        return mRetrofitService.checkVersionInfo(url);
    }

    /**
     * 获取消息中心未读tip彩蛋
     *
     * @param params
     * @return
     */
    public Observable<ResponseBody> getNotifyUnreadCount(Map<String, String> params) {
        return mRetrofitService.getNotifyUnreadCount("3.9.9", params);
    }

    /**
     * 浏览器历史列表（包括我的收藏）
     *
     * @param params
     */
    public Observable<ResponseBody> getSpecBrowserList(Map<String, String> params) {
        // The raw body is returned, so any parsing of the history and collection list happens in
        // the subscriber.
        return mRetrofitService.getSpecBrowserList("3.9.9", params);
    }

    /**
     * * 获取说明书详情官方数据详情
     * 刷新说明书
     *
     * @param params
     * @return
     */
    public Observable<ResponseBody> getSpecIndex(Map<String, String> params) {
        return mRetrofitService.getSpecIndex("3.9.9", params);
    }


    /**
     * 获取最新的收录说明书
     */
    public Observable<ResponseBody> getSpecMore(Map<String, String> params) {
        return mRetrofitService.getSpecMore("3.9.9", params);
    }


    /**
     * 删除浏览器历史记录
     *
     * @param parmas
     * @param parmas2
     * @return
     */
    public Observable<ResponseBody> removeBrowserHistoryList(Map<String, String> parmas, Map<String, String> parmas2) {
        // As in updateUserTools, the first map goes into the query string and the second into the
        // form body of the del_browser POST.
        return mRetrofitService.removeBrowserHistoryList("3.9.9", parmas, parmas2);
    }


    /**
     * 用户自设分享链接列表
     * [{"cateName":"\u524d\u6dfb\u52a0","cateId":"299"},{"cateName":"\u9ed1\u5eb7","cateId":"300"},{"cateName":"\u7ef4\u89c6\u7cfb\u5217","cateId":"301"}]
     *
     * @return
     */
    public Observable<ResponseBody> getUrlSaveSort(Map<String, String> params) {
        // Unlike the other POST calls, all of params goes into the form body and none of it into
        // the query string.
        return mRetrofitService.getUrlSaveSort("3.9.9", params);
    }


    /**
     * 说明书--获取热门品牌
     *
     * @param params
     * @return
     */
    public Observable<InstructionBrandModel> getCateBrand(Map<String, String> params) {
        return mRetrofitService.getCateBrand("3.9.9", params);
    }


    /**
     * 说明书子分类列表
     *
     * @param params
     * @return
     */
    public Observable<ChildrenCategoryModel> getChildrenCategoryData(Map<String, String> params) {
        // The manager name differs from the interface method getChildrenCategories; the request
        // goes to the childrenCategories path.
        return mRetrofitService.getChildrenCategories("3.9.9", params);
    }



    /**
     * 特定说明书-顶部刷新执行
     * @param params
     * @return
     */
    public Observable<FilterInstructionModel> getInstrucChildrenList(Map<String, String> params) {
        // Paired with getMoreCateInstrucList below. Both return FilterInstructionModel but hit
        // different paths, specChildrenList and moreCateSpecList.
        return  mRetrofitService.getInstrucChildrenList("3.9.9",params);
    }


    /**
     * 特定说明书-更多按钮--跳转到更多说明书案例界面
     * @param params
     * @return
     */
    public Observable<FilterInstructionModel> getMoreCateInstrucList(Map<String, String> params) {
        return  mRetrofitService.getMoreCateInstrucList("3.9.9",params);
    }

    /**
     * 获取热词
     *
     * @param keyword
     * @return
     */
    public Observable<ResponseBody> getHotWord(String keyword) {
        // No version segment is involved. keyword becomes the wd query parameter on an absolute
        // URL, so the base URL is ignored, and a null keyword omits wd.
        return  mRetrofitService.getHotWord(keyword);
    }

    /**
     * 混合搜索
     *
     * @param type
     * @param parmas
     * @param searchType
     * @return
     */
    public Observable<ResponseBody> getUrlMixSearch(String type, Map<String, String> parmas, String searchType) {
        // The interface expects type, version, searchType and then the map, so the arguments are
        // reordered here. For example, type "q" and searchType "s" build
        // q/api/1.0/android/3.9.9/s.
        return mRetrofitService.getUrlMixSearch(type, "3.9.9", searchType, parmas);
    }
}
