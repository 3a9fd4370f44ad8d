/*
 * Drives an IMyCheckInView through three check-in requests: fetching the check-in result, fetching
 * check-in info and setting the check-in push switch. Each method acts only while a view is
 * attached. It shows loading, calls the matching MyCheckInModel method, and in the callback hides
 * loading and passes either the bean or the error text to the view. The view may be detached while
 * a request is pending, so every callback checks isViewAttached again before touching it.
 */
package com.oblefen.fastbrowser.mylibrary.presenter.user;

import com.oblefen.fastbrowser.commonlibrary.interfaces.OnCallBackListener;
import com.oblefen.fastbrowser.commonlibrary.presenter.BasePresenter;
import com.oblefen.fastbrowser.mylibrary.bean.user.MyCheckGetCheckInfo;
import com.oblefen.fastbrowser.mylibrary.bean.user.MyCheckInBean;
import com.oblefen.fastbrowser.mylibrary.bean.user.MyCheckInSetCheckPushSwitchBean;
import com.oblefen.fastbrowser.mylibrary.model.implement.user.MyCheckInModelImpl;
import com.oblefen.fastbrowser.mylibrary.model.user.MyCheckInModel;
import com.oblefen.fastbrowser.mylibrary.view.user.IMyCheckInView;

/**
 * 我的模块：签到模块 Presenter
 */
public class MyCheckInPresenter<T extends IMyCheckInView> extends BasePresenter<T> {
    /**
     * Created along with the presenter; each method checks it for null before calling it.
     */
    MyCheckInModel mMyCheckInModel = new MyCheckInModelImpl();

    /**
     * 获取签到 Presenter 执行方法
     */
    public void getCheckIn() {
        // With no view attached, nothing is shown and no request is made.
        if (isViewAttached()) {
            getView().showLoading();

            if (mMyCheckInModel != null) {
                mMyCheckInModel.getCheckIn(new OnCallBackListener<MyCheckInBean>() {
                    @Override
                    public void onSuccess(MyCheckInBean bean) {
                        // The view may have detached during the request; in that case the result
                        // is dropped.
                        if (isViewAttached()) {
                            // hideLoading(true) runs before the bean is handed on, on success and
                            // failure alike.
                            getView().hideLoading(true);
                            getView().getCheckIn(bean);
                        }
                    }

                    @Override
                    public void onFailed(String error) {
                        if (isViewAttached()) {
                            getView().hideLoading(true);
                            // A failure reaches the view only as the model's error string.
                            getView().onError(error);
                        }
                    }
                });
            }
        }
    }

    /**
     * 获取签到信息 Presenter 执行方法
     */
    public void getCheck() {
        // Same guard as getCheckIn: no attached view means no loading indicator and no request.
        if (isViewAttached()) {
            getView().showLoading();

            if (mMyCheckInModel != null) {
                mMyCheckInModel.getCheck(new OnCallBackListener<MyCheckGetCheckInfo>() {
                    @Override
                    public void onSuccess(MyCheckGetCheckInfo bean) {
                        if (isViewAttached()) {
                            getView().hideLoading(true);
                            getView().getCheck(bean);
                        }
                    }

                    @Override
                    public void onFailed(String error) {
                        // Rechecked because the callback can arrive after the view has detached.
                        if (isViewAttached()) {
                            getView().hideLoading(true);
                            getView().onError(error);
                        }
                    }
                });
            }
        }
    }

    /**
     * 签到推送设置 Presenter 执行方法
     */
    public void setCheckPushSwitch(int status) {
        // Without an attached view the switch request is not sent.
        if (isViewAttached()) {
            getView().showLoading();

            if (mMyCheckInModel != null) {
                // status is forwarded unchanged, and the view learns the outcome from the returned
                // bean.
                mMyCheckInModel.setCheckPushSwitch(status, new OnCallBackListener<MyCheckInSetCheckPushSwitchBean>() {
                    @Override
                    public void onSuccess(MyCheckInSetCheckPushSwitchBean bean) {
                        if (isViewAttached()) {
                            getView().hideLoading(true);
                            getView().setCheckPushSwitch(bean);
                        }
                    }

                    @Override
                    public void onFailed(String error) {
                        if (isViewAttached()) {
                            getView().hideLoading(true);
                            getView().onError(error);
                        }
                    }
                });
            }
        }
    }
}
