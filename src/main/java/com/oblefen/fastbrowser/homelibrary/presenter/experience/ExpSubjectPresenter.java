/*
 * Toggles subscription and collection state for an experience and reports the server's
 * SimpleCommonModel reply to one attached view. onCreate must run before either method because it
 * creates the data manager and disposable container. In each method the boolean picks the add or
 * remove call, then the chosen call runs on the io scheduler with callbacks on the main thread.
 * Both methods write the same model field and report to the same listener, so the view cannot tell
 * which action a reply belongs to. onStop cancels all in-flight toggles.
 */
package com.oblefen.fastbrowser.homelibrary.presenter.experience;

import android.content.Context;
import android.content.Intent;

import com.oblefen.fastbrowser.homelibrary.base.HomeDataManager;
import com.oblefen.fastbrowser.homelibrary.bean.experience.SimpleCommonModel;
import com.oblefen.fastbrowser.homelibrary.interfaces.Presenter;
import com.oblefen.fastbrowser.homelibrary.view.AttachView;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.util.Map;

public class ExpSubjectPresenter implements Presenter {

    private final Context context;
    private HomeDataManager mDataManager;
    private CompositeDisposable mCompositeDisposable;
    private AttachView<SimpleCommonModel> mSimpleCommonListener;
    /**
     * Shared by both methods and never reset. The reply delivered in onComplete is whatever onNext
     * last stored, which can come from another request or be null if nothing was emitted yet.
     */
    private SimpleCommonModel mSimpleCommonModel;


    public ExpSubjectPresenter(Context context) {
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
        // Disposes every pending subscribe and collect call. Calls made afterwards are still
        // accepted, since clear keeps the container open.
        mCompositeDisposable.clear();
    }

    @Override
    public void pause() {

    }

    @Override
    public void attachView(AttachView view) {
        mSimpleCommonListener = view;
    }


    /**
     * true calls subjectExp and false calls unSubjectExp, both with the same requestMap. Because
     * callbacks run on the main thread, overlapping replies are handled one at a time but may
     * arrive in any order.
     */
    public void expSubjectResult(boolean isSubject, Map<String, String> requestMap) {
        Observable<SimpleCommonModel> simpleCommonModelObservable;
        if (isSubject) {
            simpleCommonModelObservable = mDataManager.subjectExp(requestMap);
        } else {
            simpleCommonModelObservable = mDataManager.unSubjectExp(requestMap);
        }
        mCompositeDisposable.add(simpleCommonModelObservable.subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).subscribeWith(new DisposableObserver<SimpleCommonModel>() {

            @Override
            public void onNext(SimpleCommonModel simpleCommonModel) {
                mSimpleCommonModel = simpleCommonModel;
            }

            @Override
            public void onError(Throwable throwable) {
                if (mSimpleCommonListener != null) {
                    // getMessage may be null; the view gets it unchanged.
                    mSimpleCommonListener.onError(throwable.getMessage());
                }
            }

            @Override
            public void onComplete() {
                if (mSimpleCommonListener != null) {
                    mSimpleCommonListener.onSuccess(mSimpleCommonModel);
                }
            }
        }));
    }

    /**
     * true calls collectionExp and false calls unCollectionExp. Apart from the source, the flow
     * matches expSubjectResult, including the shared field and listener.
     */
    public void expCollectionResult(boolean isCollection, Map<String, String> requestMap) {
        Observable<SimpleCommonModel> simpleCommonModelObservable;
        if (isCollection) {
            simpleCommonModelObservable = mDataManager.collectionExp(requestMap);
        } else {
            simpleCommonModelObservable = mDataManager.unCollectionExp(requestMap);
        }
        mCompositeDisposable.add(simpleCommonModelObservable.subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).subscribeWith(new DisposableObserver<SimpleCommonModel>() {

            @Override
            public void onNext(SimpleCommonModel simpleCommonModel) {
                mSimpleCommonModel = simpleCommonModel;
            }

            @Override
            public void onError(Throwable throwable) {
                if (mSimpleCommonListener != null) {
                    // The view receives getMessage, which may be null.
                    mSimpleCommonListener.onError(throwable.getMessage());
                }
            }

            @Override
            public void onComplete() {
                if (mSimpleCommonListener != null) {
                    mSimpleCommonListener.onSuccess(mSimpleCommonModel);
                }
            }
        }));
    }
}
