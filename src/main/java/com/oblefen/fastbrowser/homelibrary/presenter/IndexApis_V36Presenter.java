/*
 * Loads the index-API model and delivers it to an attached view. Parameters come from
 * AccountHelper's getYlmfReuqestParamMap and are read at the moment of each request. The request
 * runs on the io scheduler and the callbacks on the main thread. onNext stores the model and
 * onComplete forwards it. onCreate must run before getIndexApis or onStop, because it creates the
 * data manager and the disposable container.
 */
package com.oblefen.fastbrowser.homelibrary.presenter;

import android.content.Context;
import android.content.Intent;

import com.oblefen.fastbrowser.commonlibrary.base.account.AccountHelper;
import com.oblefen.fastbrowser.homelibrary.base.HomeDataManager;
import com.oblefen.fastbrowser.homelibrary.bean.IndexApisModel;
import com.oblefen.fastbrowser.homelibrary.interfaces.Presenter;
import com.oblefen.fastbrowser.homelibrary.view.AttachView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.util.Map;

public class IndexApis_V36Presenter implements Presenter {

    private Context context;
    private HomeDataManager mDataManager;
    private CompositeDisposable mCompositeDisposable;
    /**
     * Holds the latest result across requests and is never reset.
     */
    private IndexApisModel mIndexApisModel;

    private AttachView<IndexApisModel> mIndexApisListener;

    public IndexApis_V36Presenter(Context context) {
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
        // Disposes pending requests and leaves the container ready for later calls.
        mCompositeDisposable.clear();
    }

    @Override
    public void attachIncomingIntent(Intent intent) {

    }

    @Override
    public void attachView(AttachView view) {
        // Kept as AttachView<IndexApisModel>. Each callback checks it for null, so results that
        // arrive with no view are dropped.
        mIndexApisListener = view;
    }

    public void getIndexApis() {
        // The map is fetched when the request is made, so it reflects the account state at that
        // moment.
        Map<String, String> map = AccountHelper.get().getYlmfReuqestParamMap();
        mCompositeDisposable.add(
                mDataManager.getIndexApis_V36(map)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeWith(new DisposableObserver<IndexApisModel>() {
                            @Override
                            public void onNext(IndexApisModel etInfoModel) {
                                mIndexApisModel = etInfoModel;
                            }

                            @Override
                            public void onError(Throwable e) {
                                if (mIndexApisListener != null) {
                                    // The throwable's message is passed on and may be null.
                                    mIndexApisListener.onError(e.getMessage());
                                }
                            }

                            @Override
                            public void onComplete() {
                                if (mIndexApisListener != null) {
                                    // The model is not checked here. If nothing was emitted, the
                                    // view receives null or the model from an earlier request.
                                    mIndexApisListener.onSuccess(mIndexApisModel);
                                }
                            }
                        }));

    }
}
