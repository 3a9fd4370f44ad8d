/*
 * Fetches a URL blacklist as a UrlBlackListModel through BaseDataManager and passes it to an
 * attached AttachView. onCreate has to run first to create the data manager and the
 * CompositeDisposable. onStop clears that container and cancels a request still in progress. The
 * request runs on an IO thread and its callbacks run on the Android main thread. onNext only
 * stores the model, and onComplete reports it to the view.
 */
package com.oblefen.fastbrowser.commonlibrary.presenter;

import android.content.Context;
import android.content.Intent;

import com.oblefen.fastbrowser.commonlibrary.base.BaseDataManager;
import com.oblefen.fastbrowser.commonlibrary.bean.UrlBlackListModel;
import com.oblefen.fastbrowser.commonlibrary.interfaces.AttachView;
import com.oblefen.fastbrowser.commonlibrary.interfaces.Presenter;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

public class GetUrlBlackListPresenter implements Presenter {

    private Context mContext;
    private BaseDataManager mDataManager;
    private CompositeDisposable mCompositeDisposable;
    /**
     * Keeps the last model received. If the stream completes without emitting, onComplete reports
     * null, or the model from an earlier call.
     */
    private UrlBlackListModel mResponseBody;
    /**
     * Optional. Both callbacks check it for null and otherwise drop the result.
     */
    private AttachView<UrlBlackListModel> mYyslResponseBodyListener;

    public GetUrlBlackListPresenter(Context mContext) {
        this.mContext = mContext;
    }

    @Override
    public void onCreate() {
        mDataManager = new BaseDataManager(mContext);
        mCompositeDisposable = new CompositeDisposable();
    }

    @Override
    public void onStop() {
        // clear cancels pending calls while keeping the container open for later getUrlBlackList
        // calls.
        mCompositeDisposable.clear();
    }

    @Override
    public void attachView(AttachView view) {
        mYyslResponseBodyListener = view;
    }

    @Override
    public void attachIncomingIntent(Intent intent) {
    }

    @Override
    public void onStart() {
    }

    @Override
    public void pause() {
    }

    /**
     * 获取网址黑名单
     */
    public void getUrlBlackList() {
        // Takes no parameters. Each call adds a new subscription, so overlapping calls write the
        // same mResponseBody field.
        mCompositeDisposable.add(
                mDataManager.getUrlBlackList()
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeWith(new DisposableObserver<UrlBlackListModel>() {
                            @Override
                            public void onNext(UrlBlackListModel urlBlackListModel) {
                                mResponseBody = urlBlackListModel;
                            }

                            @Override
                            public void onError(Throwable e) {
                                if (mYyslResponseBodyListener != null) {
                                    // Only the message is passed on, and it may be null.
                                    mYyslResponseBodyListener.onError(e.getMessage());
                                }
                            }

                            @Override
                            public void onComplete() {
                                if (mYyslResponseBodyListener != null) {
                                    mYyslResponseBodyListener.onSuccess(mResponseBody);
                                }
                            }
                        }));
    }


}
