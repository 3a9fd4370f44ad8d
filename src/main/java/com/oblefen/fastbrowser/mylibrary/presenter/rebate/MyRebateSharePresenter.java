/*
 * Fetches the data for the rebate share screen, such as the share QR code, for one com_id and
 * gives the parsed bean to an attached view. onCreate must run first to create the data manager
 * and the disposable container. The request runs on an io thread and its results come back on the
 * main thread. The bean from onNext is stored and delivered in onComplete, failures go to onError
 * with the throwable's message, and onStop clears pending requests.
 */
package com.oblefen.fastbrowser.mylibrary.presenter.rebate;

import android.content.Context;
import android.content.Intent;

import com.oblefen.fastbrowser.commonlibrary.base.account.AccountHelper;
import com.oblefen.fastbrowser.mylibrary.bean.rebate.MyRebateShareBean;
import com.oblefen.fastbrowser.mylibrary.http.MyDataManager;
import com.oblefen.fastbrowser.mylibrary.interfaces.Presenter;
import com.oblefen.fastbrowser.mylibrary.view.AttachView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.util.Map;

/**
 * 返佣分享界面获取分享所需的信息，如分享所要的二维码
 */
public class MyRebateSharePresenter implements Presenter {

    private Context mContext;
    private MyDataManager mDataManager;
    private CompositeDisposable mCompositeDisposable;

    /**
     * Last bean received. It survives between calls, so a completion without an item passes the
     * earlier bean, or null.
     */
    private MyRebateShareBean mResponseBody;
    private AttachView<MyRebateShareBean> mResponseBodyListener;

    public MyRebateSharePresenter(Context context) {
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
        this.mResponseBodyListener = view;
    }

    @Override
    public void attachIncomingIntent(Intent intent) {
    }

    public void getRebateShareQR(int com_id) {
        // Starts from the account's common request parameters and puts com_id into that same map
        // before sending.
        Map<String, Object> paramMap = AccountHelper.get().getRequestParamMap();
        paramMap.put("com_id", com_id);

        mCompositeDisposable.add(mDataManager.getRebateShareQR(paramMap)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableObserver<MyRebateShareBean>() {
                    @Override
                    public void onNext(MyRebateShareBean myRebateShareBean) {
                        mResponseBody = myRebateShareBean;
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The listener gets only e.getMessage(), which can be null for some
                        // throwables.
                        if (mResponseBodyListener != null) {
                            mResponseBodyListener.onError(e.getMessage());
                        }
                    }

                    @Override
                    public void onComplete() {
                        if (mResponseBodyListener != null) {
                            mResponseBodyListener.onSuccess(mResponseBody);
                        }
                    }
                }));
    }
}
