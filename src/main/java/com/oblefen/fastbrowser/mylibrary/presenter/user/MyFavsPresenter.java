/*
 * Requests the user's favorites through MyDataManager and hands the raw response text to a
 * MyFavsView. A view must be registered with attachSelfView, because attachView ignores its
 * argument. myFavs runs the call on an io thread and its callbacks on the main thread. onNext
 * reads the body into a string, and onComplete passes that string back with the dataType and
 * pageItem given to the call, so the view can tell which list and page the result belongs to.
 * onCreate must run before myFavs or onStop.
 */
package com.oblefen.fastbrowser.mylibrary.presenter.user;

import android.content.Context;
import android.content.Intent;

import com.oblefen.fastbrowser.mylibrary.http.MyDataManager;
import com.oblefen.fastbrowser.mylibrary.interfaces.Presenter;
import com.oblefen.fastbrowser.mylibrary.view.AttachView;
import com.oblefen.fastbrowser.mylibrary.view.MyFavsView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.util.Map;

import okhttp3.ResponseBody;

/**
 * MyFavs Presenter
 * 获取我的收藏
 */

public class MyFavsPresenter implements Presenter {

    private MyDataManager mDataManager;
    private Context mContext;
    private CompositeDisposable mCompositeDisposable;
    private MyFavsView<String> mYyslResponseBodyListener;
    /**
     * Response text from onNext, read by onComplete.
     */
    private String mResponseBody;

    public MyFavsPresenter(Context context) {
        mContext = context;
    }

    @Override
    public void onCreate() {
        mDataManager = new MyDataManager(mContext);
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
        // Cancels any pending favorites request; the composite stays reusable.
        mCompositeDisposable.clear();
    }


    /**
     * Ignores its argument; this presenter's view is set only through attachSelfView.
     */
    @Override
    public void attachView(AttachView view) {

    }


    public void attachSelfView(MyFavsView view) {
        mYyslResponseBodyListener = view;
    }


    @Override
    public void attachIncomingIntent(Intent intent) {

    }

    public void myFavs(Map<String, String> params,int pageItem,int dataType) {
        // params go to the data manager unchanged, and pageItem and dataType are captured by the
        // observer for its callbacks.
        mCompositeDisposable.add(mDataManager.myFavs(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableObserver<ResponseBody>() {
                    @Override
                    public void onNext(ResponseBody responseBody) {
                        try {
                            // string() reads and consumes the whole body, so the text is taken
                            // once per emission.
                            mResponseBody = responseBody.string();
                        } catch (IOException e) {
                            e.printStackTrace();
                            // On a read failure the error is reported to the view directly, and
                            // dispose() then stops the subscription so onComplete does not also
                            // report success.
                            onError(e);
                            dispose();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (mYyslResponseBodyListener != null) {
                            // dataType is returned with the error so the view can match it to the
                            // request.
                            mYyslResponseBodyListener.onError(e.getMessage(),dataType);
                        }
                    }

                    @Override
                    public void onComplete() {
                        if (mYyslResponseBodyListener != null) {
                            mYyslResponseBodyListener.onSuccess(mResponseBody,dataType,pageItem);
                        }
                    }
                }));
    }
}
