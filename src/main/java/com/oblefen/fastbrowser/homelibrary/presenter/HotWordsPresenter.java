/*
 * Loads the hot-word model and reports it to an attached view. The request parameters come from
 * AccountHelper's getYlmfReuqestParamMap, read anew on each call. The request runs on the io
 * scheduler and the callbacks on the main thread. onNext keeps the model and onComplete delivers
 * it. onCreate must be called before getHotWords or onStop, because it creates the data manager
 * and the disposable container.
 */
package com.oblefen.fastbrowser.homelibrary.presenter;

import android.content.Context;
import android.content.Intent;

import com.oblefen.fastbrowser.commonlibrary.base.account.AccountHelper;
import com.oblefen.fastbrowser.homelibrary.base.HomeDataManager;
import com.oblefen.fastbrowser.homelibrary.bean.HotWordsModel_V36;
import com.oblefen.fastbrowser.homelibrary.interfaces.Presenter;
import com.oblefen.fastbrowser.homelibrary.view.AttachView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.util.Map;

/**
 * 功能：实现热字搜索的类
 */

public class HotWordsPresenter implements Presenter {
    private Context context;
    private HomeDataManager mDataManager;
    private CompositeDisposable mCompositeDisposable;
    /**
     * Shared by all requests and never cleared, so it may hold an earlier result.
     */
    private HotWordsModel_V36 mHotWords;

    private AttachView<HotWordsModel_V36> mHotWordsListener;

    public HotWordsPresenter(Context context) {
        this.context = context;
    }

    public void onCreate() {
        mDataManager = new HomeDataManager(context);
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
        // Cancels pending requests while keeping the container open for new ones.
        mCompositeDisposable.clear();
    }

    @Override
    public void attachIncomingIntent(Intent intent) {

    }

    @Override
    public void attachView(AttachView view) {
        // Stored as AttachView<HotWordsModel_V36>. When it is null, results and errors are
        // dropped.
        mHotWordsListener = view;
    }

    public void getHotWords() {
        // Parameters are read when the request is made, so account changes between calls take
        // effect on the next request.
        Map<String, String> map = AccountHelper.get().getYlmfReuqestParamMap();
        mCompositeDisposable.add(
                mDataManager.getHotWords(map)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeWith(new DisposableObserver<HotWordsModel_V36>() {
                            @Override
                            public void onNext(HotWordsModel_V36 etInfoModel) {
                                mHotWords = etInfoModel;
                            }

                            @Override
                            public void onError(Throwable e) {
                                if (mHotWordsListener != null) {
                                    // Sends the throwable's message, which can be null.
                                    mHotWordsListener.onError(e.getMessage());
                                }
                            }

                            @Override
                            public void onComplete() {
                                if (mHotWordsListener != null) {

                                    // The model is not checked here. A stream that ends without
                                    // emitting passes null or an earlier model.
                                    mHotWordsListener.onSuccess(mHotWords);
                                }
                            }
                        }));

    }
}
