/*
 * Lazily builds one MyBaseService from the base Retrofit and caches it statically for reuse, and
 * hands any Flowable, with its tag and listener, to RetrofitBaseUtils.requestBaseCallBack.
 */
package com.oblefen.fastbrowser.mylibrary.http;

import com.oblefen.fastbrowser.commonlibrary.http.RetrofitBaseUtils;
import com.oblefen.fastbrowser.commonlibrary.interfaces.RequestCallBackListener;

import io.reactivex.Flowable;

public class MyRetrofitUtils {

    private static MyBaseService sMyBaseService;

    public static MyBaseService getMyRetrofit() {
        if (sMyBaseService == null) {
            sMyBaseService = RetrofitBaseUtils.getBaseRetrofit().create(MyBaseService.class);
        }
        return sMyBaseService;
    }

    public static <T> void requestCallBack(Flowable flowable, String callTag, final RequestCallBackListener<T> requestCallBackListener) {
        RetrofitBaseUtils.requestBaseCallBack(flowable, callTag, requestCallBackListener);
    }

}
