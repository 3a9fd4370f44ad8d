/*
 * Fetches weather for an area id and reports the resulting model to the attached view. onCreate
 * has to run first because it creates the data manager and the disposable container that
 * getWeatherInfo uses. The request subscribes on the io scheduler and delivers on the main thread.
 * The model is kept in onNext and handed over in onComplete, and onStop cancels outstanding
 * requests.
 */
package com.oblefen.fastbrowser.homelibrary.presenter;

import android.content.Context;
import android.content.Intent;

import com.oblefen.fastbrowser.homelibrary.base.HomeDataManager;
import com.oblefen.fastbrowser.homelibrary.bean.WeatherModel;
import com.oblefen.fastbrowser.homelibrary.interfaces.Presenter;
import com.oblefen.fastbrowser.homelibrary.view.AttachView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

public class WeatherPresenter implements Presenter {

    private final Context context;
    private HomeDataManager mDataManager;
    private CompositeDisposable mCompositeDisposable;
    private AttachView<WeatherModel> mWeatherListener;
    /**
     * Model carried from onNext to onComplete. It keeps its value between calls, so a completion
     * with no item reports the earlier model, or null before any has arrived.
     */
    private WeatherModel mWeatherModel;

    public WeatherPresenter(Context context) {
        this.context = context;
    }

    @Override
    public void onCreate() {
        mDataManager = new HomeDataManager(context);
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
        mCompositeDisposable.clear();
    }

    @Override
    public void pause() {

    }

    @Override
    public void attachView(AttachView view) {
        // Stored without a type check into a field typed for WeatherModel. A null or missing view
        // means results and errors are silently dropped.
        mWeatherListener = view;
    }

    /**
     * The area id goes straight to the data manager. Each call adds a new subscription, so
     * overlapping calls each report to the same view in the order they complete.
     */
    public void getWeatherInfo(String areaId) {
        mCompositeDisposable.add(mDataManager.getWeatherInfo(areaId).subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).subscribeWith(new DisposableObserver<WeatherModel>() {
            @Override
            public void onNext(WeatherModel weatherModel) {
                mWeatherModel = weatherModel;
            }

            @Override
            public void onError(Throwable throwable) {
                if (mWeatherListener != null) {
                    // The view receives getMessage, which may be null when the exception carries
                    // no message.
                    mWeatherListener.onError(throwable.getMessage());
                }
            }

            @Override
            public void onComplete() {
                if (mWeatherListener != null) {
                    mWeatherListener.onSuccess(mWeatherModel);
                }
            }
        }));
    }
}
