/*
 * Declares the HTTP endpoints that HomeDataManager calls as a Retrofit interface, where each
 * method becomes one request whose result arrives through an RxJava Observable. Most paths carry a
 * {versionName} segment, and some also have a leading {sign} or {type} segment or trailing
 * {keyword}, {sid} or {searchType} segments, all filled from @Path arguments. @QueryMap maps
 * become query strings, while @FieldMap maps become form bodies on @FormUrlEncoded POSTs. A path
 * starting with "/" resolves from the host root of the base URL, and one without it is appended to
 * the base URL's path. Absolute URLs, whether annotated or passed through @Url, replace the base
 * URL.
 */
package com.oblefen.fastbrowser.homelibrary.base;

import com.oblefen.fastbrowser.commonlibrary.bean.ad.HSPRequestData;
import com.oblefen.fastbrowser.commonlibrary.bean.ad.HSPResponseModel;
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

import retrofit2.http.Body;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

public interface HomeUseService {

    /**
     * 这里被用于获取City编号
     *
     * @param city
     * @return
     */
    @GET("/x/api/1.0/android/{versionName}/getCityAreaid")
    Observable<CityWeatherCodeModel> getCityWeatherCode(@Path("versionName") String versionName,
                                                        @Query("city") String city);

    /**
     * 不管切换城市还是清除城市，都要调用
     *
     * @return
     */
    @GET("/x/api/1.0/android/{versionName}/indexGetWeather")
    Observable<WeatherModel> getHomeWeather(@Path("versionName") String versionName,
                                            @Query("areaid") String areaid);

    /**
     * 检查是否是注册会员
     */
    @GET("/v/api/3.6/android/{versionName}/isSign")
    Observable<ResponseBody> getWebAdUrl(@Path("versionName") String versionName,
                                         @QueryMap Map<String, String> parmas);

    /**
     * 3.6首页刷新数据入口
     *
     * @return
     */
    @GET("/x/api/1.0/android/{versionName}/indexGetTools")
    Observable<IndexApisModel> getIndexApis_V36(@Path("versionName") String versionName,
                                                @QueryMap Map<String, String> parmas);

    /**
     * 公车列表
     *
     * @return
     */
    @GET("q/api/1.0/android/{versionName}/getComList")
    Observable<ResponseBody> getComList(@Path("versionName") String versionName,
                                        @QueryMap Map<String, String> parmas);


    /**
     * 热词
     *
     * @return
     */
    @GET("/q/api/1.0/android/{versionName}/hotWord")
    Observable<HotWordsModel_V36> getHotWords(@Path("versionName") String versionName,
                                              @QueryMap Map<String, String> parmas);

    /**
     * 更新我的工具使用状态
     * fromType{0:首页Tools,1:搜索结果页图标 }
     * status{0:取消使用 ,1:正在使用 （生效） }
     *
     * @return
     */
    @FormUrlEncoded
    @POST("/g/api/1.0/android/{versionName}/updateUserTools")
    Observable<ResponseBody> updateUserTools(@Path("versionName") String versionName,
                                             @QueryMap Map<String, String> parmas,
                                             @FieldMap Map<String, String> fieldMap);


    /**
     * 获取经验谈的频道列表
     *
     * @return
     */
    @GET("/x/api/1.0/android/{versionName}/expGroupList")
    Observable<ExpGroupListModel> getExpGroupList(@Path("versionName") String versionName,
                                                  @QueryMap Map<String, String> parmas);


    /**
     * 参数：province，city
     *
     * @param city["City":"邵阳","Province":"湖南"]
     * @return
     */
    @GET("q/api/1.0/android/{versionName}/get_com_cate")
    Observable<ResponseBody> getComCate(@Path("versionName") String versionName,
                                        @Query("city") String city);

