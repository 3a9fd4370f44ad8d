/*
 * Runs a mixed search request and passes the raw response text to a listener, along with paging
 * values supplied by the caller. getUrlMixSearch turns a numeric tag into a one-letter code and a
 * search flag into an endpoint name. It then hands both, with the parameter map, to the data
 * manager. onCreate must run before a search so that the data manager and the disposable container
 * exist. onStop clears the container to drop pending requests, and results are delivered on the
 * main thread.
 */
package com.oblefen.fastbrowser.homelibrary.presenter.search;

import android.content.Context;
import android.content.Intent;

import com.oblefen.fastbrowser.homelibrary.base.HomeDataManager;
import com.oblefen.fastbrowser.homelibrary.interfaces.Presenter;
import com.oblefen.fastbrowser.homelibrary.view.AttachView;
import com.oblefen.fastbrowser.homelibrary.view.search.GetUrlMixSearchView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.util.Map;

import okhttp3.ResponseBody;

public class GetUrlMixSearchPresenter implements Presenter {
    private Context mContext;
    private HomeDataManager mDataManager;
    private CompositeDisposable mCompositeDisposable;
    private GetUrlMixSearchView<String> mYyslResponseBodyListener;
    /**
     * Written by a search's onNext and read by its onComplete; it is not reset between searches.
     */
    private String mResponseBody;



    public GetUrlMixSearchPresenter(Context context) {
        mContext = context;
    }

    @Override
    public void attachView(AttachView view) {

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
        mCompositeDisposable.clear();
    }


    public void attachSelfView(GetUrlMixSearchView yyslResponseBodyListener) {
        mYyslResponseBodyListener = yyslResponseBodyListener;
    }

    @Override
    public void attachIncomingIntent(Intent intent) {

    }

    @Override
    public void pause() {

    }


    /**
     * @param searchFlag 0：页面内搜索  非0:全站搜索
     */
    public void getUrlMixSearch(int tag, Map<String, String> paramMap, int searchFlag, String currPage, int page) {
        // Tag mapping: 1 gives "j", 2 gives "s", 3 gives "g", and any other value, including 0 or
        // a negative, falls through to "q".
        String tag1 = "";
        switch (tag) {
            case 1:
                tag1 = "j";
                break;
            case 2:
                tag1 = "s";
                break;
            case 3:
                tag1 = "g";
                break;
            default:
                tag1 = "q";
        }
        String searchUrl = "";
        // Only 0 selects the in-page endpoint "tagsSearch"; for example, 1 and -1 both select
        // "search".
        switch (searchFlag) {
            case 0:
                searchUrl = "tagsSearch";
                break;
            default:
                searchUrl = "search";
        }
        // currPage and page are not sent with the request; they only travel back to the listener
        // callbacks.
        mCompositeDisposable.add(mDataManager.getUrlMixSearch(tag1, paramMap, searchUrl)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableObserver<ResponseBody>() {
                    @Override
                    public void onNext(ResponseBody baseL) {
                        try {
                            // The body is kept in a field shared by every call on this presenter
                            // until onComplete. If the read fails, the error is reported instead.
                            mResponseBody = baseL.string();
                        } catch (IOException e) {
                            e.printStackTrace();
                            // Unlike the hot-word presenter, here the error is reported before the
                            // observer is disposed.
                            onError(e);
                            dispose();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (mYyslResponseBodyListener != null) {
                            // page is passed back on failure so the listener knows which page's
                            // load failed.
                            mYyslResponseBodyListener.onError(e.getMessage(), page);
                        }
                    }


                    @Override
                    public void onComplete() {
                        if (mYyslResponseBodyListener != null) {
                            mYyslResponseBodyListener.onSuccess(mResponseBody, currPage, page);
                        }
                    }
                }));
    }


}
