/*
 * Serves an IMyMessageNotifyInfoView with two requests through one MyMessageNotifyInfoModel: a
 * notification looked up by id, and the user level description. Both methods show loading only
 * when a view is attached, then call the model. In the callback they hide loading and hand the
 * bean or the error text to the view, rechecking attachment since the view can detach while
 * waiting. Both requests report failure through the same view onError, so the error call alone
 * does not say which request failed.
 */
package com.oblefen.fastbrowser.mylibrary.presenter.user;

import com.oblefen.fastbrowser.commonlibrary.interfaces.OnCallBackListener;
import com.oblefen.fastbrowser.commonlibrary.presenter.BasePresenter;
import com.oblefen.fastbrowser.mylibrary.bean.user.MyMessageUMPushNotifyInfoBeen;
import com.oblefen.fastbrowser.mylibrary.bean.user.UserLevelDescriptionBean;
import com.oblefen.fastbrowser.mylibrary.model.implement.user.MyMessageNotifyInfoModelImpl;
import com.oblefen.fastbrowser.mylibrary.model.user.MyMessageNotifyInfoModel;
import com.oblefen.fastbrowser.mylibrary.view.user.IMyMessageNotifyInfoView;

/**
 * 我的模块:消息通知相关 Presenter
 */
public class MyMessageNotifyInfoPrensenter<T extends IMyMessageNotifyInfoView> extends BasePresenter<T> {
    /**
     * A single model instance serves both request methods.
     */
    MyMessageNotifyInfoModel mMyMessageNotifyInfoModel = new MyMessageNotifyInfoModelImpl();

    /**
     * 获取消息通知 Presenter 执行方法
     */
    public void getNoticeMessage(int id) {
        // id is passed to the model unchanged. With no view attached, no request is made and
        // no loading is shown.
        if (isViewAttached()) {
            getView().showLoading();

            if (mMyMessageNotifyInfoModel != null) {
                // The view's getNoticeMessage receives the bean that the model's
                // getUMPushNotifyInfo returns for this id.
                mMyMessageNotifyInfoModel.getUMPushNotifyInfo(id,new OnCallBackListener<MyMessageUMPushNotifyInfoBeen>() {
                    @Override
                    public void onSuccess(MyMessageUMPushNotifyInfoBeen bean) {
                        // A result that arrives after the view detaches is dropped.
                        if (isViewAttached()) {
                            getView().hideLoading(true);
                            getView().getNoticeMessage(bean);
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

    /**
     * 获取用户等级描述 Presenter 执行方法
     */
    public void getUserLevelDescription() {
        // With no attached view, neither loading nor the request happens.
        if (isViewAttached()) {
            getView().showLoading();

            if (mMyMessageNotifyInfoModel != null) {
                mMyMessageNotifyInfoModel.getUserLevelDescription(new OnCallBackListener<UserLevelDescriptionBean>() {
                    @Override
                    public void onSuccess(UserLevelDescriptionBean bean) {
                        if (isViewAttached()) {
                            // Loading is hidden before the description bean is delivered, and the
                            // same order holds on failure.
                            getView().hideLoading(true);
                            getView().getUserLevelDescription(bean);
                        }
                    }

                    @Override
                    public void onFailed(String error) {
                        if (isViewAttached()) {
                            getView().hideLoading(true);
                            // Same onError as the notice request, carrying only the model's error
                            // text.
                            getView().onError(error);
                        }
                    }
                });
            }
        }
    }
}
