/*
 * Declares message calls: a paged notification list that takes start and limit as strings, and
 * marking one notice as read by its id. Both answer through callbacks.
 */
package com.oblefen.fastbrowser.mylibrary.model.user;

import com.oblefen.fastbrowser.commonlibrary.interfaces.OnCallBackListener;
import com.oblefen.fastbrowser.commonlibrary.model.BaseModel;

public interface MyMessageNotifyModel extends BaseModel {

    void getNotifyList(String start, String limit, OnCallBackListener onCallBackListener);

    //消息阅读
    void setNoticeRead(int id, OnCallBackListener onCallBackListener);

}
