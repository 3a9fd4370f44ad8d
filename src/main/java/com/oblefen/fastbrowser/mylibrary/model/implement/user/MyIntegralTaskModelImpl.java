/*
 * Fetches the maintenance task list for the current account in one asynchronous request. It
 * reports either the parsed task bean or a failure message to the caller's listener.
 */
package com.oblefen.fastbrowser.mylibrary.model.implement.user;

import com.oblefen.fastbrowser.commonlibrary.base.account.AccountHelper;
import com.oblefen.fastbrowser.commonlibrary.interfaces.OnCallBackListener;
import com.oblefen.fastbrowser.commonlibrary.interfaces.RequestCallBackListener;
import com.oblefen.fastbrowser.mylibrary.bean.user.MyIntegralTaskBean;
import com.oblefen.fastbrowser.mylibrary.http.MyRetrofitUtils;
import com.oblefen.fastbrowser.mylibrary.model.user.MyIntegralTaskModel;

import java.util.Map;

/**
 * 我的加速维护费---M层(请求网络)
 */

public class MyIntegralTaskModelImpl implements MyIntegralTaskModel {

    /**
     * 获取维护任务列表
     *
     * @param callBackListener
     */
    @Override
    public void getMyIntegralTask(final OnCallBackListener callBackListener) {
        // No extra fields are added, so the request carries only the account parameters.
        Map<String, Object> map = AccountHelper.get().getRequestParamMap();
        MyRetrofitUtils.requestCallBack(MyRetrofitUtils.getMyRetrofit().getMyIntegralTask(map), "", new RequestCallBackListener<MyIntegralTaskBean>() {

            @Override
            public void onSuccess(MyIntegralTaskBean myIntegralTaskBean, String token) {
                // instanceof also rejects null, turning an empty body into the "暂无数据" failure.
                if (myIntegralTaskBean instanceof MyIntegralTaskBean) {
                    callBackListener.onSuccess(myIntegralTaskBean);
                } else {
                    callBackListener.onFailed("暂无数据");
                }
            }

            @Override
            public void onFailed(String message, String token) {
                // Server or network failure text is passed through as is.
                callBackListener.onFailed(message);
            }
        });
    }
}
