/*
 * RxJava observer that reads an OkHttp ResponseBody as text and reports the result to an
 * AttachView. onNext stores the body text, onComplete hands the stored string to onSuccess, and
 * onError hands the exception message to onError. Either callback is skipped when the listener is
 * null.
 */
package com.oblefen.fastbrowser.homelibrary.interfaces;

import com.oblefen.fastbrowser.homelibrary.view.AttachView;

import io.reactivex.observers.DisposableObserver;

import java.io.IOException;

import okhttp3.ResponseBody;

/**
 * 继承于 RXJAVA
 */
public class MyDisposableObserver extends DisposableObserver<ResponseBody> {
    private String responseString;//返回数据信息
    private final AttachView<String> listener;

    /**
     * The responseString passed in is what onComplete reports if no body was read.
     */
    public MyDisposableObserver(String responseString, AttachView<String> listener) {
        this.responseString = responseString;
        this.listener = listener;
    }

    /**
     * If reading the body fails, the error is reported and onComplete reports no success.
     */
    @Override
    public void onNext(ResponseBody value) {//接收数据，包括失败数据
        try {
            // string() reads the whole body into memory and closes it, so it can be read only
            // once.
            responseString = value.string();
        } catch (IOException e) {
            e.printStackTrace();
            onError(e);
            dispose();
        }
    }

    @Override
    public void onError(Throwable e) {//异常抛出，断网，连接失败...
        if (listener != null) {
            // getMessage() may be null, and it is passed on unchanged.
            listener.onError(e.getMessage());
        }
    }

    @Override
    public void onComplete() {//成功
        if (listener != null) {
            listener.onSuccess(responseString);
        }
    }

}
