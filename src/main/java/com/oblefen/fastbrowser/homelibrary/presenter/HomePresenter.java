/*
 * Asks the home model for the unread notice count and passes it to the view held in the base
 * presenter's weak reference. A loading state is shown first. The model then reports back through
 * an OnCallBackListener with either the count bean or an error message, and each reply reaches the
 * view only if it is still attached.
 */
package com.oblefen.fastbrowser.homelibrary.presenter;

import com.oblefen.fastbrowser.commonlibrary.interfaces.OnCallBackListener;
import com.oblefen.fastbrowser.commonlibrary.presenter.BasePresenter;
import com.oblefen.fastbrowser.homelibrary.bean.MyMessageNotifyUnreadCountBean;
import com.oblefen.fastbrowser.homelibrary.model.HomeModel;
import com.oblefen.fastbrowser.homelibrary.model.implement.HomeModelImpl;
import com.oblefen.fastbrowser.homelibrary.view.IHomeView;

public class HomePresenter<T extends IHomeView> extends BasePresenter<T> {

    /**
     * Set in the constructor, so the null check below matters only if this package-visible field
     * is later replaced.
     */
    HomeModel mHomeModel;

    public HomePresenter() {
        mHomeModel = new HomeModelImpl();
    }

    public void getNoticeNuNum() {

        // If the view has already been collected, no loading state is shown and no request is
        // made.
        if (mTWeakReference.get() != null) {

            mTWeakReference.get().showLoading();

            if (null != mHomeModel) {
                mHomeModel.getNoticeNuNum(new OnCallBackListener<MyMessageNotifyUnreadCountBean>() {

                    @Override
                    public void onSuccess(MyMessageNotifyUnreadCountBean data) {

                        // Checked again because the callback can arrive after the view has gone
                        // away.
                        if (isViewAttached()) {
                            mTWeakReference.get().getNoticeNuNum(data);
                        }
                    }

                    @Override
                    public void onFailed(String errMsg) {

                        if (isViewAttached()) {
                            // The model's error text is passed through unchanged.
                            mTWeakReference.get().onError(errMsg);
                        }
                    }
                });
            }
        }
    }
}
