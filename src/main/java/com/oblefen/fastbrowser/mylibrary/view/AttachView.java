/*
 * Result callback: onSuccess receives typed data, and onError receives a message string.
 */
package com.oblefen.fastbrowser.mylibrary.view;

public interface AttachView<T> {

    void onSuccess(T data);

    void onError(String msg);

}
