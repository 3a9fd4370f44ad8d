/*
 * Fetches the experience group list through HomeDataManager and reports it to the attached
 * AttachView. onCreate must run before getExpGroupList or onStop, because it builds the data
 * manager and the CompositeDisposable that both of them use. Each request subscribes on the io
 * scheduler and delivers on the main thread. It is held in the container so that onStop can cancel
 * it. The view gets the model only when the stream completes, or the error message if it fails.
 */
package com.oblefen.fastbrowser.homelibrary.ui.experience;

import android.content.Context;
import android.content.Intent;

import com.oblefen.fastbrowser.homelibrary.base.HomeDataManager;
import com.oblefen.fastbrowser.homelibrary.bean.experience.ExpGroupListModel;
import com.oblefen.fastbrowser.homelibrary.interfaces.Presenter;
import com.oblefen.fastbrowser.homelibrary.view.AttachView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.util.Map;

//获取经验分组列表数据
public class GetExpGroupListPresenter implements Presenter {

    private CompositeDisposable mCompositeDisposable;
    private AttachView<ExpGroupListModel> mYyslResponseBodyListener;
    private HomeDataManager mDataManager;
    private Context mContext;
    /**
     * Holds the last emitted model and is not reset between requests, so a request that completes
     * without emitting reports the previous result, or null if there was none.
     */
    private ExpGroupListModel mResponseBody;

    public GetExpGroupListPresenter(Context context){
        this.mContext = context;
    }

    @Override
    public void onCreate() {
        mDataManager = new HomeDataManager(mContext);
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
        // clear disposes pending requests but leaves the container usable, so getExpGroupList can
        // be called again after onStop.
        mCompositeDisposable.clear();
    }

    @Override
    public void attachView(AttachView view) {
        this.mYyslResponseBodyListener = view;
    }

    @Override
    public void attachIncomingIntent(Intent intent) {

    }

    public void getExpGroupList(Map<String, String> stpMap){

        mCompositeDisposable.add(mDataManager.getExpGroupList(stpMap)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribeWith(new DisposableObserver<ExpGroupListModel>() {
            @Override
            public void onNext(ExpGroupListModel responseBody) {
                mResponseBody = responseBody;
            }

            @Override
            public void onError(Throwable e) {
                // After an error onComplete does not run, so the view gets onError instead of
                // onSuccess; with no view attached the outcome is dropped.
                if (mYyslResponseBodyListener != null){
                    mYyslResponseBodyListener.onError(e.getMessage());
                }
            }

            @Override
            public void onComplete() {
                if (mYyslResponseBodyListener != null){
                    mYyslResponseBodyListener.onSuccess(mResponseBody);
                }
            }
        }));
    }

}