    /**
     * 城市选择器获取城市列表
     *
     * @return
     */
    @GET("/q/api/1.0/android/{versionName}/listSystemRegion")
    Observable<CityModel> getSelectorCities(@Path("versionName") String versionName);

    /**
     * 热门地区
     *
     * @return
     */
    @GET("q/api/1.0/android/{versionName}/getHotCity")
    Observable<ResponseBody> getHotCity(@Path("versionName") String versionName);

    /**
     * 经验谈一级列表
     *
     * @return
     */
    @GET("/x/api/1.0/android/{versionName}/expIndexs")
    Observable<ExpIndexsModel> getExpIndexs(@Path("versionName") String versionName);


    /**
     * 1 我订阅的
     * 2 我的关注
     * 3 我的收藏
     * 4 频道下目录列表加载数据
     * 5 资讯列表
     * 参数：
     *
     * @return
     */
    @GET("/x/api/1.0/android/{versionName}/expGroupInfo")
    Observable<ExpGroupModel> getExpGroupData(@Path("versionName") String versionName,
                                              @QueryMap Map<String, String> parmas);


    /**
     * 取消订阅经验谈
     * 参数：needMember
     *
     * @return
     */
    @GET("x/api/1.0/android/{versionName}/unCateSubscribe")
    Observable<SimpleCommonModel> unSubjectExp(@Path("versionName") String versionName,
                                               @QueryMap Map<String, String> parmas);


    /**
     * 订阅经验谈（专栏、频道各种订阅）
     * 参数：needMember
     *
     * @return
     */
    @GET("x/api/1.0/android/{versionName}/cateSubscribe")
    Observable<SimpleCommonModel> subjectExp(@Path("versionName") String versionName,
                                             @QueryMap Map<String, String> parmas);


    /**
     * 取消收藏经验谈使用tid
     * 参数：needCode
     * member
     * ins（d1）
     * tid:资讯id
     *
     * @return
     */
    @GET("x/api/1.0/android/{versionName}/unSubscribe")
    Observable<SimpleCommonModel> expUnCollection(@Path("versionName") String versionName,
                                                  @QueryMap Map<String, String> parmas);


    /**
     * 收藏经验谈
     * 参数：needMember
     *
     * @return
     */
    @GET("x/api/1.0/android/{versionName}/expSubscribe")
    Observable<SimpleCommonModel> expCollection(@Path("versionName") String versionName,
                                                @QueryMap Map<String, String> parmas);


    /**
     * 是否显示小红点
     *
     * @return
     */
    @GET("n/api/1.0/android/{versionName}/setNoticeRed")
    Observable<ResponseBody> setNoticeRed(@Path("versionName") String versionName,
                                          @QueryMap Map<String, String> parmas);


    /**
     * 其他工具验证通用：168同城、传真、户口、网管、空调、拔草、手机壁纸
     * 参数：needCode
     * member
     * ins（）
     * areaCode（短信）
     * phone（短信）
     *
     * @return
     */
    @FormUrlEncoded
    @POST("app/114la/checksms")
    Observable<ResponseBody> checkSms(@FieldMap Map<String, String> parmas);


    /**
     * 广告统计上报
     *
     * @return
     */
    @GET()
    Observable<ResponseBody> dealAdTracking(@Url String url);

    /**
     * 经验谈-跳转推荐内容页
     * 参数：{"id":"8"}
     *
     * @return
     */
    @GET("q/api/1.0/android/{versionName}/recommend")
    Observable<HotBean> getExpRecommendData(@Path("versionName") String versionName,
                                            @QueryMap Map<String, String> parmas);


    /**
     * v36搜索-热词-跳转列表
     *
     * @param sign    两个值都可以：q,w
     * @param keyword v36搜索-热词文本
     * @param sid     v36搜索-热词与资讯Id
     * @return
     */
    @GET("{sign}/api/1.0/android/{versionName}/{keyword}/{sid}")
    Observable<HotBean> getHotBeanData(@Path("versionName") String versionName,
                                       @Path("sign") String sign,
                                       @Path("keyword") String keyword,
                                       @Path("sid") String sid,
                                       @QueryMap Map<String, String> parmas);


