/*
 * Queries the current review status of the rebate wallet account and delivers the resulting bean
 * to an attached view. Only the account's common request parameters are sent. onCreate creates the
 * data manager and the CompositeDisposable, so it must be called before getRebateUserStatus.
 * onStop clears the container, which cancels any request still running. The item from onNext is
 * kept in a field and handed over in onComplete on the main thread.
 */
package com.oblefen.fastbrowser.mylibrary.presenter.rebate;

import android.content.Context;
import android.content.Intent;

import com.oblefen.fastbrowser.commonlibrary.base.account.AccountHelper;
import com.oblefen.fastbrowser.mylibrary.bean.rebate.MyWalletUserStatusBean;
import com.oblefen.fastbrowser.mylibrary.http.MyDataManager;
import com.oblefen.fastbrowser.mylibrary.interfaces.Presenter;
import com.oblefen.fastbrowser.mylibrary.view.AttachView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.util.Map;

/**
 * 获取返佣金钱包账户当前审核状态
 */
public class MyRebateUserStatusPresenter implements Presenter {

    private Context mContext;
    private MyDataManager mDataManager;
    private CompositeDisposable mCompositeDisposable;

    /**
     * Holds the status from onNext until onComplete. It is not reset per call, so an empty
     * completion repeats the prior status, or null.
     */
    private MyWalletUserStatusBean mMyWalletUserStatusBean;
    private AttachView<MyWalletUserStatusBean> mResponseBodyListener;

    public MyRebateUserStatusPresenter(Context context) {
        this.mContext = context;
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
        // The raw AttachView is stored unchecked, so the view has to accept a
        // MyWalletUserStatusBean.
        this.mResponseBodyListener = view;
    }

    @Override
    public void attachIncomingIntent(Intent intent) {
    }

    /**
     * 获取返佣金钱包账户当前状态
     */
    public void getRebateUserStatus() {
        Map<String, Object> paramMap = AccountHelper.get().getRequestParamMap();

        // Adding the subscription to the container is what lets onStop cancel it.
        mCompositeDisposable.add(mDataManager.getRebateUserStatus(paramMap)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableObserver<MyWalletUserStatusBean>() {
                    @Override
                    public void onNext(MyWalletUserStatusBean myWalletUserStatusBean) {
                        mMyWalletUserStatusBean = myWalletUserStatusBean;
                    }

                    @Override
                    public void onError(Throwable e) {
                        // An error ends the stream without onComplete, so the listener sees at
                        // most one of onError or onSuccess per request.
                        if (mResponseBodyListener != null) {
                            mResponseBodyListener.onError(e.getMessage());
                        }
                    }

                    @Override
                    public void onComplete() {
                        if (mResponseBodyListener != null) {
                            mResponseBodyListener.onSuccess(mMyWalletUserStatusBean);
                        }
                    }
                }));
    }
}
