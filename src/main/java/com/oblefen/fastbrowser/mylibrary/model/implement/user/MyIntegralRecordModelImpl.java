/*
 * Requests the maintenance-fee record list for the current account in one asynchronous call.
 * Caller-supplied query fields are merged into the account's request parameters, and the typed
 * result or error is relayed to an OnCallBackListener.
 */
package com.oblefen.fastbrowser.mylibrary.model.implement.user;

import com.oblefen.fastbrowser.commonlibrary.base.account.AccountHelper;
import com.oblefen.fastbrowser.commonlibrary.interfaces.OnCallBackListener;
import com.oblefen.fastbrowser.commonlibrary.interfaces.RequestCallBackListener;
import com.oblefen.fastbrowser.mylibrary.bean.user.MyIntegralRecordBean;
import com.oblefen.fastbrowser.mylibrary.http.MyRetrofitUtils;
import com.oblefen.fastbrowser.mylibrary.model.user.MyIntegralRecordModel;

import java.util.Map;

/**
 * 我的加速维护费---M层(请求网络)
 */

public class MyIntegralRecordModelImpl implements MyIntegralRecordModel {

    /**
     * 加速维护费明细列表 --- MyIntegralRecord
     *
     * @param map
     * @param callBackListener
     */
    @Override
    public void getMyIntegralRecord(Map<String, Object> map, final OnCallBackListener callBackListener) {
        Map<String, Object> map1 = AccountHelper.get().getRequestParamMap();
        // Caller entries are copied over the account parameters, so a caller key that matches an
        // account key wins; map must be non-null, since putAll rejects null.
        map1.putAll(map);
        MyRetrofitUtils.requestCallBack(MyRetrofitUtils.getMyRetrofit().getMyIntegralRecord(map1), "", new RequestCallBackListener<MyIntegralRecordBean>() {

            @Override
            public void onSuccess(MyIntegralRecordBean myIntegralRecordBean, String token) {
                // A null body fails instanceof and is reported as "暂无数据".
                if (myIntegralRecordBean instanceof MyIntegralRecordBean) {
                    callBackListener.onSuccess(myIntegralRecordBean);
                } else {
                    callBackListener.onFailed("暂无数据");
                }
            }

            @Override
            public void onFailed(String message, String token) {
                callBackListener.onFailed(message);
            }
        });
    }

}
