/*
 * Sends a request to unbind WeChat from the account and hands the raw response text to the
 * attached view. onCreate must run before untyingWechat, because it builds the data manager and
 * the disposable container that the request uses. attachView supplies the listener, which gets
 * either onSuccess with the body string or onError with the exception message. The request runs on
 * the RxJava io scheduler and its callbacks on the Android main thread. onStop cancels a request
 * still pending, after which the view hears nothing from it.
 */
package com.oblefen.fastbrowser.mylibrary.presenter.user;

import android.content.Context;
import android.content.Intent;

import com.oblefen.fastbrowser.commonlibrary.base.account.AccountHelper;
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

/**
 * 账号管理 解绑微信
 */

public class AccountUntyingWechatPresenter implements Presenter {

    private Context mContext;

    private MyDataManager mDataManager;

    /**
     * Holds each running request so onStop can cancel them with clear(), which keeps the container
     * usable for requests made later.
     */
    private CompositeDisposable mCompositeDisposable;

    private AttachView<String> mYyslResponseBodyListener;

    /**
     * Last body text read by onNext; onComplete passes whatever it holds at that moment to the
     * listener.
     */
    private String mResponseBody;

    public AccountUntyingWechatPresenter(Context context) {
        this.mContext = context;
    }

    @Override
    public void attachIncomingIntent(Intent intent) {

    }

    @Override
    public void onCreate() {
        //初始化我的相关网络请求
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
        mCompositeDisposable.clear();
    }

    @Override
    public void attachView(AttachView view) {
        // The raw AttachView is stored as AttachView<String> without a check; passing null stops
        // callbacks for requests still running.
        this.mYyslResponseBodyListener = view;
    }

    /**
     * 解绑微信
     */
    public void untyingWechat(){
        Map<String, String> params = new HashMap<>();
        String key = AccountHelper.get().getToken();
        params.put("token", key);
        params.put("app", "2");
        params.put("appkey", "YOUR_APP_KEY");

        // SimpleDateFormat uses the device's default time zone, so the date part of the key
        // changes at local midnight.
        final Date date = new Date();
        // The key input is the token, then "_ANDROID_", then the date as six digits (two each for
        // month, day and year), so a token "abc" gives "abc_ANDROID_" followed by those six
        // digits; the result of CommonsUtils.sha1 on it is what gets sent.
        String authkey = key + "_" + "ANDROID" + "_" + new SimpleDateFormat("MMddyy").format(date);
        authkey = CommonsUtils.sha1(authkey);
        params.put("authkey", authkey);

        mCompositeDisposable.add(mDataManager.untyingWechat(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableObserver<ResponseBody>(){

                    @Override
                    public void onNext(ResponseBody value) {
                        try {
                            // string() reads the whole body once. If reading fails, the error is
                            // reported and onComplete reports no success.
                            mResponseBody = value.string();
                        } catch (IOException e) {
                            e.printStackTrace();
                            onError(e);
                            dispose();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The listener may be null here, and getMessage() can itself be null for
                        // exceptions created without a message.
                        if (mYyslResponseBodyListener != null) mYyslResponseBodyListener.onError(e.getMessage());
                    }

                    @Override
                    public void onComplete() {
                        if (mYyslResponseBodyListener != null) mYyslResponseBodyListener.onSuccess(mResponseBody);
                    }
                }));
    }
}
