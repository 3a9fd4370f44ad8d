/*
 * Pairs a typed success result and a failure message, each tagged with methodType.
 */
package com.oblefen.fastbrowser.widget.interfaces;

/**
 * @Description: 统一的回调处理
 */

public interface OnCallBackListener {
    <Q> void onSuccess(Q bean, String methodType);

    void onFailed(String methodType, String errorResultMsg);
}
