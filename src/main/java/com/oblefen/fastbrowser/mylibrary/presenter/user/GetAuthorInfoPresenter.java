/*
 * Fetches author information for a given id and passes the body string to the view only after
 * checking the response's numeric code. onNext stores the body text. onComplete parses it as JSON,
 * reads "code" and asks BaseApplication.responseBodyComplete whether to go on. A true answer sends
 * the body to onSuccess and a false one sends nothing, while any parse failure goes to onError.
 * onCreate must run before getAuthorInfo, and onStop cancels pending requests.
 */
package com.oblefen.fastbrowser.mylibrary.presenter.user;

import android.content.Context;
import android.content.Intent;

import com.oblefen.fastbrowser.commonlibrary.base.BaseApplication;
import com.oblefen.fastbrowser.mylibrary.http.MyDataManager;
import com.oblefen.fastbrowser.mylibrary.interfaces.Presenter;
import com.oblefen.fastbrowser.mylibrary.view.AttachView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;

import okhttp3.ResponseBody;

import org.json.JSONObject;

/**
 * App作者信息P层
 */

public class GetAuthorInfoPresenter implements Presenter {

    private Context mContext;

    private MyDataManager mDataManager;

    private CompositeDisposable mCompositeDisposable;

    private AttachView<String> mYyslResponseBodyListener;

    /**
     * Body text of the latest response, or null after a failed read; onComplete parses this value.
     */
    private String mResponseBody;

    public GetAuthorInfoPresenter(Context context) {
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
     * 获取App作者信息
     */
    public void getAuthorInfo(String authorId){
        // authorId is handed to the data manager as it is, with no token or extra parameters added
        // here.
        mCompositeDisposable.add(mDataManager.getAuthorInfo(authorId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableObserver<ResponseBody>(){

                    @Override
                    public void onNext(ResponseBody value) {
                        try {
                            // The body is read once. A failed read clears the value so that
                            // onComplete reports an error.
                            mResponseBody = value.string();
                        } catch (IOException e) {
                            e.printStackTrace();
                            mResponseBody = null;
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (mYyslResponseBodyListener != null) mYyslResponseBodyListener.onError(e.getMessage());
                    }

                    @Override
                    public void onComplete() {
                        //处理是否是tocken失效
                        JSONObject jObject = null;
                        try {
                            // A null or non-JSON body throws here and is caught below, where the
                            // listener gets an error.
                            jObject = new JSONObject(mResponseBody);
                            // getInt throws if "code" is missing or not a number, which also ends
                            // in the catch and onError.
                            int code = jObject.getInt("code");
                            // Because && short-circuits, with no listener attached
                            // responseBodyComplete is never called; when it returns false the view
                            // gets neither onSuccess nor onError.
                            if (mYyslResponseBodyListener != null && BaseApplication.getInstance().responseBodyComplete(code)) {
                                mYyslResponseBodyListener.onSuccess(mResponseBody);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            if (mYyslResponseBodyListener != null) mYyslResponseBodyListener.onError(e.getMessage());
                        }
                    }
                }));

    }

}
