/*
 * Loads browsing history and reports the body string, together with the caller's start value, to a
 * GetBrowserHistoryListView. The view must be set with attachSelfView, since attachView ignores
 * its argument. onNext keeps the body text, and onComplete parses it, reads the integer "code" and
 * calls onSuccess only when BaseApplication.responseBodyComplete accepts that code. Read, parse
 * and network errors all reach onError with the same start value. onCreate must precede any
 * request, and onStop cancels pending ones.
 */
package com.oblefen.fastbrowser.mylibrary.presenter.user;

import android.content.Context;
import android.content.Intent;

import com.oblefen.fastbrowser.commonlibrary.base.BaseApplication;
import com.oblefen.fastbrowser.mylibrary.http.MyDataManager;
import com.oblefen.fastbrowser.mylibrary.interfaces.Presenter;
import com.oblefen.fastbrowser.mylibrary.view.AttachView;
import com.oblefen.fastbrowser.mylibrary.view.GetBrowserHistoryListView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.util.Map;

import okhttp3.ResponseBody;

import org.json.JSONObject;

/**
 * 获取浏览历史数据
 */

public class GetBrowserHistoryListPresenter implements Presenter {

    private Context mContext;

    private MyDataManager mDataManager;

    private CompositeDisposable mCompositeDisposable;

    /**
     * Its callbacks take an extra int, the start value echoed from the call that produced the
     * result.
     */
    private GetBrowserHistoryListView<String> mYyslResponseBodyListener;

    private String mResponseBody;

    public GetBrowserHistoryListPresenter(Context context) {
        this.mContext = context;
    }

    @Override
    public void attachIncomingIntent(Intent intent) {

    }

    /**
     * Ignores its argument; this class takes its view only through attachSelfView.
     */
    @Override
    public void attachView(AttachView view) {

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

    /**
     * Takes a raw view and stores it unchecked; passing null stops callbacks for requests still
     * running.
     */
    public void attachSelfView(GetBrowserHistoryListView view) {
        this.mYyslResponseBodyListener = view;
    }


    /**
     * 获取浏览历史数据
     */
    public void getBrowserHistoryList(Map<String, String> params, final int start){
        // start is not added to params; it is only echoed back, so a call with start 20 reports
        // onSuccess(body, 20) or onError(message, 20).
        mCompositeDisposable.add(mDataManager.getBrowserHistoryList(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableObserver<ResponseBody>(){

                    @Override
                    public void onNext(ResponseBody value) {
                        try {
                            // Any read failure clears mResponseBody, so onComplete reports an error
                            // instead of parsing an earlier value.
                            mResponseBody = value.string();
                        } catch (Exception e) {
                            mResponseBody = null;
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (mYyslResponseBodyListener != null) mYyslResponseBodyListener.onError(e.getMessage(), start);
                    }

                    @Override
                    public void onComplete() {
                        //处理是否是tocken失效
                        try {
                            // Parse failures are caught below and passed to the view's onError.
                            JSONObject jObject = new JSONObject(mResponseBody);
                            int code = jObject.getInt("code");
                            // With no view attached, responseBodyComplete is skipped by the
                            // short-circuit; a false result sends the view no callback at all.
                            if (mYyslResponseBodyListener != null && BaseApplication.getInstance().responseBodyComplete(code)) {
                                mYyslResponseBodyListener.onSuccess(mResponseBody, start);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            if (mYyslResponseBodyListener != null) mYyslResponseBodyListener.onError(e.getMessage(), start);
                        }
                    }
                }));
    }
}
