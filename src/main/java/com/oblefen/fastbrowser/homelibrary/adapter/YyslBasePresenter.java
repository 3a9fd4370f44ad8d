/*
 * Runs network requests for its view and reports each result as text. onCreate must be called
 * before any request, because it creates the data manager and the CompositeDisposable that
 * request() uses. Each request is subscribed on the RxJava io scheduler and observed on the
 * Android main thread, and its subscription goes into the composite so that onStop can cancel it.
 * The body text reaches the view's onSuccess, and failures reach its onError.
 */
package com.oblefen.fastbrowser.homelibrary.adapter;

import android.content.Context;
import android.content.Intent;

import com.oblefen.fastbrowser.commonlibrary.base.account.AccountHelper;
import com.oblefen.fastbrowser.homelibrary.base.HomeDataManager;
import com.oblefen.fastbrowser.homelibrary.interfaces.Presenter;
import com.oblefen.fastbrowser.homelibrary.view.AttachView;

import java.io.IOException;
import java.util.Map;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;
import okhttp3.ResponseBody;

/**
 * Version check and removal of browsed instructions; the attached view gets the response text.
 */
public class YyslBasePresenter implements Presenter {

    private Context mContext;
    private HomeDataManager mDataManager;
    private CompositeDisposable mCompositeDisposable;
    /**
     * Raw-typed in attachView, so the view is assumed to take String results. It may be null, and
     * then results are dropped.
     */
    private AttachView<String> mAttachView;

    public YyslBasePresenter(Context context) {
        mContext = context;
    }

    @Override
    public void onCreate() {
        mDataManager = new HomeDataManager(mContext);
        mCompositeDisposable = new CompositeDisposable();
    }

    @Override
    public void attachView(AttachView attachView) {
        mAttachView = attachView;
    }

    @Override
    public void attachIncomingIntent(Intent intent) {
    }

    @Override
    public void onStart() {
    }

    @Override
    public void pause() {
    }

    @Override
    public void onStop() {
        // clear disposes all pending requests but leaves the container usable, so requests started
        // after onStop still run.
        mCompositeDisposable.clear();
    }

    public void checkVersionInfo(String url) {
        request(mDataManager.checkVersionInfo(url));
    }

    /**
     * The account parameters go into the query, params (all, tids) into the form body.
     */
    public void removeBrowserHistoryList(Map<String, String> params) {
        request(mDataManager.removeBrowserHistoryList(AccountHelper.get().getYlmfReuqestParamMap(), params));
    }

    /**
     * Adding the subscription to the composite ties it to onStop. Without that, a response could
     * reach the view after the screen stops.
     */
    private void request(Observable<ResponseBody> observable) {
        mCompositeDisposable.add(observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableObserver<ResponseBody>() {
                    // Holds the body text from onNext until onComplete hands it to the view. If no
                    // onNext arrives, onSuccess receives null.
                    private String mResponse;

                    @Override
                    public void onNext(ResponseBody responseBody) {
                        try {
                            // OkHttp's string() reads the whole body into memory.
                            mResponse = responseBody.string();
                        } catch (IOException e) {
                            e.printStackTrace();
                            // The read failure is reported as an error, and dispose then cancels
                            // the upstream so no onComplete follows it with a null response.
                            onError(e);
                            dispose();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // If no view is attached, the error is dropped. The message passed on may
                        // be null for exceptions that have none.
                        if (mAttachView != null) {
                            mAttachView.onError(e.getMessage());
                        }
                    }

                    @Override
                    public void onComplete() {
                        if (mAttachView != null) {
                            mAttachView.onSuccess(mResponse);
                        }
                    }
                }));
    }
}
