/*
 * Fetches the signed-in user's level info through MyDataManager and reports it to an attached
 * AttachView. The request runs on an io thread and its callbacks on the Android main thread.
 * onNext stores the model, and onComplete then either routes a code of 99 to BaseApplication or
 * passes the model to the view's onSuccess. onCreate must run before getMyLevelInfo or onStop,
 * because it creates both the data manager and the CompositeDisposable those methods use.
 */
package com.oblefen.fastbrowser.mylibrary.presenter.user;

import android.content.Context;
import android.content.Intent;

import com.oblefen.fastbrowser.commonlibrary.base.BaseApplication;
import com.oblefen.fastbrowser.commonlibrary.base.account.AccountHelper;
import com.oblefen.fastbrowser.mylibrary.bean.user.MyLevelInfoModel;
import com.oblefen.fastbrowser.mylibrary.http.MyDataManager;
import com.oblefen.fastbrowser.mylibrary.interfaces.Presenter;
import com.oblefen.fastbrowser.mylibrary.view.AttachView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

/**
 * GetMyLevelInfoPresenter
 *
 * 获取用户等级信息 Presenter
 */

public class GetMyLevelInfoPresenter implements Presenter {

    private MyDataManager mDataManager;
    private Context mContext;
    private CompositeDisposable mCompositeDisposable;
    /**
     * Set by attachView; while it is null, results and errors are dropped.
     */
    private AttachView<MyLevelInfoModel> mYyslResponseBodyListener;
    /**
     * Holds the value from onNext so that onComplete of the same request can read it.
     */
    private MyLevelInfoModel mResponseBody;

    public GetMyLevelInfoPresenter(Context context) {
        mContext = context;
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
        // clear() disposes the running request so no callback reaches the view after stop, and the
        // container stays usable for a later getMyLevelInfo call.
        mCompositeDisposable.clear();
    }

    @Override
    public void attachView(AttachView view) {
        mYyslResponseBodyListener = view;
    }

    @Override
    public void attachIncomingIntent(Intent intent) {

    }

    public void getMyLevelInfo() {
        // Request parameters come from AccountHelper's current account; the subscription is added
        // to the composite so that onStop can cancel it.
        mCompositeDisposable.add(mDataManager.getMyLevelInfo(AccountHelper.get().getYlmfReuqestParamMap())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableObserver<MyLevelInfoModel>() {
                    @Override
                    public void onNext(MyLevelInfoModel responseBody) {
                        mResponseBody = responseBody;
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (mYyslResponseBodyListener != null) {
                            // The view gets only the exception's message text, which may be null.
                            mYyslResponseBodyListener.onError(e.getMessage());
                        }
                    }

                    @Override
                    public void onComplete() {
                        // A code of 99 goes only to BaseApplication.responseBodyComplete, and the
                        // view then gets no onSuccess for this request.
                        if (mResponseBody.getCode() == 99){
                            BaseApplication.getInstance().responseBodyComplete(mResponseBody.getCode());
                        }else if (mYyslResponseBodyListener != null) {
                            mYyslResponseBodyListener.onSuccess(mResponseBody);
                        }
                    }
                }));
    }
}
