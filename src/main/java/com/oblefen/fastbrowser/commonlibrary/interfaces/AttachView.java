/*
 * Carries a result or an error message back to an attached view.
 */
package com.oblefen.fastbrowser.commonlibrary.interfaces;

public interface AttachView<T> {
    void onSuccess(T data);////////连接view
    void onError(String message);///////连接view
}
