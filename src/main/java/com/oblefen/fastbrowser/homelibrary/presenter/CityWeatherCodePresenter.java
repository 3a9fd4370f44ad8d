/*
 * Fetches a weather-code model for a city code and hands it to an attached view. The request runs
 * on the io scheduler and its callbacks on the Android main thread. onNext stores the model in a
 * field and onComplete forwards it, so the view learns of success only once the stream ends.
 * onCreate must run before getCityWeatherCode or onStop, because it creates the data manager and
 * the disposable container. attachView should come before a result arrives, and onStop cancels any
 * pending request.
 */
package com.oblefen.fastbrowser.homelibrary.presenter;

import android.content.Context;
import android.content.Intent;

import com.oblefen.fastbrowser.homelibrary.base.HomeDataManager;
import com.oblefen.fastbrowser.homelibrary.bean.CityWeatherCodeModel;
import com.oblefen.fastbrowser.homelibrary.interfaces.Presenter;
import com.oblefen.fastbrowser.homelibrary.view.AttachView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

public class CityWeatherCodePresenter implements Presenter {

    private Context mContext;
    private CompositeDisposable mCompositeDisposable;
    private HomeDataManager manager;
    /**
     * Holds the last model received. It is not reset before a new request, so it keeps an earlier
     * value until onNext overwrites it.
     */
    private CityWeatherCodeModel mCityWeatherCodeModel;

    private AttachView<CityWeatherCodeModel> mCityWeatherCodeView;

    public CityWeatherCodePresenter(Context context) {
        mContext = context;
    }

    public void onCreate() {
        manager = new HomeDataManager(mContext);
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
        // clear() disposes running requests but keeps the container usable, so getCityWeatherCode
        // still works after a later start.
        mCompositeDisposable.clear();
    }

    @Override
    public void attachIncomingIntent(Intent intent) {

    }

    @Override
    public void attachView(AttachView view) {
        // The raw view is stored as AttachView<CityWeatherCodeModel>, so it must accept that model
        // type in onSuccess.
        mCityWeatherCodeView = view;
    }

    public void getCityWeatherCode(String cityCode) {
        // Each call adds one more subscription to the container, and earlier calls keep running
        // until onStop.
        mCompositeDisposable.add(
                manager.getCityWeatherCode(cityCode)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeWith(new DisposableObserver<CityWeatherCodeModel>() {
                            @Override
                            public void onNext(CityWeatherCodeModel etInfoModel) {
                                mCityWeatherCodeModel = etInfoModel;
                            }

                            @Override
                            public void onError(Throwable e) {
                                e.printStackTrace();
                                // The view receives the fixed text "error", not the throwable's
                                // message; the stack trace goes only to the log.
                                mCityWeatherCodeView.onError("error");
                            }

                            @Override
                            public void onComplete() {
                                // If no model was ever stored, the view gets neither a success nor
                                // an error.
                                if (mCityWeatherCodeModel != null) {
                                    mCityWeatherCodeView.onSuccess(mCityWeatherCodeModel);
                                }
                            }
                        }));
    }
}
