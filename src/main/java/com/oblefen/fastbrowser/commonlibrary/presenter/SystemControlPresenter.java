/*
 * Loads a SystemControlModel through BaseDataManager.getSystemControlUrl, using parameters
 * supplied by the caller, and hands it to an attached AttachView. onCreate creates the data
 * manager and the CompositeDisposable and must come before getSystemControl. onStop clears that
 * container, cancelling any request still running. The request runs on an IO thread and its
 * callbacks run on the Android main thread. onNext stores the model for onComplete to report.
 */
package com.oblefen.fastbrowser.commonlibrary.presenter;

import android.content.Context;
import android.content.Intent;

import com.oblefen.fastbrowser.commonlibrary.base.BaseDataManager;
import com.oblefen.fastbrowser.commonlibrary.bean.SystemControlModel;
import com.oblefen.fastbrowser.commonlibrary.interfaces.AttachView;
import com.oblefen.fastbrowser.commonlibrary.interfaces.Presenter;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.util.Map;

public class SystemControlPresenter implements Presenter {

    /**
     * Set once in the constructor and read only by onCreate.
     */
    private final Context mContext;
    private BaseDataManager mDataManager;
    private CompositeDisposable mCompositeDisposable;
    private AttachView<SystemControlModel> mSystemControlListener;
    /**
     * Last model received. It may be null, or left over from an earlier call, when the stream
     * completes without a value.
     */
    private SystemControlModel mSystemControlModel;

    public SystemControlPresenter(Context context) {
        mContext = context;
    }

    @Override
    public void onCreate() {
        mDataManager = new BaseDataManager(mContext);
        mCompositeDisposable = new CompositeDisposable();
    }

    @Override
    public void onStop() {
        mCompositeDisposable.clear();
    }

    @Override
    public void attachView(AttachView view) {
        this.mSystemControlListener = view;
    }

    @Override
    public void attachIncomingIntent(Intent intent) {
    }

    @Override
    public void onStart() {
    }

    @Override
    public void pause() {
    }

    /**
     * The caller builds the whole parameter map; nothing from AccountHelper is added here.
     */
    public void getSystemControl(Map<String, String> paramsMap) {
        mCompositeDisposable.add(
                mDataManager.getSystemControlUrl(paramsMap)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeWith(new DisposableObserver<SystemControlModel>() {
                            @Override
                            public void onNext(SystemControlModel systemControlModel) {
                                mSystemControlModel = systemControlModel;
                            }

                            @Override
                            public void onError(Throwable e) {
                                if (mSystemControlListener != null) {
                                    // Passes only the message, which may be null.
                                    mSystemControlListener.onError(e.getMessage());
                                }
                            }

                            @Override
                            public void onComplete() {
                                if (mSystemControlListener != null) {
                                    mSystemControlListener.onSuccess(mSystemControlModel);
                                }
                            }
                        }));
    }
}
