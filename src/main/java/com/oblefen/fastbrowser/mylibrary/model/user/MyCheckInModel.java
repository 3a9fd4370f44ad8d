/*
 * Declares check-in operations: two fetch calls and a push-switch setter that takes an int status,
 * each answering through a callback listener.
 */
package com.oblefen.fastbrowser.mylibrary.model.user;

import com.oblefen.fastbrowser.commonlibrary.interfaces.OnCallBackListener;

public interface MyCheckInModel {

    void getCheck(OnCallBackListener onCallBackListener);

    void getCheckIn(OnCallBackListener onCallBackListener);

    void setCheckPushSwitch(int status, OnCallBackListener onCallBackListener);
}
