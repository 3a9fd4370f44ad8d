/*
 * Requests level and grade details and passes the raw body string to the attached view. The
 * request uses AccountHelper's common parameter map with nothing added. onCreate must run before
 * getMyLevelInfo. The request runs on the io scheduler, reports on the main thread, and is
 * cancelled by onStop if still pending. The body goes to onSuccess without any code in it being
 * checked.
 */
package com.oblefen.fastbrowser.mylibrary.presenter.user;

import android.content.Context;
import android.content.Intent;

import com.oblefen.fastbrowser.commonlibrary.base.account.AccountHelper;
import com.oblefen.fastbrowser.mylibrary.http.MyDataManager;
import com.oblefen.fastbrowser.mylibrary.interfaces.Presenter;
import com.oblefen.fastbrowser.mylibrary.view.AttachView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;

import okhttp3.ResponseBody;

/**
 * 获取我的等级详细信息P层
 */

public class GetMyLevelGradeDetailsPresenter implements Presenter {

    private Context mContext;

    private MyDataManager mDataManager;

    private CompositeDisposable mCompositeDisposable;

    /**
     * Set from a raw AttachView without a type check; null means results are dropped.
     */
    private AttachView<String> mYyslResponseBodyListener;//注册

    private String mResponseBody;

    public GetMyLevelGradeDetailsPresenter(Context context) {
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
       this.mYyslResponseBodyListener = view;
    }

    /**
     * 获取我的等级详细信息
     */
    public void getMyLevelInfo(){
        // The parameter map is used exactly as AccountHelper returns it.
        mCompositeDisposable.add(mDataManager.getGradeDetails(AccountHelper.get().getYlmfReuqestParamMap())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableObserver<ResponseBody>(){

                    @Override
                    public void onNext(ResponseBody response) {
                        try {
                            // The body is read once. On IOException the error is reported and no
                            // success follows.
                            mResponseBody = response.string();
                        } catch (IOException e) {
                            e.printStackTrace();
                            onError(e);
                            dispose();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // getMessage() may be null, so the view should accept a null error text.
                        if (mYyslResponseBodyListener != null) mYyslResponseBodyListener.onError(e.getMessage());
                    }

                    @Override
                    public void onComplete() {
                        // Passes the body read by onNext; if no body arrived, this is the earlier
                        // value or null.
                        if (mYyslResponseBodyListener != null) mYyslResponseBodyListener.onSuccess(mResponseBody);
                    }
                }));
    }

}
