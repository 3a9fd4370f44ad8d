/*
 * Builds signed form maps for third-party login, third-party login with phone verification, and
 * binding or unbinding a WeChat account, then sends each through MyDataManager and reports the raw
 * response text to the attached view. Each request method fills a map and adds an authkey, the
 * SHA-1 of selected fields joined with "_" plus "ANDROID" and the date as MMddyy. Each request
 * runs on the IO scheduler and delivers its results on the Android main thread. onCreate must run
 * before any request method, since it creates the data manager and the disposable container they
 * use. onStop cancels every request still in flight, and the body read in onNext waits in
 * mResponseBody until onComplete hands it to the view.
 */
package com.oblefen.fastbrowser.mylibrary.presenter.login;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.oblefen.fastbrowser.commonlibrary.base.account.AccountHelper;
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

public class AccountOpenLoginPresenter implements Presenter {

    /**
     * Created in onCreate; every request method calls through it, so calling one before onCreate
     * throws a NullPointerException.
     */
    private MyDataManager mDataManager;
    private Context mContext;
    /**
     * Holds the subscription of each request started here so onStop can cancel them together;
     * clear() leaves the container usable, so requests made after onStop are still tracked.
     */
    private CompositeDisposable mCompositeDisposable;
    /**
     * Written in onNext and read in onComplete; one field serves every request of this presenter,
     * so it holds whichever body was read last.
     */
    private String mResponseBody;
    /**
     * Receives onSuccess with the response text or onError with the exception message; while it is
     * null, results are dropped without notice.
     */
    private AttachView<String> mYyslResponseBodyListener;

    public AccountOpenLoginPresenter(Context context) {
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
        // clear() rather than dispose(): it cancels the running requests but lets later request
        // methods add new ones.
        mCompositeDisposable.clear();
    }

    @Override
    public void attachView(AttachView view) {
        mYyslResponseBodyListener = view;
    }

    public void accountOpenLogin(String openid, int opentype, String face, String nickname,
                                 String type) {

        Map<String, String> map = new HashMap<>();
        map.put("openid", openid);
        // Converts the int to its decimal text, e.g. 3 becomes "3", which is also the form
        // concatenated into the signature below.
        map.put("opentype", opentype + "");
        map.put("face", face);
        map.put("nickname", nickname);
        map.put("app", "2");
        map.put("appkey", "YOUR_APP_KEY");
        Date date = new Date();
        // SimpleDateFormat uses the device clock and default time zone, so the six-digit
        // month-day-year string, and with it the authkey, changes at local midnight.
        SimpleDateFormat format = new SimpleDateFormat("MMddyy");
        String dateTime = format.format(date);
        // request signature: SHA-1 over the request fields and the current date
        String authkey = CommonsUtils.sha1(openid + "_" + opentype + "_" + nickname + "_"
                + "ANDROID" + "_" +
                dateTime);
        map.put("authkey", authkey);
        // Network work runs on the IO scheduler and every observer callback runs on the main
        // thread, so the view can be updated directly from onSuccess and onError.
        Disposable disposable = mDataManager.accountOpenLogin(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableObserver<ResponseBody>() {
                    @Override
                    public void onNext(ResponseBody responseBody) {
                        try {
                            // string() reads the whole body; the text waits here until onComplete,
                            // which fires only after the stream ends.
                            mResponseBody = responseBody.string();
                        } catch (IOException e) {
                            e.printStackTrace();
                            // Calls this observer's own onError so the view gets the message, then
                            // dispose() cancels the subscription so onComplete does not also
                            // report success with a missing or stale body.
                            onError(e);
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
                        // Success is reported from onComplete rather than onNext, so the view sees
                        // it once, with the text from the last onNext.
                        if (mYyslResponseBodyListener != null)
                            mYyslResponseBodyListener.onSuccess(mResponseBody);
                    }
                });
        mCompositeDisposable.add(disposable);

    }

    public void otherlogin(String openid, int opentype, String face, String nickname,
                           String mobile, String validcode) {

        Map<String, String> map = new HashMap<>();
        map.put("openid", openid);
        map.put("opentype", opentype + "");
        map.put("face", face);
        map.put("nickname", nickname);
        map.put("app", "2");
        map.put("appkey", "YOUR_APP_KEY");
        Date date = new Date();
        SimpleDateFormat format = new SimpleDateFormat("MMddyy");
        String dateTime = format.format(date);
        // request signature: SHA-1 over the request fields and the current date
        String authkey = CommonsUtils.sha1(openid + "_" + opentype + "_" + nickname + "_"
                + "ANDROID" + "_" +
                dateTime);
        map.put("authkey", authkey);
        // TextUtils.isEmpty treats null and "" alike, so either omits the field; mobile and
        // validcode are not part of the authkey.
        if (!TextUtils.isEmpty(mobile)) {
            map.put("mobile", mobile);
        }
        if (!TextUtils.isEmpty(validcode)) {
            map.put("validcode", validcode);
        }
        Disposable disposable = mDataManager.otherlogin(map)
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
        mCompositeDisposable.add(disposable);

    }

    public void bindWechat(String openid, int opentype, String face, String nickname) {

        Map<String, Object> map = new HashMap<>();
        // The token is read from AccountHelper at call time and sent, but the authkey covers only
        // openid, opentype and nickname.
        map.put("token", AccountHelper.get().getToken());
        map.put("openid", openid);
        // This map holds Object values, so opentype and app go in as Integers rather than strings;
        // how they are encoded is left to MyDataManager.
        map.put("opentype", opentype);
        map.put("face", face);
        map.put("nickname", nickname);
        map.put("app", 2);
        map.put("appkey", "YOUR_APP_KEY");
        Date date = new Date();
        SimpleDateFormat format = new SimpleDateFormat("MMddyy");
        String dateTime = format.format(date);
        // request signature: SHA-1 over the request fields and the current date
        String authkey = CommonsUtils.sha1(openid + "_" + opentype + "_" + nickname + "_"
                + "ANDROID" + "_" +
                dateTime);
        map.put("authkey", authkey);
        Disposable disposable = mDataManager.bindWechat(map)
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
        mCompositeDisposable.add(disposable);

    }

    public void untyingWechat(String openid, int opentype, String face, String nickname) {

        Map<String, String> map = new HashMap<>();
        // Read once so the same token is both sent and signed; a null token would be hashed as the
        // text null.
        String token = AccountHelper.get().getToken();
        map.put("token", token);
        map.put("app", "2");
        map.put("appkey", "YOUR_APP_KEY");
        Date date = new Date();
        SimpleDateFormat format = new SimpleDateFormat("MMddyy");
        String dateTime = format.format(date);
        // request signature: SHA-1 over the token and the current date
        String authkey = CommonsUtils.sha1(token + "_"
                + "ANDROID" + "_" +
                dateTime);
        map.put("authkey", authkey);
        Disposable disposable = mDataManager.untyingWechat(map)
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
        mCompositeDisposable.add(disposable);

    }
}
