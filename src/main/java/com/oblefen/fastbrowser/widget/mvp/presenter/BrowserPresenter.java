/*
 * Presenter for the rebate screens. It shows loading on the view, asks BrowserModel for data, and
 * hands the bean or the error message back to the IBrowserView. The view is held through the weak
 * reference from BasePresenter, so each step first checks that the view is still there.
 */
package com.oblefen.fastbrowser.widget.mvp.presenter;

import com.oblefen.fastbrowser.commonlibrary.interfaces.OnCallBackListener;
import com.oblefen.fastbrowser.commonlibrary.presenter.BasePresenter;
import com.oblefen.fastbrowser.widget.bean.rebate.RebateShareBean;
import com.oblefen.fastbrowser.widget.bean.rebate.RebateUserStatusBean;
import com.oblefen.fastbrowser.widget.mvp.model.BrowserModel;
import com.oblefen.fastbrowser.widget.mvp.view.IBrowserView;

public class BrowserPresenter<V extends IBrowserView> extends BasePresenter<V> {

    BrowserModel mBrowserModel;

    public BrowserPresenter() {
        mBrowserModel = new BrowserModel();
    }

    public void getRebateShare(int comId) {
        // When no view is attached, nothing is requested and no loading indicator is shown.
        if (mTWeakReference.get() != null) {
            mTWeakReference.get().showLoading();
            if (mBrowserModel != null) {
                mBrowserModel.rebateShare(comId, new OnCallBackListener<RebateShareBean>() {
                    @Override
                    public void onSuccess(RebateShareBean t) {
                        // The response arrives later, possibly after the view was detached, so
                        // attachment is checked again. When the view is detached the result is
                        // dropped and loading is not hidden.
                        if (isViewAttached()) {
                            // Loading is hidden before the data or the error is delivered, on both
                            // the success and the failure path.
                            mTWeakReference.get().hideLoading(true);
                            mTWeakReference.get().getRebateShare(t);
                        }
                    }

                    @Override
                    public void onFailed(String message) {
                        if (isViewAttached()) {
                            mTWeakReference.get().hideLoading(true);
                            mTWeakReference.get().onError(message);
                        }
                    }
                });
            }
        }
    }

    /**
     * Mirrors getRebateShare for the user-status request and delivers the bean to the view's
     * getRebateUserStatus.
     */
    public void getRebateUserStatus(){
        if (mTWeakReference.get() != null) {
            mTWeakReference.get().showLoading();
            if (mBrowserModel != null) {
                mBrowserModel.rebateUserStatus(new OnCallBackListener<RebateUserStatusBean>() {
                    @Override
                    public void onSuccess(RebateUserStatusBean t) {
                        if (isViewAttached()) {
                            mTWeakReference.get().hideLoading(true);
                            mTWeakReference.get().getRebateUserStatus(t);
                        }
                    }

                    @Override
                    public void onFailed(String message) {
                        if (isViewAttached()) {
                            mTWeakReference.get().hideLoading(true);
                            mTWeakReference.get().onError(message);
                        }
                    }
                });
            }
        }
    }
}
