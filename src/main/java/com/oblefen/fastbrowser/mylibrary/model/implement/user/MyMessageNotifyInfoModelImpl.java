/*
 * Loads the detail of one pushed notice by id and the user level description, each as an
 * independent asynchronous request. Both start from the account request map, call
 * MyRetrofitUtils.requestCallBack and relay the result to an OnCallBackListener. Each maps a null
 * body to the "暂无数据" failure and passes other failures on with only their message.
 */
package com.oblefen.fastbrowser.mylibrary.model.implement.user;

import com.oblefen.fastbrowser.commonlibrary.base.account.AccountHelper;
import com.oblefen.fastbrowser.commonlibrary.interfaces.OnCallBackListener;
import com.oblefen.fastbrowser.commonlibrary.interfaces.RequestCallBackListener;
import com.oblefen.fastbrowser.mylibrary.bean.user.MyMessageUMPushNotifyInfoBeen;
import com.oblefen.fastbrowser.mylibrary.bean.user.UserLevelDescriptionBean;
import com.oblefen.fastbrowser.mylibrary.http.MyRetrofitUtils;
import com.oblefen.fastbrowser.mylibrary.model.user.MyMessageNotifyInfoModel;

import java.util.Map;

/**
 * 我的消息---消息通知---M层(请求网络)
 */

public class MyMessageNotifyInfoModelImpl implements MyMessageNotifyInfoModel {

    /**
     * 友盟推送的通知信息
     * @param id
     * @param callBackListener
     */
    @Override
    public void getUMPushNotifyInfo(int id, final OnCallBackListener callBackListener) {
        Map<String, Object> map = AccountHelper.get().getRequestParamMap();
        // The notice id goes under "id" to the getNoticeMessage endpoint; for example, id 42 is
        // sent as id=42.
        map.put("id", id);
        MyRetrofitUtils.requestCallBack(MyRetrofitUtils.getMyRetrofit().getNoticeMessage(map), "", new RequestCallBackListener<MyMessageUMPushNotifyInfoBeen>() {

            @Override
            public void onSuccess(MyMessageUMPushNotifyInfoBeen myMessageUMPushNotifyInfoBeen, String token) {
                // A null result fails instanceof and becomes the "暂无数据" failure, so onSuccess
                // never receives null.
                if (myMessageUMPushNotifyInfoBeen instanceof MyMessageUMPushNotifyInfoBeen) {
                    callBackListener.onSuccess(myMessageUMPushNotifyInfoBeen);
                } else {
                    callBackListener.onFailed("暂无数据");
                }
            }

            @Override
            public void onFailed(String message, String token) {
                // The failure token is ignored, and only the message reaches the caller.
                callBackListener.onFailed(message);
            }
        });
    }
    /**
     * 获得用户等级描述
     * @param callBackListener
     */
    @Override
    public void getUserLevelDescription(final OnCallBackListener callBackListener) {
        Map<String, Object> map = AccountHelper.get().getRequestParamMap();
        // Only the account parameters are sent, since this request takes no caller input.
        MyRetrofitUtils.requestCallBack(MyRetrofitUtils.getMyRetrofit().getUserLevelDescription(map), "", new RequestCallBackListener<UserLevelDescriptionBean>() {

            @Override
            public void onSuccess(UserLevelDescriptionBean userLevelDescriptionBean, String token) {
                if (userLevelDescriptionBean instanceof UserLevelDescriptionBean) {
                    // Same null guard as the notice request: a missing body becomes the "暂无数据"
                    // failure.
                    callBackListener.onSuccess(userLevelDescriptionBean);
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
