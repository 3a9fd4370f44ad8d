/*
 * Asks the server whether a mobile number can be registered and returns the raw response text to
 * an attached listener. onCreate builds the data manager and the disposable container, so it must
 * run before accountCanRegMobile. onStop cancels any pending requests. Each request signs its
 * parameters with a SHA-1 authkey built from the number, the current time in seconds and the date.
 * The request runs on the IO scheduler and its results are delivered on the main thread.
 */
package com.oblefen.fastbrowser.mylibrary.presenter.login;

import android.content.Context;
import android.content.Intent;

import com.oblefen.fastbrowser.commonlibrary.utils.CommonsUtils;
import com.oblefen.fastbrowser.mylibrary.http.MyDataManager;
import com.oblefen.fastbrowser.mylibrary.interfaces.Presenter;
import com.oblefen.fastbrowser.mylibrary.view.AttachView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import okhttp3.ResponseBody;

public class AccountCanRegMobilePresenter implements Presenter {

    /**
     * Holds the body text read in onNext until onComplete passes it on; one field serves every
     * request made by this instance.
     */
    private String mResponseBody;
    private Context mContext;
    private MyDataManager mDataManager;
    private CompositeDisposable mCompositeDisposable;
    private AttachView<String> mYyslResponseBodyListener;

    public AccountCanRegMobilePresenter(Context context) {
        this.mContext = context;
    }

    @Override
    public void onCreate() {
        mDataManager = new MyDataManager(this.mContext);
        mCompositeDisposable = new CompositeDisposable();
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onStop() {
        // clear() disposes pending requests but keeps the container usable, so a request made
        // after onStop can still be added.
        mCompositeDisposable.clear();
    }

    @Override
    public void pause() {

    }

    @Override
    public void attachView(AttachView attachView) {
        // Accepts any AttachView; it later receives the response text or the error message.
        mYyslResponseBodyListener = attachView;
    }

    @Override
    public void attachIncomingIntent(Intent intent) {

    }

    public void accountCanRegMobile(String mobile) {
        Map<String, String> paramsMap = new HashMap<>();

        Date curDate = new Date();
        // Seconds since the epoch, truncated to int: for example, 1,234,567 ms becomes 1234. The
        // same value feeds both the time field and the authkey.
        int curTime = (int) (curDate.getTime() / 1000);

        paramsMap.put("mobile", mobile);
        paramsMap.put("time", curTime + "");
        paramsMap.put("app", "2");
        paramsMap.put("appkey", "YOUR_APP_KEY");
        // The key input is the mobile, '_', the seconds, '_ANDROID_', and then the date as a
        // two-digit month, day and year; for mobile 123 and time 1234 it begins
        // '123_1234_ANDROID_'.
        paramsMap.put("authkey", CommonsUtils.sha1(mobile + "_"
                + curTime + "_ANDROID_" + new SimpleDateFormat("MMddyy").format(curDate)));

        mCompositeDisposable.add(
                mDataManager.accountCanRegMobile(paramsMap)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeWith(new DisposableObserver<ResponseBody>() {
                            @Override
                            public void onNext(ResponseBody value) {
                                try {
                                    // string() reads the whole body and can throw IOException; in
                                    // that case mResponseBody keeps its previous value.
                                    mResponseBody = value.string();
                                } catch (IOException e) {
                                    e.printStackTrace();
                                    // Reports the read failure to the listener, then dispose()
                                    // stops this subscription.
                                    onError(e);
                                    dispose();
                                }
                            }

                            @Override
                            public void onError(Throwable e) {
                                // The listener is null if attachView was never called; the error
                                // is then dropped.
                                if (mYyslResponseBodyListener != null) {
                                    mYyslResponseBodyListener.onError(e.getMessage());
                                }
                            }

                            @Override
                            public void onComplete() {
                                // Success is reported here rather than in onNext, so the listener
                                // gets the text once, after the response stream finishes.
                                if (mYyslResponseBodyListener != null) {
                                    mYyslResponseBodyListener.onSuccess(mResponseBody);
                                }
                            }
                        }));
    }
}
