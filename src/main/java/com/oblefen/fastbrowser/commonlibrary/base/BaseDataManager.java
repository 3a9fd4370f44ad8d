/*
 * Gives callers one typed method per server request, each handing its parameters to the matching
 * ApiService call. Every method except setDeviceToken also passes VERSION as the version segment.
 */
package com.oblefen.fastbrowser.commonlibrary.base;

import android.content.Context;

import com.oblefen.fastbrowser.commonlibrary.bean.SplashAdInfo;
import com.oblefen.fastbrowser.commonlibrary.bean.SystemControlModel;
import com.oblefen.fastbrowser.commonlibrary.bean.UrlBlackListModel;
import com.oblefen.fastbrowser.commonlibrary.http.ApiService;
import com.oblefen.fastbrowser.commonlibrary.http.RetrofitBaseUtils;

import io.reactivex.Observable;

import java.util.Map;

import okhttp3.ResponseBody;

/**
 * Facade over ApiService on the app's base Retrofit; fills the version path segment with "3.9.9".
 * The returned Observables request on subscribe.
 */
public class BaseDataManager {
    /**
     * One value for every versioned call, so changing it moves all of them at once.
     */
    private static final String VERSION = "3.9.9";
    private Context context;
    private ApiService mApiService;

    public BaseDataManager(Context context) {
        this.context = context;
        // Each instance builds its own service on the shared base Retrofit from RetrofitBaseUtils.
        mApiService = RetrofitBaseUtils.getBaseRetrofit().create(ApiService.class);
    }

    public Observable<SplashAdInfo> getUrlAdvertisment(Map<String, String> params) {
        return mApiService.getUrlAdvertisment(VERSION, params);
    }

    public Observable<SystemControlModel> getSystemControlUrl(Map<String, String> params) {
        return mApiService.getSystemControlUrl(VERSION, params);
    }

    public Observable<ResponseBody> addGrade(Map<String, Object> params) {
        return mApiService.addGrade(VERSION, params);
    }

    public Observable<UrlBlackListModel> getUrlBlackList() {
        return mApiService.getUrlBlackList(VERSION);
    }

    public Observable<ResponseBody> markFav(Map<String, String> queryMap, Map<String, String> fieldMap) {
        return mApiService.markFav(VERSION, queryMap, fieldMap);
    }

    public Observable<ResponseBody> integralAdd(Map<String, Object> params) {
        return mApiService.integralAdd(VERSION, params);
    }

    /**
     * Passes no version segment, unlike the other methods.
     */
    public Observable<ResponseBody> setDeviceToken(Map<String, Object> params) {
        return mApiService.setDeviceToken(params);
    }
}