    /**
     * 通用获取带图资讯列表--在自动风格下分专题/专栏/方法三种
     * 对应上面HotBean的category, n1:专题 a1:专栏,m1:方法
     * 对应上面HotBean的categoryId
     * 参数：category,categoryId
     *
     * @return
     */
    @GET("j/api/1.0/android/{versionName}/catesTopics")
    Observable<HotBean> getCatesTopicsData(@Path("versionName") String versionName,
                                           @QueryMap Map<String, String> parmas);


    /**
     * 广告列表图片
     *
     * @return
     */
    @GET("i/api/1.0/android/{versionName}/index")
    Observable<BannerModel> getHomeBanner(@Path("versionName") String versionName);

    /**
     * 经验谈banner图片
     *
     * @return
     */
    @GET("i/api/1.0/android/{versionName}/topics")
    Observable<BannerModel> getExperBannerData(@Path("versionName") String versionName);


    /**
     * Because the endpoint is an absolute URL, the base URL of whichever Retrofit built the proxy
     * is ignored for this call. The HSPRequestData argument is serialized into the POST body by
     * that Retrofit's request converter, and the reply is parsed into HSPResponseModel. No version
     * segment is involved.
     */
    @POST("https://api.adxhi.com/frontend/api/ad/pull")
    Observable<HSPResponseModel> getHspAdData(@Body HSPRequestData requestData);


    /**
     * 分类信息分类
     *
     * @return
     */
    @GET("{sign}/api/1.0/android/{versionName}/categories")
    Observable<ResponseBody> getCategories(@Path("sign") String sign,
                                           @Path("versionName") String versionName,
                                           @QueryMap Map<String, String> parmas);


    /**
     * webIndex
     *
     * @return
     */
    @GET("/q/api/1.0/android/{versionName}/specIndexBrowserList")
    Observable<InstructionsAllHistoryModel> getSpecIndexBrowserList(@Path("versionName") String versionName,
                                                                    @QueryMap Map<String, String> parmas);

    /**
     * 说明书Banner数据
     *
     * @return
     */
    @GET("/q/api/1.0/android/{versionName}/manualMap")
    Observable<InstrucitonBannerModel> getInstructionBanners(@Path("versionName") String versionName);

    /**
     * 说明书-推荐品牌
     *
     * @param parmas
     * @return
     */
    @GET("/q/api/1.0/android/{versionName}/recommendBrand")
    Observable<InstructionBrandModel> getRecommendBrand(@Path("versionName") String versionName,
                                                        @QueryMap Map<String, String> parmas);

    /**
     * 说明书-热门分类
     *
     * @return
     */
    @GET("/j/api/1.0/android/{versionName}/hotCategories")
    Observable<InstrucitonHotCateModel> getInstructionHotCates(@Path("versionName") String versionName);


    /**
     * 说明书---品牌列表
     *
     * @return
     */
    @GET("/q/api/1.0/android/{versionName}/brandList")
    Observable<InstructionBrandModel> getInstructionBrandList(@Path("versionName") String versionName,
                                                              @QueryMap Map<String, String> parmas);


    /**
     * 版本升级查询
     *
     * @param url
     * @return
     */
    @GET()
    Observable<ResponseBody> checkVersionInfo(@Url String url);

    /**
     * 消息中心未读小tip
     *
     * @return
     */
    @GET("/n/api/1.0/android/{versionName}/getUnreadCount")
    Observable<ResponseBody> getNotifyUnreadCount(@Path("versionName") String versionName,
                                                  @QueryMap Map<String, String> parmas);


