/*
 * Requests a web-ad URL response built from a parameter map and gives the raw body text to an
 * attached view. The request runs on the io scheduler with callbacks on the main thread. onNext
 * stores the body text in a field and onComplete hands it over. onCreate must run before
 * getWebAdUrl or onStop, because it creates the data manager and the disposable container. onStop
 * disposes pending requests.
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
import java.util.Map;

import okhttp3.ResponseBody;

public class GetWebAdUrlPresenter implements Presenter {

    private Context mContext;
    private HomeDataManager mDataManager;
    private CompositeDisposable mCompositeDisposable;
    /**
     * Body text of the latest request. It persists between calls and is never reset.
     */
    private String mResponseBody;

    private AttachView<String> mUserBrandResponseListener;

    public GetWebAdUrlPresenter(Context context) {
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
        // Disposes requests still running and leaves the container usable for later calls.
        mCompositeDisposable.clear();
    }

    @Override
    public void attachIncomingIntent(Intent intent) {

    }

    @Override
    public void attachView(AttachView view) {
        // The raw view is kept as AttachView<String>, so it must accept text in onSuccess.
        mUserBrandResponseListener = view;
    }

    /**
     * The map is passed to the data manager as given. Every call adds one more subscription to the
     * container.
     */
    public void getWebAdUrl(Map<String, String> map) {
        mCompositeDisposable.add(
                mDataManager.getWebAdUrl(map)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeWith(new DisposableObserver<ResponseBody>() {
                            @Override
                            public void onNext(ResponseBody etInfoModel) {
                                try {
                                    // OkHttp's ResponseBody.string() reads the whole body and
                                    // closes it, so it can be read only once.
                                    mResponseBody = etInfoModel.string();
                                } catch (IOException e) {
                                    // A read failure is reported as an error, and onComplete
                                    // then reports no success.
                                    e.printStackTrace();
                                    // A direct call, so the view receives the IOException's
                                    // message just as for an upstream error.
                                    onError(e);
                                    // The disposed observer is not removed from the container
                                    // until onStop clears it.
                                    dispose();
                                }
                            }

                            @Override
                            public void onError(Throwable e) {
                                if (mUserBrandResponseListener != null) {
                                    mUserBrandResponseListener.onError(e.getMessage());
                                }
                            }

                            @Override
                            public void onComplete() {
                                if (mUserBrandResponseListener != null) {
                                    // If no body was stored, this passes null or a body from an
                                    // earlier request.
                                    mUserBrandResponseListener.onSuccess(mResponseBody);
                                }
                            }
                        }));
    }
}
