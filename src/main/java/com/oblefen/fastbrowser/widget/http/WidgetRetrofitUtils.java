/*
 * Builds the widget API service once from the common base Retrofit instance and caches it in a
 * static field. Requests built on that service are passed with a tag and a listener to the shared
 * base callback handler, which does the subscribing and reporting.
 */
package com.oblefen.fastbrowser.widget.http;

import com.oblefen.fastbrowser.commonlibrary.http.RetrofitBaseUtils;
import com.oblefen.fastbrowser.commonlibrary.interfaces.RequestCallBackListener;

import io.reactivex.Flowable;

/**
 * @Description: Retrofit请求接口
 */

public class WidgetRetrofitUtils {

    /**
     * 所有网络请求service
     */
    private static WidgetBaseService sWidgetBaseService;

    /**
     * 获取WidgetBaseService
     */
    public static WidgetBaseService getWidgetRetrofit() {
        // Created on the first call and reused afterwards, so callers share one service proxy.
        if (sWidgetBaseService == null) {
            sWidgetBaseService = RetrofitBaseUtils.getBaseRetrofit().create(WidgetBaseService.class);
        }
        return sWidgetBaseService;
    }

    /**
     * 针对获取信息时的网络请求的回调处理
     *
     * @param flowable
     * @param tag
     * @param requestCallBackListener
     */
    public static void requestCallBack(Flowable flowable, String tag, RequestCallBackListener requestCallBackListener) {
        // Delegates unchanged; the tag and listener go straight to the base handler.
        RetrofitBaseUtils.requestBaseCallBack(flowable, tag, requestCallBackListener);
    }

}
