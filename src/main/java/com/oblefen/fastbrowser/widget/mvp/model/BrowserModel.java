/*
 * Requests rebate data from the widget Retrofit service and adapts the network callbacks to the
 * simpler OnCallBackListener used by BrowserPresenter. Each request starts from the account's
 * request-parameter map. Both methods turn a missing body, or an empty failure message reported
 * with desc "success", into the same "暂无数据" text.
 */
package com.oblefen.fastbrowser.widget.mvp.model;

import com.yc.yclibrary.YcStringUtils;
import com.oblefen.fastbrowser.commonlibrary.base.account.AccountHelper;
import com.oblefen.fastbrowser.commonlibrary.interfaces.OnCallBackListener;
import com.oblefen.fastbrowser.commonlibrary.interfaces.RequestCallBackListener;
import com.oblefen.fastbrowser.widget.bean.rebate.RebateShareBean;
import com.oblefen.fastbrowser.widget.bean.rebate.RebateUserStatusBean;
import com.oblefen.fastbrowser.widget.http.WidgetRetrofitUtils;

import java.util.Map;

public class BrowserModel {

    public void rebateShare(int comId, final OnCallBackListener callBackListener) {
        // The map comes from AccountHelper with the account's parameters, and com_id is added on
        // top before the share-QR request.
        Map<String, Object> requestParams = AccountHelper.get().getRequestParamMap();
        requestParams.put("com_id", comId);
        WidgetRetrofitUtils.requestCallBack(WidgetRetrofitUtils.getWidgetRetrofit().getRebateShareQR(requestParams), "", new RequestCallBackListener<RebateShareBean>() {
            @Override
            public void onSuccess(RebateShareBean t, String desc) {
                // The instanceof check is false for a null body, so a response without data is
                // reported as a failure instead of passing null on.
                if (t instanceof RebateShareBean) {
                    callBackListener.onSuccess(t);
                } else {
                    callBackListener.onFailed("暂无数据");
                }
            }

            @Override
            public void onFailed(String message, String desc) {
                // An empty message is replaced only when desc equals "success"; for any other desc
                // the message is passed through unchanged, even if it is empty.
                if (desc.equals("success")) {
                    if (YcStringUtils.isEmpty(message)) {
                        message = "暂无数据";
                    }
                }
                callBackListener.onFailed(message);
            }
        });
    }

    public void rebateUserStatus(final OnCallBackListener callBackListener) {
        Map<String, Object> requestParams = AccountHelper.get().getRequestParamMap();
        // Same flow as rebateShare, but the request carries only the account parameters, with no
        // com_id.
        WidgetRetrofitUtils.requestCallBack(WidgetRetrofitUtils.getWidgetRetrofit().getRebateUserStatus(requestParams), "", new RequestCallBackListener<RebateUserStatusBean>() {
            @Override
            public void onSuccess(RebateUserStatusBean t, String desc) {
                if (t instanceof RebateUserStatusBean) {
                    callBackListener.onSuccess(t);
                } else {
                    callBackListener.onFailed("暂无数据");
                }
            }

            @Override
            public void onFailed(String message, String desc) {
                if (desc.equals("success")) {
                    if (YcStringUtils.isEmpty(message)) {
                        message = "暂无数据";
                    }
                }
                callBackListener.onFailed(message);
            }
        });
    }
}
