/*
 * Fetches child categories as a ChildrenCategoryModel from HomeDataManager and passes the result
 * to an attached view. onCreate creates the data manager and the CompositeDisposable, so it must
 * run before getChildrenCategoryData. The request subscribes on the io scheduler, delivers its
 * callbacks on the main thread, and is tracked in the composite so that onStop can cancel it.
 * onNext stores the emitted model, and onComplete forwards the stored model.
 */
package com.oblefen.fastbrowser.homelibrary.presenter.instructions;

import android.content.Context;
import android.content.Intent;

import com.oblefen.fastbrowser.homelibrary.base.HomeDataManager;
import com.oblefen.fastbrowser.homelibrary.bean.instructions.ChildrenCategoryModel;
import com.oblefen.fastbrowser.homelibrary.interfaces.Presenter;
import com.oblefen.fastbrowser.homelibrary.view.AttachView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.util.Map;

/**
 * Describe: 说明书子集分类获取
 */
public class ChildrenCategoryPresenter implements Presenter {


    private HomeDataManager mDataManager;
    private Context context;
    private CompositeDisposable compositeDisposable;
    /**
     * Assigned by attachView; while it is null, the success and error callbacks do nothing.
     */
    private AttachView<ChildrenCategoryModel> childrenCategoryListener;
    /**
     * Written in onNext and read in onComplete. It is not cleared between requests, so a
     * completion without any emission passes the earlier value, or null.
     */
    private ChildrenCategoryModel childrenCategoryModel;

    public ChildrenCategoryPresenter(Context context) {
        this.context = context;
    }

    @Override
    public void onCreate() {
        mDataManager = new HomeDataManager(context);
        compositeDisposable = new CompositeDisposable();
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onStop() {
        // Disposes pending requests while leaving the composite reusable for later calls.
        compositeDisposable.clear();
    }

    @Override
    public void pause() {

    }

    @Override
    public void attachView(AttachView view) {
        childrenCategoryListener = view;
    }

    @Override
    public void attachIncomingIntent(Intent intent) {

    }

    /**
     * Must follow onCreate, because compositeDisposable and mDataManager are null before it runs.
     */
    public void getChildrenCategoryData(Map<String, String> requestParam) {

        compositeDisposable.add(
                mDataManager.getChildrenCategoryData(requestParam)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeWith(new DisposableObserver<ChildrenCategoryModel>() {
                            @Override
                            public void onNext(ChildrenCategoryModel childrenCategoryModel) {
                                // The onNext parameter has the same name as the field, so the
                                // assignment is qualified with ChildrenCategoryPresenter.this to
                                // reach the field.
                                ChildrenCategoryPresenter.this.childrenCategoryModel = childrenCategoryModel;
                            }

                            @Override
                            public void onError(Throwable e) {
                                if (childrenCategoryListener != null) {
                                    // Forwards only the exception message.
                                    childrenCategoryListener.onError(e.getMessage());
                                }
                            }

                            @Override
                            public void onComplete() {
                                if (childrenCategoryListener != null) {
                                    childrenCategoryListener.onSuccess(
                                            ChildrenCategoryPresenter.this.childrenCategoryModel);
                                }
                            }
                        })
        );
    }
}
