/*
 * Sends several unrelated requests through one data manager and reports each result, as a string,
 * to one shared listener. onCreate must run before any request method, since it creates the data
 * manager and the disposable container they add to. Each request runs on the io scheduler and
 * reports on the main thread, and onStop cancels all pending ones. setNoticeRed reads the response
 * body itself, while the other four methods hand the field and the listener to
 * MyDisposableObserver.
 */
package com.oblefen.fastbrowser.mylibrary.presenter.user;

import android.content.Context;
import android.content.Intent;

import com.oblefen.fastbrowser.mylibrary.http.MyDataManager;
import com.oblefen.fastbrowser.mylibrary.interfaces.MyDisposableObserver;
import com.oblefen.fastbrowser.mylibrary.interfaces.Presenter;
import com.oblefen.fastbrowser.mylibrary.view.AttachView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.util.Map;

import okhttp3.ResponseBody;

/**
 * 公共相关请求类
 */

public class CommonPresenter implements Presenter {

    private Context mContext;

    private MyDataManager mDataManager;

    private CompositeDisposable mCompositeDisposable;

    /**
     * Only setNoticeRed writes this field; the other methods pass its current value, possibly
     * null, to MyDisposableObserver.
     */
    private String responseString;//响应的实体对象

    /**
     * Shared by all five request methods, so when several run at once the view cannot tell from
     * the callback which one finished.
     */
    private AttachView<String> mListener;//注册

    public CommonPresenter(Context context) {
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
        // Must be called before checkSms, changebindmobile, updateSubjectExpSort or
        // dealAdTracking, which pass the listener's value at call time to MyDisposableObserver;
        // attaching a view afterwards does not reach requests already started.
        this.mListener = view;
    }

    /**
     * 修改通知为已读
     */
    public void setNoticeRed(Map<String, String> map) {
        mCompositeDisposable.add(mDataManager.setNoticeRed(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableObserver<ResponseBody>() {
                    @Override
                    public void onNext(ResponseBody value) {
                        try {
                            // The whole body is read into the field once; on IOException the error
                            // goes to the listener and the subscription is disposed.
                            responseString = value.string();
                        } catch (IOException e) {
                            e.printStackTrace();
                            onError(e);
                            dispose();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (mListener != null) {
                            mListener.onError(e.getMessage());
                        }
                    }

                    @Override
                    public void onComplete() {
                        if (mListener != null) {
                            // Reports the body stored by onNext, which is still the earlier value
                            // if no body arrived for this request.
                            mListener.onSuccess(responseString);
                        }
                    }
                }));
    }


    /**
     * 验证短信验证码
     */
    public void checkSms(Map<String, String> map) {
        mCompositeDisposable.add(mDataManager.checkSms(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new MyDisposableObserver(responseString,mListener)));
    }

    /**
     * 修改绑定手机号
     */
    public void changebindmobile(Map<String,String> params) {
        mCompositeDisposable.add(mDataManager.changebindmobile(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new MyDisposableObserver(responseString,mListener)));
    }

    /**
     * 更新专题栏目排序
     */
    public void updateSubjectExpSort(Map<String,String> params) {
        mCompositeDisposable.add(mDataManager.updateSubjectExpSort(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new MyDisposableObserver(responseString,mListener)));
    }

    /**
     * 广告跟踪
     */
    public void dealAdTracking(String params) {
        // Unlike the other requests this takes a single string, which is given to the data manager
        // as it is.
        mCompositeDisposable.add(mDataManager.dealAdTracking(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new MyDisposableObserver(responseString,mListener)));
    }

}
