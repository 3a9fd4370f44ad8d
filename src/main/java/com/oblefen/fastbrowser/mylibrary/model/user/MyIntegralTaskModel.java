/*
 * Declares one call that fetches integral tasks and answers through a callback listener.
 */
package com.oblefen.fastbrowser.mylibrary.model.user;

import com.oblefen.fastbrowser.commonlibrary.interfaces.OnCallBackListener;

public interface MyIntegralTaskModel {

    void getMyIntegralTask(OnCallBackListener onCallBackListener);
}
