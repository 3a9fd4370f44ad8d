/*
 * Hands out one lazily created HomeBaseService and passes its Flowables on to the shared request
 * helper in RetrofitBaseUtils.
 */
package com.oblefen.fastbrowser.homelibrary.http;

import com.oblefen.fastbrowser.commonlibrary.http.RetrofitBaseUtils;
import com.oblefen.fastbrowser.commonlibrary.interfaces.RequestCallBackListener;

import io.reactivex.Flowable;

public class HomeRetrofitUtils {

    /**
     * Set by the first getRetrofit call and reused by every later one.
     */
    private static HomeBaseService sHomeBaseService;

    public static HomeBaseService getRetrofit() {
        if (sHomeBaseService == null) {
            sHomeBaseService = RetrofitBaseUtils.getBaseRetrofit().create(HomeBaseService.class);
        }
        return sHomeBaseService;
    }

    /**
     * The Flowable is raw, so its element type is not checked against the listener's T;
     * RequestType is passed on unchanged.
     */
    public static <T> void requestCallBack(Flowable mFlowableable, String RequestType, final RequestCallBackListener<T> socketListener) {
        RetrofitBaseUtils.requestBaseCallBack(mFlowableable, RequestType, socketListener);
    }
}
