/*
 * Shares one YcRetrofitUtils instance taken from BaseApplication, and wraps requests so a
 * RequestCallBackListener receives either unwrapped data or an error message. requestBaseCallBack
 * subscribes through YcRetrofitUtils.requestCallBack. It then sorts each result by its
 * RequestCallBackBean code: code 0 with data succeeds, code 0 without data and any other code
 * fail, and code 99 goes to the application. Transport failures and exceptions become one fixed
 * network-error message.
 */
package com.oblefen.fastbrowser.commonlibrary.http;

import com.yc.yclibrary.YcStringUtils;
import com.yc.ycrertofitutils.YcRetrofitUtils;
import com.yc.ycrertofitutils.interfaces.OnRequestCallBackListener;
import com.oblefen.fastbrowser.commonlibrary.base.BaseApplication;
import com.oblefen.fastbrowser.commonlibrary.bean.RequestCallBackBean;
import com.oblefen.fastbrowser.commonlibrary.interfaces.RequestCallBackListener;

import io.reactivex.Flowable;

public class RetrofitBaseUtils {
    /**
     * Filled by the first getBaseRetrofit call and returned unchanged on every later call.
     */
    private static YcRetrofitUtils sRetrofitUtils;

    public static YcRetrofitUtils getBaseRetrofit() {
        if (null == sRetrofitUtils) {
            sRetrofitUtils = BaseApplication.getInstance().getRetrofitUtils();
        }
        return sRetrofitUtils;
    }

    /**
     * The caller's callTag is passed through to every listener callback, so one listener can tell
     * several requests apart.
     */
    public static  <T> void requestBaseCallBack(Flowable flowable, String callTag, final RequestCallBackListener requestCallBackListener) {
        YcRetrofitUtils.requestCallBack(flowable, callTag, new OnRequestCallBackListener<T>() {
            @Override
            public void onSuccess(T entity, String callTag) {
                try {
                    if (entity instanceof RequestCallBackBean) {
                        RequestCallBackBean model = (RequestCallBackBean) entity;
                        // Only code 0 can reach onSuccess when the entity is an envelope; its
                        // data, not the envelope, is what gets delivered.
                        if (model.getCode() == 0) {
                            if (model.getData() != null) {
                                requestCallBackListener.onSuccess(model.getData(), callTag);
                            } else {
                                // Code 0 with null data still counts as a failure, and a blank
                                // server message is replaced with a default text.
                                if (YcStringUtils.isEmpty(model.getMessage())) {
                                    model.setMessage("暂无数据");
                                }
                                requestCallBackListener.onFailed(model.getMessage(), callTag);
                            }
                        } else if (model.getCode() == 99) {
                            // For code 99 the listener gets neither onSuccess nor onFailed, so a
                            // caller waiting on it is never called back.
                            BaseApplication.getInstance().responseBodyComplete(model.getCode());
                        } else {
                            if (YcStringUtils.isEmpty(model.getMessage())) {
                                model.setMessage("暂无数据");
                            }
                            requestCallBackListener.onFailed(model.getMessage(), callTag);
                        }
                    } else {
                        // Entities that are not RequestCallBackBean, such as a raw ResponseBody,
                        // are delivered as they are, with no code check.
                        requestCallBackListener.onSuccess(entity, callTag);
                    }

                } catch (Exception e) {
                    // This also catches exceptions thrown by the listener's own onSuccess, so a
                    // listener that throws while handling data then receives onFailed as well.
                    requestCallBackListener.onFailed("网络异常,请稍后再试", callTag);
                }
            }

            @Override
            public void onFailed(String message, String callTag) {
                // The library's failure message is dropped, so every transport failure shows the
                // same text.
                requestCallBackListener.onFailed("网络异常,请稍后再试", callTag);
            }
        });
    }
}
