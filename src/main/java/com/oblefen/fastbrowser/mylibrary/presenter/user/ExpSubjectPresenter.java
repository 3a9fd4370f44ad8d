/*
 * Sends one of four requests, picked by method and boolean flag, and reports the parsed
 * SimpleCommonModel to one attached view. Both public methods choose between two data-manager
 * observables and then share the same flow. Each runs on the io scheduler, delivers on the main
 * thread and keeps the last emitted model in a field. The view gets that model on completion, or
 * the exception message on error. onCreate has to run before either method, and onStop cancels
 * requests not yet finished.
 */
package com.oblefen.fastbrowser.mylibrary.presenter.user;

import android.content.Context;
import android.content.Intent;

import com.oblefen.fastbrowser.mylibrary.bean.user.SimpleCommonModel;
import com.oblefen.fastbrowser.mylibrary.http.MyDataManager;
import com.oblefen.fastbrowser.mylibrary.interfaces.Presenter;
import com.oblefen.fastbrowser.mylibrary.view.AttachView;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.util.Map;

/**
 * 订阅专题P层（决定调用订阅专题和取消订阅P层）
 */
public class ExpSubjectPresenter implements Presenter {

    /**
     * Fixed at construction and used only to build the data manager in onCreate.
     */
    private final Context context;

    private MyDataManager mDataManager;

    private CompositeDisposable mCompositeDisposable;

    /**
     * Set from a raw AttachView without a type check, so a view expecting another type only fails
     * when onSuccess delivers to it.
     */
    private AttachView<SimpleCommonModel> mSimpleCommonListener;

    /**
     * Shared by both request methods: onComplete delivers the value stored by the latest onNext of
     * either.
     */
    private SimpleCommonModel mSimpleCommonModel;

    public ExpSubjectPresenter(Context context) {
        this.context = context;
    }

    @Override
    public void attachIncomingIntent(Intent intent) {

    }

    @Override
    public void onCreate() {
        mDataManager = new MyDataManager(context);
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
        mCompositeDisposable.clear();
    }

    @Override
    public void attachView(AttachView view) {
        this.mSimpleCommonListener = view;
    }

    /**
     * 订阅 / 取消专题Presentor
     *
     * @param isExp  true 订阅专题 false 取消订阅专题
     * @param params 列表参数
     */

    public void expSubjectResult(boolean isExp, Map<String, String> params) {
        Observable<SimpleCommonModel> observable;
        // true sends the first data-manager request and false the second; both yield the same
        // model type, so one observer handles either.
        if (isExp) {
            //订阅专题
            observable = mDataManager.subjectExp(params);
        } else {
            //取消订阅专题
            observable = mDataManager.unSubjectExp(params);
        }

        mCompositeDisposable.add(observable
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableObserver<SimpleCommonModel>() {

                                   @Override
                                   public void onNext(SimpleCommonModel value) {
                                       // Only stored here, so the view gets a single callback per
                                       // request, from onComplete or onError.
                                       mSimpleCommonModel = value;
                                   }

                                   @Override
                                   public void onError(Throwable e) {
                                       if (mSimpleCommonListener != null) {
                                           mSimpleCommonListener.onError(e.getMessage());
                                       }
                                   }

                                   @Override
                                   public void onComplete() {
                                       if (mSimpleCommonListener != null) {
                                           // If the stream completes without onNext, the view
                                           // receives the model left by an earlier request, or
                                           // null.
                                           mSimpleCommonListener.onSuccess(mSimpleCommonModel);
                                       }
                                   }
                               }
                ));

    }

    /**
     * 收藏 / 取消收藏通用Presentor
     *
     * @param isCollection 收藏还是取消收藏标志位
     * @param params       参数
     */
    public void expCollectionResult(boolean isCollection, Map<String, String> params) {
        Observable<SimpleCommonModel> observable;
        // Same selection as expSubjectResult, between collectionExp and unCollectionExp.
        if (isCollection) {
            observable = mDataManager.collectionExp(params);
        } else {
            observable = mDataManager.unCollectionExp(params);
        }

        mCompositeDisposable.add(observable
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableObserver<SimpleCommonModel>() {


                                   @Override
                                   public void onNext(SimpleCommonModel value) {
                                       mSimpleCommonModel = value;
                                   }

                                   /**
                                    * Observable发生错误时调用
                                    * @param e
                                    */
                                   @Override
                                   public void onError(Throwable e) {
                                       if (mSimpleCommonListener != null) {
                                           mSimpleCommonListener.onError(e.getMessage());
                                       }
                                   }

                                   /**
                                    * Observable正常结束调用
                                    */
                                   @Override
                                   public void onComplete() {
                                       if (mSimpleCommonListener != null) {
                                           // Delivers the model last stored by onNext of either
                                           // method.
                                           mSimpleCommonListener.onSuccess(mSimpleCommonModel);
                                       }
                                   }
                               }

                ));

    }

}
