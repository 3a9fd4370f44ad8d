/*
 * Requests hot words for a position id and delivers the raw response text to a listener together
 * with a caller tag. Callers must construct it and call onCreate, which builds the data manager
 * and the disposable container. They must also attach the listener with attachSelfView before
 * calling getHotWord, since getHotWord uses that container. The network call runs on an IO thread
 * and its callbacks run on the main thread. onStop clears the container, which disposes pending
 * requests so their results no longer reach the listener.
 */
package com.oblefen.fastbrowser.homelibrary.presenter.search;

import android.content.Context;
import android.content.Intent;

import com.oblefen.fastbrowser.homelibrary.base.HomeDataManager;
import com.oblefen.fastbrowser.homelibrary.interfaces.Presenter;
import com.oblefen.fastbrowser.homelibrary.view.AttachView;
import com.oblefen.fastbrowser.homelibrary.view.search.GetHotWordView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;

import okhttp3.ResponseBody;

public class GetHotWordPresenter implements Presenter {
    private Context mContext;
    private HomeDataManager mDataManager;
    private CompositeDisposable mCompositeDisposable;
    /**
     * Stays null until attachSelfView; every callback checks it, so results are dropped when no
     * listener is attached.
     */
    private GetHotWordView<String> mYyslResponseBodyListener;



    public GetHotWordPresenter(Context context) {
        mContext = context;
    }

    @Override
    public void attachView(AttachView view) {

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
        // clear, unlike dispose, keeps the container usable, so new requests can be added after a
        // later start.
        mCompositeDisposable.clear();
    }


    public void attachSelfView(GetHotWordView yyslResponseBodyListener) {
        mYyslResponseBodyListener = yyslResponseBodyListener;
    }

    @Override
    public void attachIncomingIntent(Intent intent) {

    }

    @Override
    public void pause() {

    }



    public void getHotWord(String posId, String tag) {
        mCompositeDisposable.add(mDataManager.getHotWord(posId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableObserver<ResponseBody>() {
                    // Held per request, so each observer keeps its own body rather than sharing
                    // one with other calls.
                    private String mResponseBody;

                    @Override
                    public void onNext(ResponseBody baseL) {
                        try {
                            // If reading the body fails, the error is reported and the request is
                            // disposed, so onComplete does not deliver a body.
                            mResponseBody = baseL.string();
                        } catch (IOException e) {
                            e.printStackTrace();
                            dispose();
                            onError(e);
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
                            // The tag passed to getHotWord comes back unchanged, letting one
                            // listener tell apart the results of different calls; if onNext never
                            // ran, the body is null.
                            mYyslResponseBodyListener.onSuccess(mResponseBody, tag);
                        }
                    }
                }));
    }


}
