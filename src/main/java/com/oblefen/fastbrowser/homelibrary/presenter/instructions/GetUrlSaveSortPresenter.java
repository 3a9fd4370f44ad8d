/*
 * Sends caller-supplied parameters through HomeDataManager.getUrlSaveSort and returns the raw
 * response body as a String to the attached view. The network call runs on an IO thread, and the
 * body is read inside onNext on the main thread after observeOn. onCreate must run first to create
 * the data manager and the disposable container, and onStop cancels pending requests. The text is
 * stored in a field and delivered only in onComplete, while errors, including a failed body read,
 * go to the view's onError as a message.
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

public class GetUrlSaveSortPresenter  implements Presenter {
    private final Context mContext;
    private CompositeDisposable mCompositeDisposable;
    private AttachView<String> mYyslResponseBodyListener;
    /**
     * Body text from the last successful read; it is kept between calls, so an empty completion
     * reports stale text or null.
     */
    private String mResponseBody;
    private HomeDataManager mDataManager;

    public GetUrlSaveSortPresenter(Context context) {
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
        mCompositeDisposable.clear();
    }

    @Override
    public void attachIncomingIntent(Intent intent) {

    }

    @Override
    public void pause() {

    }

    @Override
    public void attachView(AttachView attachView) {
        mYyslResponseBodyListener = attachView;
    }

    public void getUrlSaveSort(Map<String, String> maps) {
        mCompositeDisposable.add(mDataManager.getUrlSaveSort(maps)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableObserver<ResponseBody>() {
                    @Override
                    public void onNext(ResponseBody instrucitonHotCateModel) {

                        try {
                            // ResponseBody.string() reads the whole body into memory and closes
                            // it, so the body cannot be read a second time.
                            mResponseBody = instrucitonHotCateModel.string();

                        } catch (IOException e) {
                            // A read failure is reported as an error, and onComplete then
                            // reports no success.
                            e.printStackTrace();
                            // This calls this observer's own onError as a plain method, so the
                            // view is told directly and the RxJava error path is not used.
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
                            // Delivers the body text read in onNext; if the read failed,
                            // onComplete does not run after dispose, so onError is the only
                            // report.
                            mYyslResponseBodyListener.onSuccess(mResponseBody);
                        }
                    }
                }));
    }
}
