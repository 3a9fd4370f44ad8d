/*
 * Requests advertisement data for a location through BaseDataManager.getUrlAdvertisment and passes
 * the resulting SplashAdInfo to an attached AttachView. onCreate must run before the request to
 * create the data manager and the CompositeDisposable. onStop clears that container to cancel a
 * request in progress. Callbacks run on the Android main thread: onNext stores the info and
 * onComplete reports it.
 */
package com.oblefen.fastbrowser.commonlibrary.presenter;

import android.content.Context;
import android.content.Intent;

import com.oblefen.fastbrowser.commonlibrary.base.BaseDataManager;
import com.oblefen.fastbrowser.commonlibrary.bean.SplashAdInfo;
import com.oblefen.fastbrowser.commonlibrary.interfaces.AttachView;
import com.oblefen.fastbrowser.commonlibrary.interfaces.Presenter;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

public class SplashAdPresenter implements Presenter {

    private Context mContext;
    private BaseDataManager manager;
    /**
     * Unlike in the other presenters, the callbacks use this field without a null check, so
     * attachView must be called before a request finishes.
     */
    private AttachView<SplashAdInfo> mSplashAdView;
    private CompositeDisposable mCompositeDisposable;
    /**
     * Stays set after a call, so a later request that completes without emitting reports the
     * earlier info again.
     */
    private SplashAdInfo mSplashAdInfo;

    public SplashAdPresenter(Context mContext) {
        this.mContext = mContext;
    }

    @Override
    public void onCreate() {
        manager = new BaseDataManager(mContext);
        mCompositeDisposable = new CompositeDisposable();
    }

    @Override
    public void onStop() {
        mCompositeDisposable.clear();
    }

    @Override
    public void attachView(AttachView view) {
        mSplashAdView = view;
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

    /**
     * 获取url 广告图
     */
    public void getUrlAdvertisment(String position) {

        Map<String, String> params = new HashMap<>();
        // The position argument is sent unchanged as the location parameter.
        params.put("location", position);
        mCompositeDisposable.add(
                manager.getUrlAdvertisment(params)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeWith(new DisposableObserver<SplashAdInfo>() {
                            @Override
                            public void onNext(SplashAdInfo response) {
                                mSplashAdInfo = response;
                            }

                            @Override
                            public void onError(Throwable e) {
                                e.printStackTrace();
                                // The view gets the fixed text "error" instead of the exception
                                // message. The stack trace goes only to the standard error stream.
                                mSplashAdView.onError("error");
                            }

                            @Override
                            public void onComplete() {
                                // Success is reported only when some info has been stored, so a
                                // completion with no stored info sends nothing to the view.
                                if (mSplashAdInfo != null) {
                                    mSplashAdView.onSuccess(mSplashAdInfo);
                                }
                            }
                        }));
    }

}
