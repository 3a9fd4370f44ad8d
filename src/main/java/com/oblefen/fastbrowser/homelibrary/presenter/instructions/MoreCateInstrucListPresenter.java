/*
 * Fetches the instruction list for the "more categories" screen via
 * HomeDataManager.getMoreCateInstrucList, with network work on an IO thread and callbacks on the
 * main thread. onCreate has to be called before getMoreCateInstrucListData to set up the data
 * manager and disposable container. The result is buffered on onNext and passed to the attached
 * view only when the stream completes; errors pass their message instead. onStop cancels any
 * request still running.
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

public class MoreCateInstrucListPresenter implements Presenter {
    private final Context mContext;
    private CompositeDisposable mCompositeDisposable;
    private HomeDataManager mDataManager;
    private AttachView<FilterInstructionModel> instrucListListener;
    /**
     * Last emitted list, reported by onComplete; it survives between requests, so an empty stream
     * reports the previous value or null.
     */
    private FilterInstructionModel responseData;

    public MoreCateInstrucListPresenter(Context context) {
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
        // clear() rather than dispose() keeps the container open for requests made after the page
        // restarts.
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
        // Unchecked assignment from a raw AttachView; a mismatched view type surfaces as a
        // ClassCastException in onSuccess.
        instrucListListener = attachView;
    }

    public void getMoreCateInstrucListData(Map<String, String> maps) {
        // NullPointerException if onCreate has not run; otherwise the map is forwarded unchanged.
        mCompositeDisposable.add(mDataManager.getMoreCateInstrucList(maps)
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
