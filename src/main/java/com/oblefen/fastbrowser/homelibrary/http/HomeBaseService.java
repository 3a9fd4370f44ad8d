/*
 * Declares the home module's Retrofit GET calls for the category list, the map list, the business
 * list and the unread notice count. Each takes its whole query string as a map, so callers build
 * the parameters, and each returns a cold Flowable that sends nothing until subscribed.
 * HomeRetrofitUtils.getRetrofit creates the implementation of this interface.
 */
package com.oblefen.fastbrowser.homelibrary.http;

import com.oblefen.fastbrowser.commonlibrary.bean.RequestCallBackBean;
import com.oblefen.fastbrowser.homelibrary.bean.MyMessageNotifyUnreadCountBean;
import com.oblefen.fastbrowser.homelibrary.bean.local.CityBusinessListNewBannerBean;
import com.oblefen.fastbrowser.homelibrary.bean.local.CityBusinessListNewBean;
import com.oblefen.fastbrowser.homelibrary.bean.local.CityBusinessSortNewBean;

import java.util.List;
import java.util.Map;

import io.reactivex.Flowable;
import retrofit2.http.GET;
import retrofit2.http.QueryMap;

/**
 * Home calls answered in the RequestCallBackBean wrapper, for HomeRetrofitUtils.requestCallBack.
 */
public interface HomeBaseService {

    /**
     * The paths are relative, so Retrofit resolves them against the base URL of the instance from
     * RetrofitBaseUtils.getBaseRetrofit.
     */
    @GET("q/api/1.0/android/3.9.9/get_com_cate")
    Flowable<RequestCallBackBean<List<CityBusinessSortNewBean>>> getComCate(@QueryMap Map<String, Object> params);

    @GET("q/api/1.0/android/3.9.9/getMapList")
    Flowable<RequestCallBackBean<List<CityBusinessListNewBannerBean>>> getMapList(@QueryMap Map<String, Object> params);

    @GET("q/api/1.0/android/3.9.9/getComList")
    Flowable<RequestCallBackBean<CityBusinessListNewBean>> getComList(@QueryMap Map<String, Object> params);

    /**
     * This call sits under the n/ prefix, unlike the other three calls, which use q/.
     */
    @GET("n/api/1.0/android/3.9.9/getUnreadCount")
    Flowable<RequestCallBackBean<MyMessageNotifyUnreadCountBean>> getNewNotifyUnreadCount(@QueryMap Map<String, Object> params);
}
