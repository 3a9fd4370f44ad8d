/*
 * Loads bookmark bar data for an IMyView. It shows loading, asks the model, and hands the result
 * to the view, dropping it if the view is no longer attached. Failures reach the view's onError
 * with the model's message.
 */
package com.oblefen.fastbrowser.mylibrary.presenter;

import com.oblefen.fastbrowser.commonlibrary.bean.mark.BookmarkBarBean;
import com.oblefen.fastbrowser.commonlibrary.interfaces.OnCallBackListener;
import com.oblefen.fastbrowser.commonlibrary.presenter.BasePresenter;
import com.oblefen.fastbrowser.mylibrary.model.MyModel;
import com.oblefen.fastbrowser.mylibrary.model.implement.MyModelImpl;
import com.oblefen.fastbrowser.mylibrary.view.IMyView;

import java.util.List;

public class MyPresenter<T extends IMyView> extends BasePresenter<T> {

    MyModel mMyModel;

    public MyPresenter() {
        mMyModel = new MyModelImpl();
    }

    public void getMyBookMarkData() {
        if (mTWeakReference.get() != null) {
            mTWeakReference.get().showLoading();
            if (mMyModel != null) {
                mMyModel.loadDate(new OnCallBackListener<List<BookmarkBarBean>>() {
                    @Override
                    public void onSuccess(List<BookmarkBarBean> bean) {
                        if (isViewAttached()) {
                            // The cast to a raw List passes the BookmarkBarBean list to myData
                            // without converting its elements.
                            mTWeakReference.get().myData((List) bean);
                        }
                    }

                    @Override
                    public void onFailed(String msg) {
                        if (isViewAttached()) {
                            mTWeakReference.get().onError(msg);
                        }
                    }
                });
            }
        }
    }
}
