/*
 * Receives results from RetrofitBaseUtils.requestBaseCallBack, each tagged with the caller's
 * callTag.
 */
package com.oblefen.fastbrowser.commonlibrary.interfaces;

public interface RequestCallBackListener<Q> {
    void onSuccess(Q entity, String callTag);

    void onFailed(String message, String callTag);
}
