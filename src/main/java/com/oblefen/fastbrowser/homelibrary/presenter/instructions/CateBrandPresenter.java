/*
 * Requests a brand list as an InstructionBrandModel from HomeDataManager and reports it to an
 * attached view. onCreate must be called first, because it creates the data manager and the
 * CompositeDisposable. getCateBrand subscribes on the io scheduler, observes on the main thread,
 * and registers the subscription so that onStop can cancel it. The model received in onNext is
 * kept in a field and handed over in onComplete.
 */
package com.oblefen.fastbrowser.homelibrary.presenter.instructions;

import android.content.Context;
import android.content.Intent;

import com.oblefen.fastbrowser.homelibrary.base.HomeDataManager;
import com.oblefen.fastbrowser.homelibrary.bean.instructions.InstructionBrandModel;
import com.oblefen.fastbrowser.homelibrary.interfaces.Presenter;
import com.oblefen.fastbrowser.homelibrary.view.AttachView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.util.Map;

/**
 * Describe: 获取品牌列表
 */
public class CateBrandPresenter implements Presenter {


    private HomeDataManager mDataManager;
    private Context mContext;
    /**
     * Set by the latest onNext and read in onComplete. It keeps its value between calls, so a
     * stream that completes without emitting reports the previous model, or null.
     */
    private InstructionBrandModel mResponseBody;
    private CompositeDisposable mCompositeDisposable;
    /**
     * Null until attachView is called, and results are silently dropped while it stays null.
     */
    private AttachView<InstructionBrandModel> mCateBrandResponseListener;


    public CateBrandPresenter(Context context) {
        mContext = context;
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
    public void onStop() {
        // Cancels any brand request still in flight; after clear the composite accepts new
        // requests.
        mCompositeDisposable.clear();
    }

    @Override
    public void pause() {

    }

    @Override
    public void attachView(AttachView view) {
        mCateBrandResponseListener = view;
    }

    @Override
    public void attachIncomingIntent(Intent intent) {

    }

    /**
     * requestParam is passed unchanged to HomeDataManager.getCateBrand.
     */
    public void getCateBrand(Map<String, String> requestParam) {
        mCompositeDisposable.add(
                mDataManager.getCateBrand(requestParam)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeWith(new DisposableObserver<InstructionBrandModel>() {
                            @Override
                            public void onNext(InstructionBrandModel instructionBrandModel) {
                                mResponseBody = instructionBrandModel;
                            }

                            @Override
                            public void onError(Throwable e) {
                                if (mCateBrandResponseListener != null) {
                                    // The view receives only the exception message, not the
                                    // exception itself.
                                    mCateBrandResponseListener.onError(e.getMessage());
                                }
                            }

                            @Override
                            public void onComplete() {
                                if (mCateBrandResponseListener != null) {
                                    mCateBrandResponseListener.onSuccess(mResponseBody);
                                }
                            }
                        })
        );
    }
}
