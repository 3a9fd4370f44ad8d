package com.oblefen.fastbrowser.homelibrary.view;

/**
 * Result callback for a load that yields data of type T.
 */
public interface AttachView<T> {
    /**
     * 数据加载成功
     * @param data
     */
    public void onSuccess(T data);

    /**
     * 数据加载失败
     * @param msg
     */
    public void onError(String msg);
}
