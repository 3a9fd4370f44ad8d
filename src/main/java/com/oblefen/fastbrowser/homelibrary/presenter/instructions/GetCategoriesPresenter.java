/*
 * Fetches categories as a raw okhttp ResponseBody, reads the body into a String, and reports that
 * String to an attached view. onCreate creates the data manager and the CompositeDisposable and
 * must run first. getCategories maps its numeric type to a path string, subscribes on the io
 * scheduler, observes on the main thread, and tracks the subscription so that onStop can cancel
 * it. A failure while reading the body in onNext is reported as an error.
 */
package com.oblefen.fastbrowser.homelibrary.presenter.instructions;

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

public class GetCategoriesPresenter implements Presenter {

    private Context mContext;
    private HomeDataManager mDataManager;
    /**
     * Body text from the last successful read, handed to the view in onComplete; it is not cleared
     * between calls.
     */
    private String mResponseBody;
    /**
     * Receives the String result; while it is null, results and errors are dropped.
     */
    private AttachView<String> mYyslResponseBodyListener;
    private CompositeDisposable mCompositeDisposable;

    public GetCategoriesPresenter(Context context) {
        mContext = context;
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
        // Cancels any pending category request and leaves the composite usable.
        mCompositeDisposable.clear();
    }

    @Override
    public void pause() {

    }

    @Override
    public void attachView(AttachView view) {
        mYyslResponseBodyListener = view;
    }

    @Override
    public void attachIncomingIntent(Intent intent) {

    }


    /**
     * type chooses the first argument passed to getCategories. For example, type 1 gives "j" and
     * type 2 gives "s", while any other value leaves wp at its initial value.
     */
    public void getCategories(int type, Map<String, String> requestParam) {

        String wp = "";
        if (type == 1) {
            wp = "j";
        } else if (type == 2) {
            wp = "s";
        }
        mCompositeDisposable.add(
                mDataManager.getCategories(wp, requestParam)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeWith(new DisposableObserver<ResponseBody>() {
                            @Override
                            public void onNext(ResponseBody responseBody) {
                                try {
                                    // string() reads the whole body into memory and consumes it,
                                    // so it can be read only once. If reading throws, the error
                                    // is reported and no success follows.
                                    mResponseBody = responseBody.string();
                                } catch (IOException e) {
                                    e.printStackTrace();
                                    // Calls this observer's own onError override directly, so the
                                    // view learns of a read failure the same way it learns of a
                                    // stream error.
                                    onError(e);
                                    // Disposing cancels the upstream, which stops the stream's own
                                    // onComplete from arriving after the failed read.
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
                                    // Passes the body just read; not reached when reading it
                                    // failed.
                                    mYyslResponseBodyListener.onSuccess(mResponseBody);
                                }
                            }
                        })
        );
    }
}
