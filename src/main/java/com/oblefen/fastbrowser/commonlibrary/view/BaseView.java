package com.oblefen.fastbrowser.commonlibrary.view;

/**
 * View 父接口 of the MVP screens.
 */
public interface BaseView<T> {
    void showLoading();

    void hideLoading(boolean success);

    void onError(T error);
}
