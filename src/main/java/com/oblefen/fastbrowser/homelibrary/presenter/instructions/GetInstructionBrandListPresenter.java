/*
 * Requests an instruction brand list as an InstructionBrandModel through HomeDataManager and
 * reports it to an attached view. onCreate creates the data manager and the CompositeDisposable,
 * so it must run first. getInstructionBrandList subscribes on the io scheduler, observes on the
 * main thread, and registers the subscription so that onStop can cancel it. onNext stores the
 * model, and onComplete forwards it.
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

public class GetInstructionBrandListPresenter implements Presenter {

    private Context mContext;
    private HomeDataManager mDataManager;
    /**
     * Set in onNext and read in onComplete. It is not reset, so an empty completion repeats the
     * previous value or passes null.
     */
    private InstructionBrandModel mResponseBody;
    /**
     * Null until attachView is called; while it is null, both callbacks skip reporting.
     */
    private AttachView<InstructionBrandModel> mYyslResponseBodyListener;
    private CompositeDisposable mCompositeDisposable;

    public GetInstructionBrandListPresenter(Context context) {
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
        // Disposes pending requests without closing the composite.
        mCompositeDisposable.clear();
    }

    @Override
    public void pause() {

    }

    @Override
    public void attachView(AttachView view) {
        mYyslResponseBodyListener = view;
    }

    @Override
    public void attachIncomingIntent(Intent intent) {

    }


    /**
     * requestParam goes unchanged to HomeDataManager.getInstructionBrandList, which yields the
     * same model type that CateBrandPresenter receives through getCateBrand.
     */
    public void getInstructionBrandList(Map<String, String> requestParam) {
        mCompositeDisposable.add(
                mDataManager.getInstructionBrandList(requestParam)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeWith(new DisposableObserver<InstructionBrandModel>() {
                            @Override
                            public void onNext(InstructionBrandModel instrucitonBannerModel) {
                                mResponseBody = instrucitonBannerModel;
                            }

                            @Override
                            public void onError(Throwable e) {
                                if (mYyslResponseBodyListener != null) {
                                    // The view receives only the exception message.
                                    mYyslResponseBodyListener.onError(e.getMessage());
                                }
                            }

                            @Override
                            public void onComplete() {
                                if (mYyslResponseBodyListener != null) {
                                    mYyslResponseBodyListener.onSuccess(mResponseBody);
                                }
                            }
                        })
        );
    }
}
