/*
 * Declares one call that fetches the lucky spin switch setting and answers through a callback
 * listener.
 */
package com.oblefen.fastbrowser.mylibrary.model.user;

import com.oblefen.fastbrowser.commonlibrary.interfaces.OnCallBackListener;
import com.oblefen.fastbrowser.commonlibrary.model.BaseModel;

public interface MyUserInfoModel extends BaseModel {

    void getLuckySpinSwitch(OnCallBackListener callBackListener);
}
