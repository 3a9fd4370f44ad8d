/*
 * Reads an OkHttp response body from an RxJava stream as text and reports to an AttachView: onNext
 * keeps the text, onComplete passes it to onSuccess, and onError passes the error message.
 */
package com.oblefen.fastbrowser.mylibrary.interfaces;

import com.oblefen.fastbrowser.mylibrary.view.AttachView;

import io.reactivex.observers.DisposableObserver;

import java.io.IOException;

import okhttp3.ResponseBody;

public class MyDisposableObserver extends DisposableObserver<ResponseBody> {
    private String responseString;
    private final AttachView<String> listener;

    /**
     * The given responseString is what onSuccess receives if the stream completes without
     * delivering a body.
     */
    public MyDisposableObserver(String responseString, AttachView<String> listener) {
        this.responseString = responseString;
        this.listener = listener;
    }

    @Override
    public void onNext(ResponseBody responseBody) {
        try {
            // If reading fails, the error is reported and onComplete reports no success.
            responseString = responseBody.string();
        } catch (IOException e) {
            e.printStackTrace();
            onError(e);
            dispose();
        }
    }

    @Override
    public void onError(Throwable e) {
        if (listener != null) {
            listener.onError(e.getMessage());

        }
    }

    @Override
    public void onComplete() {
        if (listener != null)
            listener.onSuccess(responseString);
    }
}