    /**
     * 浏览器历史列表（包括我的收藏）
     *
     * @param params
     */
    @GET("/q/api/1.0/android/{versionName}/specBrowserList")
    Observable<ResponseBody> getSpecBrowserList(@Path("versionName") String versionName,
                                                @QueryMap Map<String, String> params);


    /**
     * * 获取说明书详情官方数据详情
     * 刷新说明书
     *
     * @param params
     * @return
     */
    @GET("/q/api/1.0/android/{versionName}/specIndex")
    Observable<ResponseBody> getSpecIndex(@Path("versionName") String versionName,
                                          @QueryMap Map<String, String> params);


    /**
     * 获取最新的收录说明书
     */
    @GET("/q/api/1.0/android/{versionName}/specMore")
    Observable<ResponseBody> getSpecMore(@Path("versionName") String versionName,
                                         @QueryMap Map<String, String> parmas);


    /**
     * 删除浏览器历史记录
     *
     * @return
     */
    @FormUrlEncoded
    @POST("/q/api/1.0/android/{versionName}/del_browser")
    Observable<ResponseBody> removeBrowserHistoryList(@Path("versionName") String versionName,
                                                      @QueryMap Map<String, String> parmas, @FieldMap Map<String, String> parmas2);


    /**
     * 删除用户品牌记录
     *
     * @return
     */
    @FormUrlEncoded
    @POST("/q/api/1.0/android/{versionName}/delUserBrand")
    Observable<ResponseBody> removeUserBrandHistoryList(@Path("versionName") String versionName,
                                                      @QueryMap Map<String, String> parmas, @FieldMap Map<String, String> parmas2);


    /**
     * 用户品牌列表
     *
     * @return
     */
    @GET("/q/api/1.0/android/{versionName}/userBrand")
    Observable<ResponseBody> getUserBrand(@Path("versionName") String versionName,
                                          @QueryMap Map<String, String> parmas);


    /**
     * 自设分享链接列表
     *
     * @return
     */
    @FormUrlEncoded
    @POST("z/api/1.0/android/{versionName}/saveCates")
    Observable<ResponseBody> getUrlSaveSort(@Path("versionName") String versionName,
                                            @FieldMap Map<String, String> parmas);

    /**
     * 获取推荐品牌（热门品牌）
     *
     * @return
     */
    @GET("/q/api/1.0/android/{versionName}/cateBrand")
    Observable<InstructionBrandModel> getCateBrand(@Path("versionName") String versionName,
                                                   @QueryMap Map<String, String> parmas);


    /**
     * 获取说明书子目录列表
     *
     * @return
     */
    @GET("s/api/1.0/android/{versionName}/childrenCategories")
    Observable<ChildrenCategoryModel> getChildrenCategories(@Path("versionName") String versionName,
                                                            @QueryMap Map<String, String> parmas);

    /**
     * 获取特定说明书案例说明书集合
     *
     * @return
     */
    @GET("/s/api/1.0/android/{versionName}/specChildrenList")
    Observable<FilterInstructionModel> getInstrucChildrenList(@Path("versionName") String versionName,
                                                              @QueryMap Map<String, String> parmas);


    /**
     * 获取更多说明书案例数据
     *
     * @return
     */
    @GET("/s/api/1.0/android/{versionName}/moreCateSpecList")
    Observable<FilterInstructionModel> getMoreCateInstrucList(@Path("versionName") String versionName,
                                                              @QueryMap Map<String, String> parmas);


    /**
     * 获取热词
     *
     * @return
     */
    @GET("http://h5.suggest.example/unionsug.php")
    Observable<ResponseBody> getHotWord(@Query("wd") String wd);


    /**
     * 混合搜索
     *
     * @param type
     * @return
     */
    @GET("{type}/api/1.0/android/{versionName}/{searchType}")
    Observable<ResponseBody> getUrlMixSearch(@Path("type") String type,
                                             @Path("versionName") String versionName,
                                             @Path("searchType") String searchType,
                                             @QueryMap Map<String, String> parmas);
}
