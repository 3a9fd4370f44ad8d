/*
 * Sends a parameter map as a list request and returns the body text to a GetComListView together
 * with two caller tags. The view is set through attachSelfView; attachView ignores its argument.
 * Each request gets its own observer, which holds that request's body text and read error, so
 * overlapping requests do not overwrite each other's results. mapTag and requestTag travel with
 * the result so the view can tell which request finished. onCreate must be called before
 * getComList or onStop.
 */
package com.oblefen.fastbrowser.homelibrary.presenter;

import android.content.Context;
import android.content.Intent;

import com.oblefen.fastbrowser.homelibrary.base.HomeDataManager;
import com.oblefen.fastbrowser.homelibrary.interfaces.Presenter;
import com.oblefen.fastbrowser.homelibrary.view.AttachView;
import com.oblefen.fastbrowser.homelibrary.view.GetComListView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.util.Map;

import okhttp3.ResponseBody;

public class GetComListPresenter implements Presenter {
    private Context mContext;
    private HomeDataManager mDataManager;
    private CompositeDisposable mCompositeDisposable;

    /**
     * Set only by attachSelfView. It stays null if only attachView is used, and every result is
     * then dropped.
     */
    private GetComListView<String> mYyslResponseBodyListener;

    public GetComListPresenter(Context context) {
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
        // Disposes every request in flight while leaving the container ready for new ones.
        mCompositeDisposable.clear();
    }

    @Override
    public void attachIncomingIntent(Intent intent) {

    }

    @Override
    public void attachView(AttachView view) {
    }


    public void attachSelfView(GetComListView view) {
        mYyslResponseBodyListener = view;
    }

    /**
     * Example: a call with mapTag "a" and requestTag 1, then another with "b" and 2, produce two
     * separate onSuccess calls. Each carries its own tags and its own body text.
     */
    public void getComList(Map<String, String> map, String mapTag, int requestTag) {
        mCompositeDisposable.add(
                mDataManager.getComList(map)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeWith(new DisposableObserver<ResponseBody>() {
                            // State for this one request only, held in the observer rather than
                            // the presenter.
                            private String responseBody;
                            private IOException readError;

                            @Override
                            public void onNext(ResponseBody body) {
                                try {
                                    // OkHttp's ResponseBody.string() reads and closes the body, so
                                    // it can be read only once.
                                    responseBody = body.string();
                                } catch (IOException e) {
                                    // A read failure is logged and kept, and onComplete reports
                                    // it as an error instead of a success.
                                    e.printStackTrace();
                                    readError = e;
                                }

                            }

                            @Override
                            public void onError(Throwable e) {
                                if (mYyslResponseBodyListener != null) {
                                    // Upstream failures arrive here without the tags, so the view
                                    // cannot tell which request failed.
                                    mYyslResponseBodyListener.onError(e.getMessage());
                                }
                            }

                            @Override
                            public void onComplete() {
                                if (mYyslResponseBodyListener != null) {
                                    if (readError != null) {
                                        mYyslResponseBodyListener.onError(readError.getMessage());
                                    } else {
                                        // responseBody is null if the stream completed without
                                        // emitting a body.
                                        mYyslResponseBodyListener.onSuccess(responseBody, mapTag, requestTag);
                                    }
                                }
                            }
                        }));
    }
}
