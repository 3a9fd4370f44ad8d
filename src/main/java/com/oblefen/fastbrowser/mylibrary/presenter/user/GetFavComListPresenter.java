/*
 * Requests a page of the favourites list for a position and city and hands the parsed
 * UserFavLocBusinessModel to a MyFavsView. The request map starts from AccountHelper's common
 * parameters, with coordinates, city and paging values added as strings. Results arrive on the
 * main thread. onComplete passes code 99 to BaseApplication.responseBodyComplete and sends any
 * other result to the view with its index and start. Views are attached with attachSelfView, since
 * attachView does nothing.
 */
package com.oblefen.fastbrowser.mylibrary.presenter.user;

import android.content.Context;
import android.content.Intent;

import com.oblefen.fastbrowser.commonlibrary.base.BaseApplication;
import com.oblefen.fastbrowser.commonlibrary.base.account.AccountHelper;
import com.oblefen.fastbrowser.mylibrary.bean.user.UserFavLocBusinessModel;
import com.oblefen.fastbrowser.mylibrary.http.MyDataManager;
import com.oblefen.fastbrowser.mylibrary.interfaces.Presenter;
import com.oblefen.fastbrowser.mylibrary.view.AttachView;
import com.oblefen.fastbrowser.mylibrary.view.MyFavsView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.util.Map;

/**
 * 位置版块，获取收藏的列表数据P层
 */

public class GetFavComListPresenter implements Presenter {

    private Context context;

    private MyDataManager mDataManager;

    private CompositeDisposable mCompositeDisposable;

    private MyFavsView<UserFavLocBusinessModel> mUpdateUserToolsListener;

    /**
     * Last model emitted by onNext, read by onComplete to pick between the code-99 path and
     * onSuccess.
     */
    private UserFavLocBusinessModel responseStr;

    public GetFavComListPresenter(Context context) {
        this.context = context;
    }

    @Override
    public void attachIncomingIntent(Intent intent) {

    }

    @Override
    public void attachView(AttachView view) {

    }

    @Override
    public void onCreate() {
        mDataManager = new MyDataManager(context);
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

    public void attachSelfView(MyFavsView view) {
        this.mUpdateUserToolsListener = view;
    }


    /**
     * 收藏的列表数据
     */
    public void getFavComList(String longitude, String latitude, String city, final int start, int limit, final int index){
        // The map comes from AccountHelper and is then filled with this request's own keys before
        // being sent.
        final Map<String, String> params = AccountHelper.get().getYlmfReuqestParamMap();
        params.put("long", longitude);
        params.put("lati", latitude);
        params.put("city", city);
        // Numbers are sent as decimal strings: start 20 and limit 10 become "20" and "10".
        params.put("start", start + "");
        params.put("limit", limit + "");

        mCompositeDisposable.add(mDataManager.getFavComList(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableObserver<UserFavLocBusinessModel>(){


                    @Override
                    public void onNext(UserFavLocBusinessModel value) {
                        responseStr = value;
                    }

                    @Override
                    public void onError(Throwable e) {
                        // index is echoed unchanged so the view can match the error to its call.
                        if (mUpdateUserToolsListener != null) mUpdateUserToolsListener.onError(e.getMessage(), index);
                    }

                    @Override
                    public void onComplete() {
                        //处理是否是tocken失效
                        if (responseStr.getCode() == 99) {
                            BaseApplication.getInstance().responseBodyComplete(responseStr.getCode());
                        }else{
                            // index and start are both echoed unchanged from the call; limit is
                            // not passed back.
                            if (mUpdateUserToolsListener != null) mUpdateUserToolsListener.onSuccess(responseStr, index, start);
                        }
                    }
                }));
    }
}
