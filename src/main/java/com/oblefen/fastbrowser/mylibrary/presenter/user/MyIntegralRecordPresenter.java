/*
 * Loads the user's integral record for an IMyIntegralRecordView through MyIntegralRecordModel.
 * getMyIntegralRecord shows loading only when a view is attached and passes queryMap to the model
 * unchanged. In the callback it hides loading and delivers the bean or the error text, checking
 * attachment again because the view may have gone while the request ran.
 */
package com.oblefen.fastbrowser.mylibrary.presenter.user;

import com.oblefen.fastbrowser.commonlibrary.interfaces.OnCallBackListener;
import com.oblefen.fastbrowser.commonlibrary.presenter.BasePresenter;
import com.oblefen.fastbrowser.mylibrary.bean.user.MyIntegralRecordBean;
import com.oblefen.fastbrowser.mylibrary.model.implement.user.MyIntegralRecordModelImpl;
import com.oblefen.fastbrowser.mylibrary.model.user.MyIntegralRecordModel;
import com.oblefen.fastbrowser.mylibrary.view.user.IMyIntegralRecordView;

import java.util.Map;

/**
 * 我的模块：我的积分记录 Presenter
 */
public class MyIntegralRecordPresenter<T extends IMyIntegralRecordView> extends BasePresenter<T> {
    MyIntegralRecordModel mMyIntegralRecordModel = new MyIntegralRecordModelImpl();

    /**
     * 获取我的积分记录 Presenter 执行方法
     *
     * @param queryMap
     */
    public void getMyIntegralRecord(Map<String, Object> queryMap) {
        // Without an attached view no request is sent and no loading is shown.
        if (isViewAttached()) {
            getView().showLoading();

            if (mMyIntegralRecordModel != null) {
                mMyIntegralRecordModel.getMyIntegralRecord(queryMap,new OnCallBackListener<MyIntegralRecordBean>() {
                    @Override
                    public void onSuccess(MyIntegralRecordBean bean) {
                        // A result arriving after the view detaches is discarded.
                        if (isViewAttached()) {
                            // Loading is hidden on both outcomes before the result or error is
                            // handed over.
                            getView().hideLoading(true);
                            getView().getMyIntegralRecord(bean);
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
