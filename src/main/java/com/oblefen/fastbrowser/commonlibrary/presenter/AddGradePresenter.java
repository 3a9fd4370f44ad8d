/*
 * Sends grade and integral requests through BaseDataManager and hands each server reply to an
 * attached AttachView as a CommonAppBean. onCreate must run before any request method, since it
 * builds the data manager and the CompositeDisposable that the requests are added to. onStop
 * clears that container and cancels requests still in flight. Each request runs on an IO thread
 * and delivers its callbacks on the Android main thread. It reads the body into the shared
 * mResponseBody field in onNext and reports it from onComplete.
 */
package com.oblefen.fastbrowser.commonlibrary.presenter;

import android.content.Context;
import android.content.Intent;

import com.oblefen.fastbrowser.commonlibrary.base.BaseDataManager;
import com.oblefen.fastbrowser.commonlibrary.base.account.AccountHelper;
import com.oblefen.fastbrowser.commonlibrary.bean.CommonAppBean;
import com.oblefen.fastbrowser.commonlibrary.interfaces.AttachView;
import com.oblefen.fastbrowser.commonlibrary.interfaces.Presenter;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.util.Map;

import okhttp3.ResponseBody;

public class AddGradePresenter implements Presenter {

    private Context mContext;
    private BaseDataManager mDataManager;
    private CompositeDisposable mCompositeDisposable;
    /**
     * Holds the text of the most recently read reply. All three request methods share it, and
     * onComplete reports whatever it holds, which is null or an earlier reply when no body
     * arrived.
     */
    private String mResponseBody;
    /**
     * May stay null. Every callback checks it before reporting, so replies that arrive with no
     * view attached are dropped.
     */
    private AttachView<CommonAppBean> mYyslResponseBodyListener;

    public AddGradePresenter(Context mContext) {
        this.mContext = mContext;
    }

    @Override
    public void onCreate() {
        mDataManager = new BaseDataManager(mContext);
        mCompositeDisposable = new CompositeDisposable();
    }

    @Override
    public void onStop() {
        // clear disposes every pending request but leaves the container usable, so requests can
        // start again after onStop without another onCreate.
        mCompositeDisposable.clear();
    }

    @Override
    public void attachView(AttachView view) {
        // Replaces any earlier view, so later replies go only to this one.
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

    public void addGrade(int position) {

        // The base parameters come from AccountHelper. position is added as a string, so 3 becomes
        // "3".
        Map<String, Object> params =AccountHelper.get().getRequestParamMap();
        params.put("type", position + "");
        mCompositeDisposable.add(mDataManager.addGrade(params)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeWith(new DisposableObserver<ResponseBody>() {
                            @Override
                            public void onNext(ResponseBody responseBody) {
                                try {
                                    // string() reads the whole body at once; the text is reported
                                    // later, in onComplete.
                                    mResponseBody = responseBody.string();
                                } catch (IOException e) {
                                    // On a read failure the error is reported and onComplete
                                    // reports no success.
                                    e.printStackTrace();
                                    onError(e);
                                    dispose();
                                }
                            }

                            @Override
                            public void onError(Throwable e) {
                                if (mYyslResponseBodyListener != null) {
                                    // getMessage may be null for exceptions created without a
                                    // message, so the view can receive null.
                                    mYyslResponseBodyListener.onError(e.getMessage());
                                }
                            }

                            @Override
                            public void onComplete() {
                                if (mYyslResponseBodyListener != null) {
                                    // Passes 0 as the first argument, while addGrade2 passes 2 and
                                    // integralAdd passes 1; apart from the reply text, this number
                                    // is what sets their results apart.
                                    CommonAppBean bean = new CommonAppBean(0, mResponseBody);
                                    mYyslResponseBodyListener.onSuccess(bean);
                                }
                            }
                        }));

    }

    public void addGrade2(int id) {

        Map<String, Object> params = AccountHelper.get().getRequestParamMap();
        // Unlike addGrade, this sends the id as an Integer under the "id" key, through the same
        // data manager call.
        params.put("id", id);
        mCompositeDisposable.add(mDataManager.addGrade(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableObserver<ResponseBody>() {
                    @Override
                    public void onNext(ResponseBody responseBody) {
                        try {
                            mResponseBody = responseBody.string();
                        } catch (IOException e) {
                            // As in addGrade, a failed read is reported through this observer's
                            // own onError, and the subscription is then disposed so no success
                            // follows.
                            e.printStackTrace();
                            onError(e);
                            dispose();
                        }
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
                            CommonAppBean bean = new CommonAppBean(2, mResponseBody);
                            mYyslResponseBodyListener.onSuccess(bean);
                        }
                    }
                }));

    }

    public void integralAdd(int score) {
        Map<String, Object> params = AccountHelper.get().getRequestParamMap();
        // The score is put under the "id" key as an Integer and sent with integralAdd instead of
        // addGrade.
        params.put("id", score);
        mCompositeDisposable.add(mDataManager.integralAdd(params)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeWith(new DisposableObserver<ResponseBody>() {
                            @Override
                            public void onNext(ResponseBody responseBody) {
                                try {
                                    mResponseBody = responseBody.string();
                                } catch (IOException e) {
                                    e.printStackTrace();
                                    onError(e);
                                    dispose();
                                }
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
                                    CommonAppBean bean = new CommonAppBean(1, mResponseBody);
                                    mYyslResponseBodyListener.onSuccess(bean);
                                }
                            }
                        }));
    }
}
