/*
 * Loads a city model for the city selector and hands it to the attached view. onCreate creates the
 * data manager and the disposable container, so it must run before getSelectorCities; calling the
 * request first fails on a null field. The request runs on the io scheduler and its callbacks on
 * the Android main thread. onNext keeps the item and onComplete passes it to the view, while
 * onStop cancels any request still running.
 */
package com.oblefen.fastbrowser.homelibrary.presenter;

import android.content.Context;
import android.content.Intent;

import com.oblefen.fastbrowser.homelibrary.base.HomeDataManager;
import com.oblefen.fastbrowser.homelibrary.bean.CityModel;
import com.oblefen.fastbrowser.homelibrary.interfaces.Presenter;
import com.oblefen.fastbrowser.homelibrary.view.AttachView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

public class SelectorCityPresenter implements Presenter {

    private final Context mContext;
    private HomeDataManager mDataManager;
    private AttachView<CityModel> mSelectorCityListener;
    /**
     * Holds the item from onNext until onComplete delivers it. The field outlives each request, so
     * a stream that completes without emitting hands the view null on first use, or the model left
     * by an earlier request.
     */
    private CityModel mCityModel;
    private CompositeDisposable mCompositeDisposable;

    public SelectorCityPresenter(Context context) {
        mContext = context;
    }

    @Override
    public void onCreate() {
        mDataManager = new HomeDataManager(mContext);
        mCompositeDisposable = new CompositeDisposable();
    }

    @Override
    public void onStart() {

    }

    @Override
    public void attachIncomingIntent(Intent intent) {

    }

    @Override
    public void onStop() {
        // clear disposes the tracked requests but, unlike dispose, leaves the container usable, so
        // requests made after onStop are still added and tracked.
        mCompositeDisposable.clear();
    }

    @Override
    public void pause() {

    }

    @Override
    public void attachView(AttachView view) {
        // The raw AttachView is stored in a field typed for CityModel without a check. If no view
        // is attached, both callbacks below skip it and the result is dropped.
        mSelectorCityListener = view;
    }

    public void getSelectorCities() {
        mCompositeDisposable.add(mDataManager.getSelectorCities().subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).subscribeWith(new DisposableObserver<CityModel>() {
            @Override
            public void onNext(CityModel cityModel) {
                mCityModel = cityModel;
            }

            @Override
            public void onError(Throwable throwable) {
                if (mSelectorCityListener != null) {
                    // toString gives the exception class name followed by its message, so the view
                    // gets readable text even when getMessage would return null.
                    mSelectorCityListener.onError(throwable.toString());
                }
            }

            @Override
            public void onComplete() {
                if (mSelectorCityListener != null) {
                    mSelectorCityListener.onSuccess(mCityModel);
                }
            }
        }));
    }
}
