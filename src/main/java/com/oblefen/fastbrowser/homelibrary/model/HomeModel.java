/*
 * Adds to BaseModel one request with no parameters, whose data or failure message goes to an
 * OnCallBackListener.
 */
package com.oblefen.fastbrowser.homelibrary.model;

import com.oblefen.fastbrowser.commonlibrary.interfaces.OnCallBackListener;
import com.oblefen.fastbrowser.commonlibrary.model.BaseModel;

public interface HomeModel extends BaseModel {
    //获取数据
    void getNoticeNuNum(OnCallBackListener listener);

}
