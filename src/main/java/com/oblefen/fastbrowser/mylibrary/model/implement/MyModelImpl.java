/*
 * Supplies a loadDate that does nothing, so its listener is never called.
 */
package com.oblefen.fastbrowser.mylibrary.model.implement;

import com.oblefen.fastbrowser.commonlibrary.interfaces.OnCallBackListener;
import com.oblefen.fastbrowser.mylibrary.model.MyModel;

public class MyModelImpl implements MyModel {
    @Override
    public void loadDate(OnCallBackListener callBackListener) {
    }
}
