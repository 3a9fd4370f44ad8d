/*
 * Fetches recommended experience entries as a HotBean and reports them to the attached view.
 * onCreate must come first because getExpRecommendData uses the data manager and disposable
 * container it creates. The request subscribes on the io scheduler and observes on the main
 * thread. The bean is kept in onNext and delivered in onComplete, and onStop cancels outstanding
 * requests without disabling later ones.
 */
package com.oblefen.fastbrowser.homelibrary.presenter.experience;

import android.content.Context;
import android.content.Intent;

import com.oblefen.fastbrowser.homelibrary.base.HomeDataManager;
import com.oblefen.fastbrowser.homelibrary.bean.HotBean;
import com.oblefen.fastbrowser.homelibrary.interfaces.Presenter;
import com.oblefen.fastbrowser.homelibrary.view.AttachView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.util.Map;

public class ExpRecommendPresenter implements Presenter {

    private final Context context;
    private HomeDataManager mDataManager;
    private CompositeDisposable mCompositeDisposable;
    private AttachView<HotBean> mExpRecommendListener;
    /**
     * Holds the bean between onNext and onComplete. Because it is never cleared, an empty
     * completion reports the previous bean, or null before any has arrived.
     */
    private HotBean mExpRecommendModel;

    public ExpRecommendPresenter(Context context) {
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
        // Stored from a raw AttachView into a HotBean-typed field. A null view means results are
        // dropped rather than reported.
        mExpRecommendListener = view;
    }

    /**
     * paramsMap goes unchanged to the data manager. Each call adds its own subscription, so
     * concurrent calls report separately to the same view.
     */
    public void getExpRecommendData(Map<String,String> paramsMap) {
        mCompositeDisposable.add(mDataManager.getExpRecommendData(paramsMap).subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).subscribeWith(new DisposableObserver<HotBean>() {
            @Override
            public void onNext(HotBean hotBean) {
                mExpRecommendModel = hotBean;
            }

            @Override
            public void onError(Throwable throwable) {
                if (mExpRecommendListener != null) {
                    // The view receives getMessage, which can be null.
                    mExpRecommendListener.onError(throwable.getMessage());
                }
            }

            @Override
            public void onComplete() {
                if (mExpRecommendListener != null) {
                    mExpRecommendListener.onSuccess(mExpRecommendModel);
                }
            }
        }));
    }
}
