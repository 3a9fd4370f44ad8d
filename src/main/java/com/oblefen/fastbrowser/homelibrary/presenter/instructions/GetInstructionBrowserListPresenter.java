/*
 * Fetches the user's instruction browsing list as an InstructionsAllHistoryModel and hands it to
 * an attached view. onCreate creates the data manager and the CompositeDisposable and must precede
 * getSpecIndexBrowserList. The request takes its parameters from AccountHelper, runs on the io
 * scheduler, and delivers its callbacks on the main thread. It is tracked in the composite so that
 * onStop can cancel it.
 */
package com.oblefen.fastbrowser.homelibrary.presenter.instructions;

import android.content.Context;
import android.content.Intent;

import com.oblefen.fastbrowser.commonlibrary.base.account.AccountHelper;
import com.oblefen.fastbrowser.homelibrary.base.HomeDataManager;
import com.oblefen.fastbrowser.homelibrary.bean.instructions.InstructionsAllHistoryModel;
import com.oblefen.fastbrowser.homelibrary.interfaces.Presenter;
import com.oblefen.fastbrowser.homelibrary.view.AttachView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

/**
 * Describe: 获取用户浏览
 */
public class GetInstructionBrowserListPresenter implements Presenter {


    private Context mContext;
    private HomeDataManager mDataManager;
    /**
     * Latest emitted history model, read by onComplete; it is kept between calls.
     */
    private InstructionsAllHistoryModel mResponseBody;
    /**
     * Assigned in attachView; while it is null, results and errors are dropped.
     */
    private AttachView<InstructionsAllHistoryModel> mYyslResponseBodyListener;
    private CompositeDisposable mCompositeDisposable;

    public GetInstructionBrowserListPresenter(Context context) {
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
        // Cancels a pending browsing-list request; the composite can be reused afterwards.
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
     * Takes no caller parameters. The request map comes from
     * AccountHelper.get().getYlmfReuqestParamMap(), which is evaluated synchronously on each call.
     */
    public void getSpecIndexBrowserList() {
        mCompositeDisposable.add(
                mDataManager.getSpecIndexBrowserList(AccountHelper.get().getYlmfReuqestParamMap())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeWith(new DisposableObserver<InstructionsAllHistoryModel>() {
                            @Override
                            public void onNext(InstructionsAllHistoryModel instructionsAllHistoryModel) {
                                mResponseBody = instructionsAllHistoryModel;
                            }

                            @Override
                            public void onError(Throwable e) {
                                if (mYyslResponseBodyListener != null) {
                                    // Only the exception message is forwarded.
                                    mYyslResponseBodyListener.onError(e.getMessage());
                                }
                            }

                            @Override
                            public void onComplete() {
                                if (mYyslResponseBodyListener != null) {
                                    // Reached only after the stream completes normally.
                                    mYyslResponseBodyListener.onSuccess(mResponseBody);
                                }
                            }
                        })
        );
    }
}
