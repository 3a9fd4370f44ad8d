/*
 * Declares the HTTP endpoints the app calls, as a Retrofit interface whose implementation Retrofit
 * generates at runtime. Each method returns an RxJava Observable for one request. Most methods
 * take a versionName that fills the {versionName} path segment, and a map whose entries are sent
 * as query parameters. Typed responses are turned into the named bean classes, while ResponseBody
 * results come back as the raw body. markFav is the only POST: its query map goes into the URL and
 * its field map into a form-encoded body.
 */
package com.oblefen.fastbrowser.commonlibrary.http;

import com.oblefen.fastbrowser.commonlibrary.bean.SplashAdInfo;
import com.oblefen.fastbrowser.commonlibrary.bean.SystemControlModel;
import com.oblefen.fastbrowser.commonlibrary.bean.UrlBlackListModel;

import io.reactivex.Observable;

import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.QueryMap;

/**
 * Paths fall under three prefixes, /q, /z and /n. setDeviceToken hard-codes its version segment in
 * the path instead of taking versionName. getUrlBlackList sends no query parameters.
 */
public interface ApiService {
    /**
     * 获取splash广告
     *
     */
    @GET("/q/api/1.0/android/{versionName}/getIndexCake")
    Observable<SplashAdInfo> getUrlAdvertisment(@Path("versionName") String versionName, @QueryMap Map<String, String>map);

    /**
     * 获取系统开关数据
     */
    @GET("/q/api/1.0/android/{versionName}/getSystem")
    Observable<SystemControlModel> getSystemControlUrl(@Path("versionName") String versionName, @QueryMap Map<String, String>map);

    /**
     * 获取返回积分
     */
    @GET("/q/api/1.0/android/{versionName}/addGrade")
    Observable<ResponseBody> addGrade(@Path("versionName") String versionName, @QueryMap Map<String, Object>map);


    /**
     * 获取网址黑名单
     */
    @GET("/z/api/1.0/android/{versionName}/blackList")
    Observable<UrlBlackListModel> getUrlBlackList(@Path("versionName") String versionName);

    /**
     * 提交收藏
     */
    @FormUrlEncoded
    @POST("/z/api/1.0/android/{versionName}/markFav")
    Observable<ResponseBody> markFav(@Path("versionName") String versionName, @QueryMap Map<String, String> queryMap,
                                     @FieldMap Map<String, String> fieldParamsMap);

    /**
     * integralAdd 增加分数
     */
    @GET("/q/api/1.0/android/{versionName}/integralAdd")
    Observable<ResponseBody> integralAdd(@Path("versionName") String versionName, @QueryMap Map<String, Object> queryMap);

    /**
     * 把设备token给服务器
     */
    @GET("/n/api/1.0/android/3.9.9/setDeviceToken")
    Observable<ResponseBody> setDeviceToken(@QueryMap Map<String, Object> queryMap);
}
