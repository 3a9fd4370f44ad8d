/*
 * Loads instruction banners as an InstrucitonBannerModel from HomeDataManager and hands them to an
 * attached view. onCreate must be called before getInstructionBanners, because it creates the data
 * manager and the CompositeDisposable. The request runs on the io scheduler, its callbacks run on
 * the main thread, and its subscription is added to the composite so that onStop can cancel it.
 * The model from onNext is kept and passed on in onComplete.
 */
package com.oblefen.fastbrowser.homelibrary.presenter.instructions;

import android.content.Context;
import android.content.Intent;

import com.oblefen.fastbrowser.homelibrary.base.HomeDataManager;
import com.oblefen.fastbrowser.homelibrary.bean.instructions.InstrucitonBannerModel;
import com.oblefen.fastbrowser.homelibrary.interfaces.Presenter;
import com.oblefen.fastbrowser.homelibrary.view.AttachView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

/**
 * Describe: 说明书轮播
 */
public class GetInstructionBannersPresenter implements Presenter {

    private Context mContext;
    private HomeDataManager mDataManager;
    /**
     * Latest emitted banner model. It is never reset, so a completion without an emission reports
     * the older value, or null.
     */
    private InstrucitonBannerModel mResponseBody;
    /**
     * Set by attachView; while it is null, results are dropped.
     */
    private AttachView<InstrucitonBannerModel> mYyslResponseBodyListener;
    private CompositeDisposable mCompositeDisposable;

    public GetInstructionBannersPresenter(Context context) {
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
    public void onStop() {
        // Clears pending banner requests; the composite remains usable afterwards.
        mCompositeDisposable.clear();
    }

    @Override
    public void pause() {

    }

    @Override
    public void attachView(AttachView view) {
        mYyslResponseBodyListener = view;
    }

    @Override
    public void attachIncomingIntent(Intent intent) {

    }


    /**
     * Takes no arguments, so the request is defined entirely by
     * HomeDataManager.getInstructionBanners.
     */
    public void getInstructionBanners() {
        mCompositeDisposable.add(
                mDataManager.getInstructionBanners()
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeWith(new DisposableObserver<InstrucitonBannerModel>() {
                            @Override
                            public void onNext(InstrucitonBannerModel instrucitonBannerModel) {
                                mResponseBody = instrucitonBannerModel;
                            }

                            @Override
                            public void onError(Throwable e) {
                                if (mYyslResponseBodyListener != null) {
                                    // Passes only the exception message to the view.
                                    mYyslResponseBodyListener.onError(e.getMessage());
                                }
                            }

                            @Override
                            public void onComplete() {
                                if (mYyslResponseBodyListener != null) {
                                    mYyslResponseBodyListener.onSuccess(mResponseBody);
                                }
                            }
                        })
        );
    }
}
