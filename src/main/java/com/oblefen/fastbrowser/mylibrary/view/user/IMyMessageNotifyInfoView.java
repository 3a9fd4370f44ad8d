/*
 * BaseView contract with two callbacks: one receives a push notice info bean, and the other
 * receives a user level description bean.
 */
package com.oblefen.fastbrowser.mylibrary.view.user;

import com.oblefen.fastbrowser.commonlibrary.view.BaseView;
import com.oblefen.fastbrowser.mylibrary.bean.user.MyMessageUMPushNotifyInfoBeen;
import com.oblefen.fastbrowser.mylibrary.bean.user.UserLevelDescriptionBean;

public interface IMyMessageNotifyInfoView<T> extends BaseView<T> {
    void getNoticeMessage(MyMessageUMPushNotifyInfoBeen myMessageNotifyInfoBeen);
    void getUserLevelDescription(UserLevelDescriptionBean userLevelDescriptionBean);
}
