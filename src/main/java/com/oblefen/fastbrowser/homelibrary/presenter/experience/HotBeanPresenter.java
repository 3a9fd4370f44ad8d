/*
 * Loads a HotBean from HomeDataManager through either of two requests and reports the outcome to
 * an attached AttachView. onCreate creates the data manager and the CompositeDisposable, so it
 * must run before either request method. Each request subscribes on the io scheduler, delivers its
 * callbacks on the Android main thread, and is added to the composite so that onStop can cancel
 * it. Both requests write into the same mHotBean field, and onComplete hands that field to the
 * view.
 */
package com.oblefen.fastbrowser.homelibrary.presenter.experience;

import android.content.Context;
import android.content.Intent;

import com.oblefen.fastbrowser.homelibrary.base.HomeDataManager;
import com.oblefen.fastbrowser.homelibrary.bean.HotBean;
import com.oblefen.fastbrowser.homelibrary.interfaces.Presenter;
import com.oblefen.fastbrowser.homelibrary.view.AttachView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.util.Map;

public class HotBeanPresenter implements Presenter {

    private final Context context;
    private HomeDataManager mDataManager;

    /**
     * Holds the last value from onNext of either request. The field is never reset, so a stream
     * that completes without emitting passes the previously stored value to onSuccess, or null if
     * nothing was stored.
     */
    private HotBean mHotBean;

    /**
     * Stays null until attachView is called; while it is null, both results and errors are
     * dropped.
     */
    private AttachView<HotBean> mHotBeanListener;

    private CompositeDisposable mCompositeDisposable;


    public HotBeanPresenter(Context context) {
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
        // clear disposes every pending request but, unlike dispose, leaves the container usable,
        // so requests can start again after onStop.
        mCompositeDisposable.clear();
    }

    @Override
    public void pause() {

    }

    @Override
    public void attachView(AttachView view) {
        // The raw AttachView is assigned to the typed field, so the view passed in must accept
        // HotBean results.
        mHotBeanListener = view;
    }

    @Override
    public void attachIncomingIntent(Intent intent) {

    }

    /**
     * url, qudao, id_list and requestParam are passed unchanged to HomeDataManager.getHotBeanData.
     */
    public void getHotBeanData(String url, String qudao, String id_list,
                               Map<String, String> requestParam) {
        mCompositeDisposable.add(
                mDataManager.getHotBeanData(url, qudao, id_list,
                        requestParam)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeWith(new DisposableObserver<HotBean>() {
                            @Override
                            public void onNext(HotBean hotBean) {
                                HotBeanPresenter.this.mHotBean = hotBean;
                            }

                            @Override
                            public void onError(Throwable e) {
                                if (mHotBeanListener != null) {
                                    // Only the exception message reaches the view, and it can be
                                    // null for exceptions created without one.
                                    mHotBeanListener.onError(e.getMessage());
                                }
                            }

                            @Override
                            public void onComplete() {
                                if (mHotBeanListener != null) {
                                    mHotBeanListener.onSuccess(mHotBean);
                                }
                            }
                        })
        );
    }

    /**
     * Follows the same flow as getHotBeanData but calls getCatesTopicData, and its result also
     * lands in the shared mHotBean.
     */
    public void getCatesTopicData(Map<String, String> requestParam) {
        mCompositeDisposable.add(
                mDataManager.getCatesTopicData(requestParam)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeWith(new DisposableObserver<HotBean>() {
                            @Override
                            public void onNext(HotBean hotBean) {
                                HotBeanPresenter.this.mHotBean = hotBean;
                            }

                            @Override
                            public void onError(Throwable e) {
                                if (mHotBeanListener != null) {
                                    mHotBeanListener.onError(e.getMessage());
                                }
                            }

                            @Override
                            public void onComplete() {
                                if (mHotBeanListener != null) {
                                    mHotBeanListener.onSuccess(mHotBean);
                                }
                            }
                        })
        );
    }
}
