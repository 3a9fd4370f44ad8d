/*
 * Requests experience group data with caller-supplied parameters and delivers the model to the
 * attached view. onCreate creates the data manager and disposable container, so it must run before
 * getExpGroupData. The request runs on the io scheduler and its callbacks on the main thread.
 * onNext keeps the model and onComplete reports it, while onStop cancels pending requests and
 * leaves the container reusable.
 */
package com.oblefen.fastbrowser.homelibrary.presenter.experience;

import android.content.Context;
import android.content.Intent;

import com.oblefen.fastbrowser.homelibrary.base.HomeDataManager;
import com.oblefen.fastbrowser.homelibrary.bean.experience.ExpGroupModel;
import com.oblefen.fastbrowser.homelibrary.interfaces.Presenter;
import com.oblefen.fastbrowser.homelibrary.view.AttachView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.util.Map;

public class ExpGroupPresenter implements Presenter {

    private final Context context;
    private HomeDataManager mDataManager;
    private CompositeDisposable mCompositeDisposable;
    private AttachView<ExpGroupModel> mExpGroupListener;
    /**
     * Carries the model from onNext to onComplete. It persists between calls, so a completion
     * without an item reports the earlier model, or null initially.
     */
    private ExpGroupModel mExpGroupModel;

    public ExpGroupPresenter(Context context) {
        this.context = context;
    }

    @Override
    public void onCreate() {
        mDataManager = new HomeDataManager(context);
        mCompositeDisposable = new CompositeDisposable();
    }

    @Override
    public void onStart() {

    }

    @Override
    public void attachIncomingIntent(Intent intent) {

    }

    @Override
    public void onStop() {
        mCompositeDisposable.clear();
    }

    @Override
    public void pause() {

    }

    @Override
    public void attachView(AttachView view) {
        // Assigned from a raw AttachView without a check. With no view attached, both success and
        // error are silently ignored.
        mExpGroupListener = view;
    }

    /**
     * The parameter map is passed to the data manager as given. Overlapping calls share the field
     * above and the one listener.
     */
    public void getExpGroupData(Map<String,String> map) {
        mCompositeDisposable.add(mDataManager.getExpGroupData(map).subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).subscribeWith(new DisposableObserver<ExpGroupModel>() {
            @Override
            public void onNext(ExpGroupModel expGroupModel) {
                mExpGroupModel = expGroupModel;
            }

            @Override
            public void onError(Throwable throwable) {
                if (mExpGroupListener != null) {
                    // getMessage may be null, and the view receives it as is.
                    mExpGroupListener.onError(throwable.getMessage());
                }
            }

            @Override
            public void onComplete() {
                if (mExpGroupListener != null) {
                    mExpGroupListener.onSuccess(mExpGroupModel);
                }
            }
        }));
    }
}
