/*
 * Declares two lookups that answer through callbacks: push notification attributes for an int id,
 * and the user level description.
 */
package com.oblefen.fastbrowser.mylibrary.model.user;

import com.oblefen.fastbrowser.commonlibrary.interfaces.OnCallBackListener;

public interface MyMessageNotifyInfoModel {

    //获取UM推送属性
    void getUMPushNotifyInfo(int id, OnCallBackListener onCallBackListener);

    void getUserLevelDescription(OnCallBackListener onCallBackListener);

}
