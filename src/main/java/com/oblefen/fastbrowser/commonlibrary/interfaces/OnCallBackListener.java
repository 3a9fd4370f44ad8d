/*
 * Generic success-or-failure callback; failure carries only a message string.
 */
package com.oblefen.fastbrowser.commonlibrary.interfaces;

public interface OnCallBackListener<T> {
    void onSuccess(T e);
    void onFailed(String message);
}
