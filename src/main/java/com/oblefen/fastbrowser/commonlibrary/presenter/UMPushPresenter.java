/*
 * Sends the account parameters plus a type through BaseDataManager.setDeviceToken and passes the
 * raw reply text to an attached AttachView<String>. onCreate must come before setDeviceToken to
 * create the data manager and the CompositeDisposable. onStop clears that container, cancelling a
 * request in flight. Callbacks run on the Android main thread. onNext reads the body into
 * mResponseBody, and onComplete reports it unless the read failed.
 */
package com.oblefen.fastbrowser.commonlibrary.presenter;

import android.content.Context;
import android.content.Intent;

import com.oblefen.fastbrowser.commonlibrary.base.BaseDataManager;
import com.oblefen.fastbrowser.commonlibrary.base.account.AccountHelper;
import com.oblefen.fastbrowser.commonlibrary.interfaces.AttachView;
import com.oblefen.fastbrowser.commonlibrary.interfaces.Presenter;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.util.Map;

import okhttp3.ResponseBody;

public class UMPushPresenter implements Presenter {

    private Context mContext;
    private BaseDataManager mDataManager;
    private CompositeDisposable mCompositeDisposable;
    /**
     * Text of the last reply read. It stays null until a body has been read.
     */
    private String mResponseBody;
    private AttachView<String> mYyslResponseBodyListener;

    public UMPushPresenter(Context mContext) {
        this.mContext = mContext;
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
        mYyslResponseBodyListener = view;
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

    public void setDeviceToken(int type, String deviceToken) {
        // type is added to the account parameters as a string, so 1 becomes "1".
        Map<String, Object> params =AccountHelper.get().getRequestParamMap();
        params.put("type", type + "");

        mCompositeDisposable.add(
                mDataManager.setDeviceToken(params)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeWith(new DisposableObserver<ResponseBody>() {
                            // Set when reading the body fails. This observer does not dispose
                            // itself after a failure, so onComplete checks this flag to decide
                            // whether to report success.
                            private boolean mReadFailed;

                            @Override
                            public void onNext(ResponseBody responseBody) {
                                try {
                                    mResponseBody = responseBody.string();
                                } catch (IOException e) {
                                    // On a read failure the error is reported and onComplete
                                    // reports no success.
                                    e.printStackTrace();
                                    mReadFailed = true;
                                    onError(e);
                                }
                            }

                            @Override
                            public void onError(Throwable e) {
                                if (mYyslResponseBodyListener != null) {
                                    // The message can be null and is passed on unchanged.
                                    mYyslResponseBodyListener.onError(e.getMessage());
                                }
                            }

                            @Override
                            public void onComplete() {
                                // Checks the flag first, so after a failed read the view has
                                // already had onError and gets no onSuccess.
                                if (!mReadFailed && mYyslResponseBodyListener != null) {
                                    mYyslResponseBodyListener.onSuccess(mResponseBody);
                                }
                            }
                        }));

    }

}
