/*
 * Loads the notification list through MyDataManager on an RxJava io thread and reports it on the
 * main thread to an attached AttachView. Calls must come in order: construct with a Context, call
 * onCreate to build the data manager and the disposable container, attach a view, then call
 * getNotifyListData. onStop clears the container, so pending requests are disposed and send no
 * further callbacks.
 */
package com.oblefen.fastbrowser.mylibrary.presenter.user;

import android.content.Context;
import android.content.Intent;

import com.oblefen.fastbrowser.mylibrary.bean.user.NotifyListModel;
import com.oblefen.fastbrowser.mylibrary.http.MyDataManager;
import com.oblefen.fastbrowser.mylibrary.interfaces.Presenter;
import com.oblefen.fastbrowser.mylibrary.view.AttachView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.util.Map;

public class NotifyListPresenter implements Presenter {

    public Context context;

    /**
     * This may be null. Both callbacks check it, so results are dropped rather than crashing when
     * no view is attached.
     */
    public AttachView<NotifyListModel> oneNotifyListListener;

    public MyDataManager mDataManager;

    public CompositeDisposable mCompositeDisposable;

    public NotifyListModel mNotifyListModel;

    public NotifyListPresenter(Context context) {
        this.context = context;
    }

    @Override
    public void onCreate() {
        // getNotifyListData and onStop use both of these fields, so onCreate must run before
        // either is called.
        mDataManager = new MyDataManager(context);
        mCompositeDisposable = new CompositeDisposable();
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onStop() {
        // clear() disposes the pending subscriptions but keeps the container usable, so a later
        // getNotifyListData still works.
        mCompositeDisposable.clear();
    }

    @Override
    public void pause() {

    }

    @Override
    public void attachView(AttachView view) {
        oneNotifyListListener = view;
    }

    @Override
    public void attachIncomingIntent(Intent intent) {

    }

    public void getNotifyListData(Map<String, String> map) {
        mCompositeDisposable.add(mDataManager.getNotifyListData(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableObserver<NotifyListModel>() {

                    @Override
                    public void onNext(NotifyListModel data) {
                        // Only the latest item is kept. onComplete then sends it, so each finished
                        // request produces one success.
                        mNotifyListModel = data;
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (oneNotifyListListener != null) {
                            oneNotifyListListener.onError(e.getMessage());
                        }
                    }

                    @Override
                    public void onComplete() {
                        if (oneNotifyListListener != null) {
                            // If the stream completes without an item, this passes whatever the
                            // field already held: null, or an earlier request's list.
                            oneNotifyListListener.onSuccess(mNotifyListModel);
                        }
                    }
                })
        );
    }
}
