/*
 * Declares one call that fetches integral records for a parameter map and answers through a
 * callback listener.
 */
package com.oblefen.fastbrowser.mylibrary.model.user;

import com.oblefen.fastbrowser.commonlibrary.interfaces.OnCallBackListener;

import java.util.Map;

public interface MyIntegralRecordModel {

    void getMyIntegralRecord(Map<String, Object> params, OnCallBackListener onCallBackListener);
}
