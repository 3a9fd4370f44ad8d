/*
 * Sends an HSPRequestData through HomeDataManager and hands the resulting HSPResponseModel to an
 * attached view. getHspData adds to a composite and calls a data manager that are created only in
 * onCreate, so onCreate must run first. The request runs on the io scheduler and its callbacks run
 * on the main thread. onNext stores the model, onComplete passes it to the view, and onStop
 * cancels any request still pending.
 */
package com.oblefen.fastbrowser.homelibrary.presenter.experience;

import android.content.Context;
import android.content.Intent;

import com.oblefen.fastbrowser.commonlibrary.bean.ad.HSPRequestData;
import com.oblefen.fastbrowser.commonlibrary.bean.ad.HSPResponseModel;
import com.oblefen.fastbrowser.homelibrary.base.HomeDataManager;
import com.oblefen.fastbrowser.homelibrary.interfaces.Presenter;
import com.oblefen.fastbrowser.homelibrary.view.AttachView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

public class HspPresenter implements Presenter {

    private final Context context;
    /**
     * Set by attachView; while it is null, neither success nor error is reported.
     */
    private AttachView<HSPResponseModel> mHSPDataListener;
    /**
     * Holds the latest emitted model until onComplete reads it, and is not reset between requests.
     */
    private HSPResponseModel mHSPResponseModel;
    private CompositeDisposable mCompositeDisposable;
    private HomeDataManager mDataManager;


    public HspPresenter(Context context) {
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
    public void onStop() {
        // Cancels pending work but keeps the composite open for later getHspData calls.
        mCompositeDisposable.clear();
    }

    @Override
    public void pause() {

    }

    @Override
    public void attachView(AttachView view) {
        mHSPDataListener = view;
    }

    @Override
    public void attachIncomingIntent(Intent intent) {

    }


    public void getHspData(HSPRequestData hspRequestData) {
        mCompositeDisposable.add(
                mDataManager.getHspData(hspRequestData)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeWith(new DisposableObserver<HSPResponseModel>() {
                            @Override
                            public void onNext(HSPResponseModel hspResponseModel) {
                                HspPresenter.this.mHSPResponseModel = hspResponseModel;
                            }

                            @Override
                            public void onError(Throwable e) {
                                if (mHSPDataListener != null) {
                                    mHSPDataListener.onError(e.getMessage());
                                }
                            }

                            @Override
                            public void onComplete() {
                                if (mHSPDataListener != null) {
                                    // Reached only after a normal completion; a failed request
                                    // ends in onError instead.
                                    mHSPDataListener.onSuccess(mHSPResponseModel);
                                }
                            }
                        })
        );
    }
}
