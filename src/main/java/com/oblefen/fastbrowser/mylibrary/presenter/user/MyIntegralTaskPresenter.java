/*
 * Loads the user's integral tasks for an IMyIntegralTaskView through MyIntegralTaskModel.
 * getMyIntegralTask shows loading and starts the request only while a view is attached. The
 * callback hides loading and passes the bean or the error text to the view, after checking
 * attachment again in case the view left during the request.
 */
package com.oblefen.fastbrowser.mylibrary.presenter.user;

import com.oblefen.fastbrowser.commonlibrary.interfaces.OnCallBackListener;
import com.oblefen.fastbrowser.commonlibrary.presenter.BasePresenter;
import com.oblefen.fastbrowser.mylibrary.bean.user.MyIntegralTaskBean;
import com.oblefen.fastbrowser.mylibrary.model.implement.user.MyIntegralTaskModelImpl;
import com.oblefen.fastbrowser.mylibrary.model.user.MyIntegralTaskModel;
import com.oblefen.fastbrowser.mylibrary.view.user.IMyIntegralTaskView;

/**
 * 我的模块：我的积分任务 Presenter
 */
public class MyIntegralTaskPresenter<T extends IMyIntegralTaskView> extends BasePresenter<T> {
    MyIntegralTaskModel mMyIntegralTaskModel = new MyIntegralTaskModelImpl();

    /**
     * 获取我的积分任务 Presenter 执行方法
     */
    public void getMyIntegralTask() {
        // No attached view means no loading and no request.
        if (isViewAttached()) {
            getView().showLoading();

            if (mMyIntegralTaskModel != null) {
                mMyIntegralTaskModel.getMyIntegralTask(new OnCallBackListener<MyIntegralTaskBean>() {
                    @Override
                    public void onSuccess(MyIntegralTaskBean bean) {
                        // The view can detach while the request is pending, so this check drops
                        // late results.
                        if (isViewAttached()) {
                            getView().hideLoading(true);
                            getView().getMyIntegralTask(bean);
                        }
                    }

                    @Override
                    public void onFailed(String error) {
                        if (isViewAttached()) {
                            // hideLoading(true) comes first on failure too, so the indicator never
                            // outlives an error.
                            getView().hideLoading(true);
                            getView().onError(error);
                        }
                    }
                });
            }
        }
    }
}
