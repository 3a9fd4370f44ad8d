/*
 * Contract for models that load data and report the outcome through an OnCallBackListener.
 */
package com.oblefen.fastbrowser.commonlibrary.model;

import com.oblefen.fastbrowser.commonlibrary.interfaces.OnCallBackListener;

public interface BaseModel {

    void loadDate(OnCallBackListener onCallBackListener);
}
