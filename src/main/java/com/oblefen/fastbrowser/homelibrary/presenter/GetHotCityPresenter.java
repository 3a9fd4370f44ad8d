/*
 * Requests the hot-city list and delivers the raw response text to an attached view as a String.
 * The fetch runs on the io scheduler and the callbacks on the main thread. onNext reads the body
 * into a field, and onComplete forwards it. onCreate must be called before getHotCity or onStop,
 * because it creates the data manager and the disposable container. onStop disposes any request
 * still pending.
 */
package com.oblefen.fastbrowser.homelibrary.presenter;

import android.content.Context;
import android.content.Intent;

import com.oblefen.fastbrowser.homelibrary.base.HomeDataManager;
import com.oblefen.fastbrowser.homelibrary.interfaces.Presenter;
import com.oblefen.fastbrowser.homelibrary.view.AttachView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;

import okhttp3.ResponseBody;

/**
 * 功能：实现获取热门城市的类
 */

public class GetHotCityPresenter implements Presenter {
    private Context mContext;
    private HomeDataManager mDataManager;
    private CompositeDisposable mCompositeDisposable;
    /**
     * Text of the latest body. It is shared across calls and not cleared before a new one.
     */
    private String mResponseBody;

    private AttachView<String> mYyslResponseBodyListener;

    public GetHotCityPresenter(Context context) {
        mContext = context;
    }

    public void onCreate() {
        mDataManager = new HomeDataManager(mContext);
        mCompositeDisposable = new CompositeDisposable();
    }

    @Override
    public void onStart() {

    }

    @Override
    public void pause() {

    }

    @Override
    public void onStop() {
        // clear() cancels pending requests but still accepts new subscriptions afterwards.
        mCompositeDisposable.clear();
    }

    @Override
    public void attachIncomingIntent(Intent intent) {

    }

    @Override
    public void attachView(AttachView view) {
        // Stored as AttachView<String>. If no view is attached, every callback below skips
        // delivery.
        mYyslResponseBodyListener = view;
    }

    /**
     * Takes no parameters. Each call adds a new subscription without cancelling earlier ones, and
     * the later body to be read overwrites the field.
     */
    public void getHotCity() {
        mCompositeDisposable.add(
                mDataManager.getHotCity()
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeWith(new DisposableObserver<ResponseBody>() {
                            @Override
                            public void onNext(ResponseBody body) {
                                try {
                                    // OkHttp's ResponseBody.string() consumes and closes the body,
                                    // so it can be read only once.
                                    mResponseBody = body.string();
                                } catch (IOException e) {
                                    // A read failure is reported as an error, and no success
                                    // follows.
                                    e.printStackTrace();
                                    // Calling onError by hand routes the IOException's message to
                                    // the view through the same path as upstream failures.
                                    onError(e);
                                    // The observer stays in the container after disposal until
                                    // onStop clears it.
                                    dispose();
                                }

                            }

                            @Override
                            public void onError(Throwable e) {
                                if (mYyslResponseBodyListener != null) {
                                    // The message can be null when the throwable carries none.
                                    mYyslResponseBodyListener.onError(e.getMessage());
                                }
                            }

                            @Override
                            public void onComplete() {
                                // Reached only after the body was read; a read failure ends in
                                // onError.
                                if (mYyslResponseBodyListener != null) {
                                    mYyslResponseBodyListener.onSuccess(mResponseBody);
                                }
                            }
                        }));
    }
}
