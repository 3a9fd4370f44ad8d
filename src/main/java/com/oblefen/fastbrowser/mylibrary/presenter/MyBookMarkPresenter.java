/*
 * Connects the bookmark screen to a bookmark model. Each public method shows the view's loading
 * state, passes the request to the model, and routes the asynchronous result back to the view. The
 * view is held through the base class's weak reference. Every callback checks isViewAttached
 * again, so a result that arrives after the view is gone is dropped. Each success goes to a view
 * method for that operation, and every failure goes to onError with the model's message.
 */
package com.oblefen.fastbrowser.mylibrary.presenter;

import com.oblefen.fastbrowser.commonlibrary.bean.mark.ChildrenBean;
import com.oblefen.fastbrowser.commonlibrary.bean.mark.MyBookMarkListBean;
import com.oblefen.fastbrowser.commonlibrary.interfaces.OnCallBackListener;
import com.oblefen.fastbrowser.commonlibrary.presenter.BasePresenter;
import com.oblefen.fastbrowser.mylibrary.model.MyBookMarkModel;
import com.oblefen.fastbrowser.mylibrary.model.implement.MyBookMarkModelImpl;
import com.oblefen.fastbrowser.mylibrary.view.IMyBookMarkView;

import java.util.List;

public class MyBookMarkPresenter<T extends IMyBookMarkView> extends BasePresenter<T> {

    /**
     * Model that performs every bookmark operation; it is assigned once in the constructor and
     * shared by all four methods.
     */
    MyBookMarkModel mMyModel;

    public MyBookMarkPresenter() {
        mMyModel = new MyBookMarkModelImpl();
    }

    //获取书签数据
    public void getMyBookMarkData() {
        // When the view has already been collected or was never attached, nothing is requested and
        // no loading state is shown.
        if (mTWeakReference.get() != null) {
            mTWeakReference.get().showLoading();
            if (mMyModel != null) {
                mMyModel.loadDate(new OnCallBackListener<List<ChildrenBean>>() {
                    @Override
                    public void onSuccess(List<ChildrenBean> bean) {
                        // The view is checked again here because the callback may run after the
                        // view has been released; without this check, get() could return null.
                        if (isViewAttached()) {
                            mTWeakReference.get().myBookMarkData(bean);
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

    //添加收藏夹
    public void addBookMark(String title, String url, String parentId) {
        if (mTWeakReference.get() != null) {
            mTWeakReference.get().showLoading();
            if (mMyModel != null) {
                // The title, url and parentId are passed to the model unchanged, and the model's
                // success string is handed to the view as it is.
                mMyModel.addBookMark(title, url, parentId, new OnCallBackListener<String>() {
                    @Override
                    public void onSuccess(String bean) {
                        if (isViewAttached()) {
                            mTWeakReference.get().addBookMark(bean);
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

    //编辑收藏夹
    public void editeBookMark(MyBookMarkListBean bean) {
        if (mTWeakReference.get() != null) {
            mTWeakReference.get().showLoading();
            if (mMyModel != null) {
                // On success, the model returns the refreshed ChildrenBean list, which goes to the
                // view's editeBookMark.
                mMyModel.editeBookMark(bean, new OnCallBackListener<List<ChildrenBean>>() {
                    @Override
                    public void onSuccess(List<ChildrenBean> bean) {
                        if (isViewAttached()) {
                            mTWeakReference.get().editeBookMark(bean);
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

    //删除收藏夹
    public void removeBookMark(List<MyBookMarkListBean> bean) {
        if (mTWeakReference.get() != null) {
            mTWeakReference.get().showLoading();
            if (mMyModel != null) {
                // Removal takes a list of beans and reports success through the same editeBookMark
                // view callback that an edit uses, so the view receives both results as one
                // updated ChildrenBean list.
                mMyModel.removeBookMark(bean, new OnCallBackListener<List<ChildrenBean>>() {
                    @Override
                    public void onSuccess(List<ChildrenBean> bean) {
                        if (isViewAttached()) {
                            mTWeakReference.get().editeBookMark(bean);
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
