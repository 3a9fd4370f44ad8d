/*
 * Sends a request with an item id, a type and an op of "add" or "del" through
 * BaseDataManager.markFav, then passes the raw reply text to an attached AttachView<String>.
 * onCreate must run before markFav, since it creates the data manager and the CompositeDisposable.
 * onStop clears that container and cancels a request in flight. The request runs on an IO thread
 * with callbacks on the Android main thread. onNext reads the body into mResponseBody and
 * onComplete reports it.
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
import java.util.HashMap;
import java.util.Map;

import okhttp3.ResponseBody;

public class MarkFavPresenter implements Presenter {

    private Context mContext;
    private BaseDataManager mDataManager;
    private CompositeDisposable mCompositeDisposable;
    /**
     * Text of the last reply read. onComplete reports it as is, so it is null if no body has
     * arrived yet.
     */
    private String mResponseBody;
    private AttachView<String> mYyslResponseBodyListener;

    public MarkFavPresenter(Context mContext) {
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

    public void markFav(int id, int type, boolean isCancel) {
        // Unlike the account parameters, these values go into a fresh map and are all strings, so
        // id 42 becomes "42".
        Map<String, String> params = new HashMap<>();
        params.put("tid", id + "");
        params.put("type", type + "");
        // isCancel picks the op: true sends "del" and false sends "add".
        if (isCancel) {
            params.put("op", "del");
        } else {
            params.put("op", "add");
        }
        // The account parameters from getYlmfReuqestParamMap travel as a separate argument beside
        // the request-specific map.
        mCompositeDisposable.add(
                mDataManager.markFav(AccountHelper.get().getYlmfReuqestParamMap(), params)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeWith(new DisposableObserver<ResponseBody>() {
                            @Override
                            public void onNext(ResponseBody responseBody) {
                                try {
                                    // string() reads the entire body in one go.
                                    mResponseBody = responseBody.string();
                                } catch (IOException e) {
                                    // After a read failure the error is reported and onComplete
                                    // reports no success.
                                    e.printStackTrace();
                                    onError(e);
                                    dispose();
                                }
                            }

                            @Override
                            public void onError(Throwable e) {
                                if (mYyslResponseBodyListener != null) {
                                    // getMessage can be null, and the view receives it unchanged.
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
