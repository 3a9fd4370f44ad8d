/*
 * Fetches a raw HTTP body for a given URL string and gives its text to an attached view as a
 * String. The call runs on the io scheduler with callbacks on the main thread. onNext reads the
 * whole body into a field, and onComplete passes that text to the view. onCreate must run first to
 * create the data manager and the disposable container. onStop disposes any requests still
 * running.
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

public class GetComCatePresenter implements Presenter {

    private Context mContext;
    private HomeDataManager mDataManager;
    private CompositeDisposable mCompositeDisposable;
    /**
     * Body text of the latest request. It is kept between calls and not cleared before a new one.
     */
    private String mResponseBody;

    private AttachView<String> mYyslResponseBodyListener;

    public GetComCatePresenter(Context context) {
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
        mCompositeDisposable.clear();
    }

    @Override
    public void attachIncomingIntent(Intent intent) {

    }

    @Override
    public void attachView(AttachView view) {
        // The raw view is stored as AttachView<String>, so it must accept the body text in
        // onSuccess.
        mYyslResponseBodyListener = view;
    }

    /**
     * urlStr goes to the data manager unchanged. Each call adds another subscription, and earlier
     * calls are not cancelled.
     */
    public void getComCate(String urlStr) {
        mCompositeDisposable.add(
                mDataManager.getComCate(urlStr)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeWith(new DisposableObserver<ResponseBody>() {
                            @Override
                            public void onNext(ResponseBody body) {
                                try {
                                    // OkHttp's ResponseBody.string() reads the whole body into
                                    // memory and closes it, so the body can be read only once.
                                    mResponseBody = body.string();
                                } catch (IOException e) {
                                    // A read failure is reported as an error, and onComplete
                                    // then reports no success.
                                    e.printStackTrace();
                                    // onError is called directly here, not by RxJava, so the view
                                    // receives the IOException's message through the usual error
                                    // path.
                                    onError(e);
                                    // The disposed observer stays in the container until onStop
                                    // clears it.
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
                                    // If no body was stored, the view gets null or text left over
                                    // from an earlier request.
                                    mYyslResponseBodyListener.onSuccess(mResponseBody);
                                }
                            }
                        }));
    }
}
