/*
 * Requests an SMS verification code through MyDataManager and reports the raw response text to the
 * attached view on the main thread. accountSendSms picks one of two forms. With a token it sends
 * token, mobile and a fixed template name, and no signature. Without one it sends mobile, a
 * timestamp in seconds, the app fields, type and an authkey. onCreate must precede the call, and
 * onStop cancels a pending request.
 */
package com.oblefen.fastbrowser.mylibrary.presenter.login;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.oblefen.fastbrowser.commonlibrary.utils.CommonsUtils;
import com.oblefen.fastbrowser.mylibrary.http.MyDataManager;
import com.oblefen.fastbrowser.mylibrary.interfaces.Presenter;
import com.oblefen.fastbrowser.mylibrary.view.AttachView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import okhttp3.ResponseBody;

public class AccountSendSmsPresenter implements Presenter {

    private MyDataManager mDataManager;
    private Context mContext;
    private CompositeDisposable mCompositeDisposable;
    private String mResponseBody;
    private AttachView<String> mYyslResponseBodyListener;

    public AccountSendSmsPresenter(Context context) {
        this.mContext = context;
    }

    @Override
    public void attachIncomingIntent(Intent intent) {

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
        mCompositeDisposable.clear();
    }

    @Override
    public void attachView(AttachView view) {
        mYyslResponseBodyListener = view;
    }

    public void accountSendSms(String token, String mobile, int type) {

        Map<String, String> map = new HashMap<>();
        // TextUtils.isEmpty counts null and "" as absent, so either goes to the signed branch;
        // type is used only there.
        if (!TextUtils.isEmpty(token)) {
            map.put("token", token);
            map.put("mobile", mobile);
            map.put("tpl", "verify_code");
        } else {
            Date date = new Date();
            // Milliseconds since the epoch divided by 1000, e.g. 1,234,567 ms gives 1234; time and
            // the MMddyy string come from the same Date, so they describe one instant.
            int time = (int) (date.getTime() / 1000);
            map.put("mobile", mobile);
            map.put("time", time + "");
            map.put("app", "2");
            map.put("appkey", "YOUR_APP_KEY");
            SimpleDateFormat format = new SimpleDateFormat("MMddyy");
            String dateTime = format.format(date);
            // request signature: SHA-1 over the request fields and the current date
            String authkey = CommonsUtils.sha1(mobile + "_" + time + "_" + type + "_" + "ANDROID" + "_" +
                    dateTime);
            map.put("authkey", authkey);
            // Added after the signature is built, but its value is already in the signed text.
            map.put("type", type + "");
        }
        Disposable disposable = mDataManager.accountSendSms(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableObserver<ResponseBody>() {
                    @Override
                    public void onNext(ResponseBody responseBody) {
                        try {
                            mResponseBody = responseBody.string();
                        } catch (IOException e) {
                            e.printStackTrace();
                            onError(e);
                            // Disposing after the reported failure keeps onComplete from also
                            // sending success.
                            dispose();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (mYyslResponseBodyListener != null)
                            mYyslResponseBodyListener.onError(e.getMessage());
                    }

                    @Override
                    public void onComplete() {
                        if (mYyslResponseBodyListener != null)
                            mYyslResponseBodyListener.onSuccess(mResponseBody);
                    }
                });
        // Tracked in the container that onStop clears.
        mCompositeDisposable.add(disposable);

    }
}
