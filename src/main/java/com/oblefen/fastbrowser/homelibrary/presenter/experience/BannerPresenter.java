/*
 * Loads banner data for either the home page or the experience section and delivers it to the
 * attached view. onCreate must be called before getBannerData because it builds the data manager
 * and the disposable container. getBannerData picks the source from its flag, and both sources
 * share one observer. That observer keeps the item from onNext and reports it in onComplete, with
 * work on the io scheduler and callbacks on the main thread. onStop clears all pending requests.
 */
package com.oblefen.fastbrowser.homelibrary.presenter.experience;

import android.content.Context;
import android.content.Intent;

import com.oblefen.fastbrowser.homelibrary.base.HomeDataManager;
import com.oblefen.fastbrowser.homelibrary.bean.experience.BannerModel;
import com.oblefen.fastbrowser.homelibrary.interfaces.Presenter;
import com.oblefen.fastbrowser.homelibrary.view.AttachView;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

public class BannerPresenter implements Presenter {

    private Context mContext;
    private HomeDataManager mDataManager;
    private CompositeDisposable mCompositeDisposable;
    private AttachView<BannerModel> mAttachViewListener;
    /**
     * Shared by requests from both sources, so whichever completes last leaves its model here. It
     * is not reset, so an empty completion reports the previous banner, or null at first.
     */
    private BannerModel mBannerModel;

    public BannerPresenter(Context context) {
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
        // Cancels banner loads still in flight. The container remains usable, so getBannerData can
        // be called again afterwards.
        mCompositeDisposable.clear();
    }

    @Override
    public void pause() {

    }

    @Override
    public void attachView(AttachView view) {
        mAttachViewListener = view;
    }

    public void getBannerData(boolean isHomePage){
        Observable<BannerModel> bannerModelObservable;
        // true selects getHomeBannerData and false selects getExpBannerData. Only the source
        // differs; scheduling and reporting are identical for both.
        if (isHomePage){
            bannerModelObservable = mDataManager.getHomeBannerData();
        }else{
            bannerModelObservable = mDataManager.getExpBannerData();
        }
        mCompositeDisposable.add(bannerModelObservable.subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).subscribeWith(new DisposableObserver<BannerModel>() {


            @Override
            public void onNext(BannerModel bannerModel) {
                mBannerModel = bannerModel;
            }

            @Override
            public void onError(Throwable throwable) {
                if (mAttachViewListener != null) {
                    // getMessage may be null; the view receives it unchanged.
                    mAttachViewListener.onError(throwable.getMessage());
                }
            }

            @Override
            public void onComplete() {
                if (mAttachViewListener != null) {
                    mAttachViewListener.onSuccess(mBannerModel);
                }
            }
        }));
    }
}
