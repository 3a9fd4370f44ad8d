/*
 * Callback pair for list loads: onSuccess gets the data plus next and subCount, onError a message.
 */
package com.oblefen.fastbrowser.homelibrary.view;

public interface GetComListView<T> {
    public void onSuccess(T data, String next, int subCount);

    public void onError(String msg);
}
