/*
 * Success and error callbacks that each also pass an int loadType along.
 */
package com.oblefen.fastbrowser.mylibrary.view;

public interface GetBrowserHistoryListView<T> {

    void onSuccess(T data,int loadType);

    void onError(String msg, int loadType);

}
