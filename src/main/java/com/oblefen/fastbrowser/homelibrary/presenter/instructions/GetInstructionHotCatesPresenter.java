/*
 * Fetches the hot instruction categories through HomeDataManager on an IO thread and hands the
 * result to an attached view on the main thread. onCreate must run before getInstructionHotCates,
 * because it builds both the data manager and the disposable container that the fetch uses. The
 * last item the stream emits is kept in a field and delivered only when the stream completes.
 * Errors pass on only the exception message, and with no view attached both outcomes are dropped.
 */
package com.oblefen.fastbrowser.homelibrary.presenter.instructions;

import android.content.Context;
import android.content.Intent;

import com.oblefen.fastbrowser.homelibrary.base.HomeDataManager;
import com.oblefen.fastbrowser.homelibrary.bean.instructions.InstrucitonHotCateModel;
import com.oblefen.fastbrowser.homelibrary.interfaces.Presenter;
import com.oblefen.fastbrowser.homelibrary.view.AttachView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

public class GetInstructionHotCatesPresenter implements Presenter {
    private final Context mContext;
    private CompositeDisposable mCompositeDisposable;
    private AttachView<InstrucitonHotCateModel> mYyslResponseBodyListener;
    /**
     * Written by onNext and read by onComplete; it is never reset, so a request that completes
     * without emitting reports the previous request's value, or null on the first call.
     */
    private InstrucitonHotCateModel mResponseBody;
    private HomeDataManager mDataManager;

    public GetInstructionHotCatesPresenter(Context context) {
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
        // clear() disposes every pending request but leaves the container usable, so
        // getInstructionHotCates still works after onStop.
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
        // The raw AttachView is stored unchecked, so the attached view must accept an
        // InstrucitonHotCateModel or onSuccess fails with a ClassCastException.
        mYyslResponseBodyListener = attachView;
    }

    public void getInstructionHotCates() {
        // Throws NullPointerException if called before onCreate, since mDataManager and
        // mCompositeDisposable are still null.
        mCompositeDisposable.add(mDataManager.getInstructionHotCates()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableObserver<InstrucitonHotCateModel>() {
                    @Override
                    public void onNext(InstrucitonHotCateModel instrucitonHotCateModel) {
                        mResponseBody = instrucitonHotCateModel;


                    }

                    @Override
                    public void onError(Throwable e) {
                        if (mYyslResponseBodyListener != null) {
                            mYyslResponseBodyListener.onError(e.getMessage());
                        }
                    }

                    @Override
                    public void onComplete() {
                        if (mYyslResponseBodyListener != null) {
                            mYyslResponseBodyListener.onSuccess(mResponseBody);
                        }
                    }
                }));
    }
}
