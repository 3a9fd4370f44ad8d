/*
 * Sends several small requests: a notice flag update, an SMS check and an ad tracking hit, each
 * reporting text or errors to one shared String view. onCreate must run first to create the data
 * manager and disposable container that all three methods use. setNoticeRed uses its own inline
 * observer, which reads the body in onNext and reports it in onComplete. The other two hand the
 * response to MyDisposableObserver along with responseString and the listener. Every request runs
 * on the io scheduler with callbacks on the main thread, and onStop cancels them all.
 */
package com.oblefen.fastbrowser.homelibrary.presenter.experience;

import android.content.Context;
import android.content.Intent;

import com.oblefen.fastbrowser.homelibrary.base.HomeDataManager;
import com.oblefen.fastbrowser.homelibrary.interfaces.MyDisposableObserver;
import com.oblefen.fastbrowser.homelibrary.interfaces.Presenter;
import com.oblefen.fastbrowser.homelibrary.view.AttachView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.util.Map;

import okhttp3.ResponseBody;

public class CommonPresenter implements Presenter {

    private Context mContext;
    private HomeDataManager mDataManager;
    private CompositeDisposable mCompositeDisposable;
    private AttachView<String> mListener;
    /**
     * Written only by setNoticeRed's observer and never reset, so a later empty completion reports
     * the earlier text, or null at first.
     */
    private String responseString;

    public CommonPresenter(Context context) {
        this.mContext = context;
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
    public void attachIncomingIntent(Intent intent) {

    }

    @Override
    public void onStop() {
        mCompositeDisposable.clear();
    }

    @Override
    public void pause() {

    }

    @Override
    public void attachView(AttachView view) {
        // All three request methods report to this one listener, so the view cannot tell which
        // request a callback belongs to. If it is null, results are dropped.
        mListener = view;
    }

    public void setNoticeRed(Map<String,String> reqParamsMap){
        mCompositeDisposable.add(mDataManager.setNoticeRed(reqParamsMap).subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).subscribeWith(new DisposableObserver<ResponseBody>() {
            @Override
            public void onNext(ResponseBody responseBody) {
                try {
                    // string() consumes the body, so it is read once and kept for onComplete. If
                    // reading fails, the error is reported instead.
                    responseString = responseBody.string();
                } catch (IOException e) {
                    e.printStackTrace();
                    onError(e);
                    // Cancels the upstream after the manual error report, so onComplete does not
                    // also fire with stale text.
                    dispose();
                }
            }

            @Override
            public void onError(Throwable throwable) {
                if (mListener != null) {
                    // The view receives getMessage, which may be null.
                    mListener.onError(throwable.getMessage());
                }
            }

            @Override
            public void onComplete() {
                if (mListener != null) {
                    mListener.onSuccess(responseString);
                }
            }
        }));
    }

    public void checkSms(Map<String,String> smsMap){
        // Java passes the field's current value, so MyDisposableObserver gets whatever
        // responseString holds right now. It gets no link to the field, and later assignments by
        // setNoticeRed are not visible to it.
        mCompositeDisposable.add(mDataManager.checkSms(smsMap).subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).subscribeWith(new MyDisposableObserver(responseString,mListener)));
    }

    public void dealAdTracking(String url){
        // The url goes to the data manager unchanged. As with checkSms, the observer receives a
        // snapshot of responseString and the shared listener.
        mCompositeDisposable.add(mDataManager.dealAdTracking(url).subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).subscribeWith(new MyDisposableObserver(responseString,mListener)));
    }
}
