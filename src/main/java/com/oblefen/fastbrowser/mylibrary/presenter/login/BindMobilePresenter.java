/*
 * Sends a bind-mobile request with parameters from the caller and gives the raw response text to
 * an attached view. onCreate builds the data manager and the CompositeDisposable that bindMobile
 * uses, so it must run before any request. attachView sets the listener, which gets onSuccess or
 * onError on the main thread. onStop clears the container, which drops requests still in flight so
 * their results never reach the listener.
 */
package com.oblefen.fastbrowser.mylibrary.presenter.login;

import android.content.Context;
import android.content.Intent;

import com.oblefen.fastbrowser.mylibrary.http.MyDataManager;
import com.oblefen.fastbrowser.mylibrary.interfaces.Presenter;
import com.oblefen.fastbrowser.mylibrary.view.AttachView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.util.Map;

import okhttp3.ResponseBody;

/**
 * 绑定手机号，回调返回响应文本内容
 */
public class BindMobilePresenter implements Presenter {

    private Context mContext;
    private MyDataManager mDataManager;
    private CompositeDisposable mCompositeDisposable;

    /**
     * Holds the text read in onNext until onComplete passes it on. It is not reset between calls,
     * so a stream that completes without emitting passes the previous text, or null on the first
     * call.
     */
    private String mResponseBody;
    private AttachView<String> mYyslResponseBodyListener;

    public BindMobilePresenter(Context context) {
        this.mContext = context;
    }

    @Override
    public void onCreate() {
        mDataManager = new MyDataManager(mContext);
        mCompositeDisposable = new CompositeDisposable();
    }

    @Override
    public void onStart() {

    }

    @Override
    public void pause() {
    }

    @Override
    public void onStop() {
        // clear() disposes pending requests but leaves the container usable, so bindMobile still
        // works after onStop without another onCreate.
        mCompositeDisposable.clear();
    }

    @Override
    public void attachView(AttachView view) {
        // The raw AttachView is stored unchecked, so the view has to accept a String in onSuccess.
        mYyslResponseBodyListener = view;
    }

    @Override
    public void attachIncomingIntent(Intent intent) {
    }

    public void bindMobile(Map<String, String> params) {
        // The call runs on the io scheduler and the callbacks on the Android main thread, so the
        // listener may update the UI directly.
        mCompositeDisposable.add(mDataManager.bindMobile(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableObserver<ResponseBody>() {
                    @Override
                    public void onNext(ResponseBody responseBody) {
                        try {
                            // string() reads the whole body at once and can be consumed only once.
                            // If it throws, the error is reported and onComplete reports no
                            // success.
                            mResponseBody = responseBody.string();
                        } catch (IOException e) {
                            e.printStackTrace();
                            onError(e);
                            dispose();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (mYyslResponseBodyListener != null) {
                            mYyslResponseBodyListener.onError(e.getMessage());
                        }
                    }

                    @Override
                    public void onComplete() {
                        if (mYyslResponseBodyListener != null) {
                            mYyslResponseBodyListener.onSuccess(mResponseBody);
                        }
                    }
                }));
    }
}
