/*
 * Loads a filtered instruction list through HomeDataManager.getInstrucChildrenList, subscribing on
 * an IO thread and observing on the main thread. The fragment or activity must call onCreate
 * before getInstrucListData, because that is where the data manager and disposable container are
 * built. Each emitted FilterInstructionModel replaces the stored one, and only the value held at
 * completion reaches the view's onSuccess. Errors report just the message, and nothing is reported
 * if no view is attached.
 */
package com.oblefen.fastbrowser.homelibrary.presenter.instructions;

import android.content.Context;
import android.content.Intent;

import com.oblefen.fastbrowser.homelibrary.base.HomeDataManager;
import com.oblefen.fastbrowser.homelibrary.bean.instructions.FilterInstructionModel;
import com.oblefen.fastbrowser.homelibrary.interfaces.Presenter;
import com.oblefen.fastbrowser.homelibrary.view.AttachView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.util.Map;

public class InstrucListPresenter implements Presenter {

    private final Context mContext;
    private CompositeDisposable mCompositeDisposable;
    private HomeDataManager mDataManager;
    private AttachView<FilterInstructionModel> instrucListListener;
    /**
     * Kept until onComplete reads it; because it is not cleared per request, a completion with no
     * item repeats the last list or gives null.
     */
    private FilterInstructionModel responseData;

    public InstrucListPresenter(Context context) {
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
        // Disposes outstanding list requests; the container stays reusable for a later
        // getInstrucListData.
        mCompositeDisposable.clear();
    }

    @Override
    public void attachIncomingIntent(Intent intent) {

    }

    @Override
    public void pause() {

    }

    @Override
    public void attachView(AttachView attachView) {
        // Stored without a type check; the view must accept FilterInstructionModel.
        instrucListListener = attachView;
    }

    public void getInstrucListData(Map<String, String> maps) {
        // The parameter map goes straight to getInstrucChildrenList; the subscription is added so
        // onStop can dispose it.
        mCompositeDisposable.add(mDataManager.getInstrucChildrenList(maps)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableObserver<FilterInstructionModel>() {
                    @Override
                    public void onNext(FilterInstructionModel instrucListSetData) {
                        responseData = instrucListSetData;
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (instrucListListener != null) {
                            instrucListListener.onError(e.getMessage());
                        }
                    }

                    @Override
                    public void onComplete() {
                        if (instrucListListener != null) {
                            instrucListListener.onSuccess(responseData);
                        }
                    }
                }));
    }
}
