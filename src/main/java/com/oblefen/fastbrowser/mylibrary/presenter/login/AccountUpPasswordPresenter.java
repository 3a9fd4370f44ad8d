/*
 * Changes the password of a logged-in account: accountUpPassword sends the session token with
 * SHA-1 hashes of the new and old passwords, signed with an authkey, through MyDataManager on the
 * IO scheduler. The response text, or an error message, reaches the attached view on the main
 * thread. onCreate must be called before the request, and onStop cancels it if it is still
 * running.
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
import io.reactivex.disposables.Disposable;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import okhttp3.ResponseBody;

public class AccountUpPasswordPresenter implements Presenter {

    private MyDataManager mDataManager;
    private Context mContext;
    private CompositeDisposable mCompositeDisposable;
    private String mResponseBody;
    private AttachView<String> mYyslResponseBodyListener;

    public AccountUpPasswordPresenter(Context context) {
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

    public void accountUpPassword(String token, String oldpwd, String pwd) {

        Map<String, String> map = new HashMap<>();
        // The token comes from the caller, not from AccountHelper; a null token would be hashed as
        // the text null.
        map.put("token", token);
        map.put("pwd", CommonsUtils.sha1(pwd));
        map.put("oldpwd", CommonsUtils.sha1(oldpwd));
        map.put("app", "2");
        map.put("appkey", "YOUR_APP_KEY");
        Date date = new Date();
        SimpleDateFormat format = new SimpleDateFormat("MMddyy");
        String dateTime = format.format(date);
        // request signature: SHA-1 over the request fields and the current date
        String authkey = CommonsUtils.sha1(token + "_" + CommonsUtils.sha1(pwd) + "_" +
                CommonsUtils.sha1(oldpwd) + "_" + "ANDROID" + "_" +
                dateTime);
        map.put("authkey", authkey);
        Disposable disposable = mDataManager.accountUpPassword(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableObserver<ResponseBody>() {
                    @Override
                    public void onNext(ResponseBody responseBody) {
                        try {
                            // The body is kept until onComplete passes it to the view.
                            mResponseBody = responseBody.string();
                        } catch (IOException e) {
                            e.printStackTrace();
                            onError(e);
                            // Disposing after reporting the failure stops onComplete from also
                            // calling onSuccess.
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
