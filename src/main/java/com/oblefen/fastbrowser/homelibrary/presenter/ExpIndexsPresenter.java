/*
 * Loads the experience-index model from the home data manager and reports it to an attached view.
 * onCreate builds the data manager and the disposable container, so it must come before
 * getExpIndexs or onStop. The request runs on the io scheduler and results come back on the main
 * thread. onNext keeps the latest model and onComplete passes it on. onStop disposes any requests
 * still pending.
 */
package com.oblefen.fastbrowser.homelibrary.presenter;

import android.content.Context;
import android.content.Intent;

import com.oblefen.fastbrowser.homelibrary.base.HomeDataManager;
import com.oblefen.fastbrowser.homelibrary.bean.experience.ExpIndexsModel;
import com.oblefen.fastbrowser.homelibrary.interfaces.Presenter;
import com.oblefen.fastbrowser.homelibrary.view.AttachView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

/**
 * 功能：实现体验服务的类
 */

public class ExpIndexsPresenter implements Presenter {

    private Context context;
    private HomeDataManager mDataManager;
    private CompositeDisposable mCompositeDisposable;
    /**
     * Shared by all requests and never cleared, so it can still hold the result of an earlier
     * call.
     */
    private ExpIndexsModel mExpIndexsModel;

    private AttachView<ExpIndexsModel> mExpIndexsListener;

    public ExpIndexsPresenter(Context context) {
        this.context = context;
    }

    public void onCreate() {
        mDataManager = new HomeDataManager(context);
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
        // Disposes pending requests while leaving the container ready for new ones.
        mCompositeDisposable.clear();
    }

    @Override
    public void attachIncomingIntent(Intent intent) {

    }

    @Override
    public void attachView(AttachView view) {
        // May be left null. Each callback checks it first, so a result that arrives with no view
        // attached is dropped.
        mExpIndexsListener = view;
    }

    public void getExpIndexs() {

        mCompositeDisposable.add(
                mDataManager.getExpIndexs()
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeWith(new DisposableObserver<ExpIndexsModel>() {
                            @Override
                            public void onNext(ExpIndexsModel etInfoModel) {
                                mExpIndexsModel = etInfoModel;
                            }

                            @Override
                            public void onError(Throwable e) {
                                if (mExpIndexsListener != null) {
                                    // Sends the throwable's own message, which can be null for
                                    // exceptions created without one.
                                    mExpIndexsListener.onError(e.getMessage());
                                }
                            }

                            @Override
                            public void onComplete() {
                                if (mExpIndexsListener != null) {

                                    // The model is not checked here. If nothing was emitted, the
                                    // view receives null or the value left by an earlier request.
                                    mExpIndexsListener.onSuccess(mExpIndexsModel);
                                }
                            }
                        }));

    }
}
