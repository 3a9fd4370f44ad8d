/*
 * Logs an account in by sending the trimmed username, a SHA-1 hash of the password and an authkey
 * to the server, then returns the raw response text to an attached listener. onCreate must run
 * first to build the data manager and the disposable container, and onStop clears any pending
 * requests. The call runs on the IO scheduler and reports on the main thread. onNext stores the
 * body and onComplete passes it on.
 */
package com.oblefen.fastbrowser.mylibrary.presenter.login;

import android.content.Context;
import android.content.Intent;

import com.oblefen.fastbrowser.commonlibrary.utils.CommonsUtils;
import com.oblefen.fastbrowser.mylibrary.bean.login.LoginParams;
import com.oblefen.fastbrowser.mylibrary.http.MyDataManager;
import com.oblefen.fastbrowser.mylibrary.interfaces.Presenter;
import com.oblefen.fastbrowser.mylibrary.view.AttachView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import okhttp3.ResponseBody;

public class AccountLoginPresenter implements Presenter {
    private String mResponseBody;
    private Context mContext;
    private MyDataManager mDataManager;
    private CompositeDisposable mCompositeDisposable;
    private AttachView<String> mYyslResponseBodyListener;
    /**
     * Holds the last parameters sent. The account is trimmed in place, so a LoginParams object
     * passed in by the caller also ends up with the trimmed account.
     */
    private LoginParams mLoginParams;

    public AccountLoginPresenter(Context context) {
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
        mCompositeDisposable.clear();
    }

    @Override
    public void pause() {

    }

    @Override
    public void attachView(AttachView attachView) {
        mYyslResponseBodyListener = attachView;
    }

    @Override
    public void attachIncomingIntent(Intent intent) {

    }

    public void accountLogin(LoginParams loginParams) {
        Map<String, String> paramsMap = new HashMap<>();
        // A null argument is replaced by a fresh LoginParams.
        mLoginParams = loginParams == null ? new LoginParams() : loginParams;
        mLoginParams.account = mLoginParams.account.trim();
        paramsMap.put("username", mLoginParams.account);
        // The password is sent as its SHA-1 hash, the same hash that is used inside the authkey.
        paramsMap.put("pwd", CommonsUtils.sha1(mLoginParams.password));
        paramsMap.put("app", "2");
        paramsMap.put("appkey", "YOUR_APP_KEY");
        paramsMap.put("type", "browser");

        Date curDate = new Date();
        // The date is formatted as a two-digit month, day and year; unlike the mobile check, no
        // seconds timestamp is sent or hashed.
        String dateStr = new SimpleDateFormat("MMddyy").format(curDate);

        // The authkey is the SHA-1 of the account, '_', the password's SHA-1, '_ANDROID_' and the
        // date; for account abc the input begins 'abc_' followed by the password hash.
        paramsMap.put("authkey", CommonsUtils.sha1(mLoginParams.account + "_" + CommonsUtils.sha1(mLoginParams.password)
                + "_ANDROID_" + dateStr));


        mCompositeDisposable.add(
                mDataManager.accountLogin(paramsMap)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeWith(new DisposableObserver<ResponseBody>() {
                            @Override
                            public void onNext(ResponseBody value) {
                                try {
                                    mResponseBody = value.string();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    onError(e);
                                    dispose();
                                }
                            }

                            @Override
                            public void onError(Throwable e) {
                                // Without an attached listener, errors are dropped.
                                if (mYyslResponseBodyListener != null) {
                                    mYyslResponseBodyListener.onError(e.getMessage());
                                }
                            }

                            @Override
                            public void onComplete() {
                                // Passes the body stored by onNext to the listener.
                                if (mYyslResponseBodyListener != null) {
                                    mYyslResponseBodyListener.onSuccess(mResponseBody);
                                }
                            }
                        }));
    }
}
