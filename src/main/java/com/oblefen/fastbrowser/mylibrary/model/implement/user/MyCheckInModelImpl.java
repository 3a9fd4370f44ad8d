/*
 * Fetches the check-in data and the check-in status, and toggles the check-in push switch, each
 * through one asynchronous request. Every method starts from the account's request parameter map
 * and adds its own fields. It then hands the Retrofit call to MyRetrofitUtils.requestCallBack and
 * adapts the typed RequestCallBackListener result to the caller's OnCallBackListener. The methods
 * share no state and need no call order, and results arrive only through the listener.
 */
package com.oblefen.fastbrowser.mylibrary.model.implement.user;

import com.oblefen.fastbrowser.commonlibrary.base.account.AccountHelper;
import com.oblefen.fastbrowser.commonlibrary.interfaces.OnCallBackListener;
import com.oblefen.fastbrowser.commonlibrary.interfaces.RequestCallBackListener;
import com.oblefen.fastbrowser.mylibrary.bean.user.MyCheckGetCheckInfo;
import com.oblefen.fastbrowser.mylibrary.bean.user.MyCheckInBean;
import com.oblefen.fastbrowser.mylibrary.bean.user.MyCheckInSetCheckPushSwitchBean;
import com.oblefen.fastbrowser.mylibrary.http.MyRetrofitUtils;
import com.oblefen.fastbrowser.mylibrary.model.user.MyCheckInModel;

import java.util.Map;

/**
 * 我的签到---M层(请求网络)
 */

public class MyCheckInModelImpl implements MyCheckInModel {

    /**
     * 获取签到信息
     *
     * @param callBackListener
     */
    @Override
    public void getCheckIn(final OnCallBackListener callBackListener) {
        // Base parameters come from the current account, so the request carries whatever the
        // account helper supplies at call time.
        Map<String, Object> map = AccountHelper.get().getRequestParamMap();
        MyRetrofitUtils.requestCallBack(MyRetrofitUtils.getMyRetrofit().getCheckIn(map), "", new RequestCallBackListener<MyCheckInBean>() {

            @Override
            public void onSuccess(MyCheckInBean myCheckInBean, String token) {
                // instanceof is false for null, so a null body is reported as a failure with
                // "暂无数据" instead of reaching onSuccess.
                if (myCheckInBean instanceof MyCheckInBean) {
                    callBackListener.onSuccess(myCheckInBean);
                } else {
                    callBackListener.onFailed("暂无数据");
                }
            }

            @Override
            public void onFailed(String message, String token) {
                // The message is forwarded unchanged and the token is dropped.
                callBackListener.onFailed(message);
            }
        });
    }

    /**
     * 获取签到状态
     */
    @Override
    public void getCheck(final OnCallBackListener callBackListener) {
        Map<String, Object> map = AccountHelper.get().getRequestParamMap();
        MyRetrofitUtils.requestCallBack(MyRetrofitUtils.getMyRetrofit().getCheck(map), "", new RequestCallBackListener<MyCheckGetCheckInfo>() {

            @Override
            public void onSuccess(MyCheckGetCheckInfo myCheckGetCheckInfo, String token) {
                // Same null guard as getCheckIn: a missing body becomes the "暂无数据" failure.
                if (myCheckGetCheckInfo instanceof MyCheckGetCheckInfo) {
                    callBackListener.onSuccess(myCheckGetCheckInfo);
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

    /**
     * 设置签到推送通知
     *
     * @param status           推送开关状态
     * @param callBackListener
     */
    @Override
    public void setCheckPushSwitch(int status, final OnCallBackListener callBackListener) {
        Map<String, Object> map = AccountHelper.get().getRequestParamMap();
        // The switch value is added after the account parameters, so it replaces any "status"
        // entry they already held; for example, status 1 is sent as status=1.
        map.put("status", status);
        MyRetrofitUtils.requestCallBack(MyRetrofitUtils.getMyRetrofit().setCheckPushSwitch(map), "", new RequestCallBackListener<MyCheckInSetCheckPushSwitchBean>() {

            @Override
            public void onSuccess(MyCheckInSetCheckPushSwitchBean myCheckInSetCheckPushSwitchBean, String token) {
                // A null result is turned into the generic "暂无数据" failure, so the caller receives
                // a failure rather than a null success.
                if (myCheckInSetCheckPushSwitchBean instanceof MyCheckInSetCheckPushSwitchBean) {
                    callBackListener.onSuccess(myCheckInSetCheckPushSwitchBean);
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
