/*
 * Requests recommended brands from HomeDataManager with caller-supplied parameters, running the
 * call on an IO thread and reporting on the main thread. onCreate builds the data manager and
 * disposable container and must precede getRecommendBrand. onStop cancels in-flight requests
 * without closing the container. The emitted InstructionBrandModel is buffered in a field and
 * handed to the attached view only on completion; failures send the exception message instead.
 */
package com.oblefen.fastbrowser.homelibrary.presenter.instructions;

import android.content.Context;
import android.content.Intent;

import com.oblefen.fastbrowser.homelibrary.base.HomeDataManager;
import com.oblefen.fastbrowser.homelibrary.bean.instructions.InstructionBrandModel;
import com.oblefen.fastbrowser.homelibrary.interfaces.Presenter;
import com.oblefen.fastbrowser.homelibrary.view.AttachView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.util.Map;

public class GetRecommendBrandPresenter implements Presenter {
    private final Context mContext;
    private CompositeDisposable mCompositeDisposable;
    private AttachView<InstructionBrandModel> mYyslResponseBodyListener;
    /**
     * Holds the most recent emitted model until onComplete delivers it; it persists across calls,
     * so an empty completion reports the earlier result or null.
     */
    private InstructionBrandModel mResponseBody;
    private HomeDataManager mDataManager;

    public GetRecommendBrandPresenter(Context context) {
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
        // Assigned unchecked from a raw AttachView; a view expecting another type fails only when
        // onSuccess is called.
        mYyslResponseBodyListener = attachView;
    }

    public void getRecommendBrand(Map<String, String> maps) {

        // The map is passed unchanged to HomeDataManager.getRecommendBrand; the request is tracked
        // so onStop can cancel it.
        mCompositeDisposable.add(mDataManager.getRecommendBrand(maps)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableObserver<InstructionBrandModel>() {
                    @Override
                    public void onNext(InstructionBrandModel instrucitonHotCateModel) {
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
                        // Runs on the main thread because of observeOn, so the view may touch UI
                        // directly.
                        if (mYyslResponseBodyListener != null) {
                            mYyslResponseBodyListener.onSuccess(mResponseBody);
                        }
                    }
                }));
    }
}
