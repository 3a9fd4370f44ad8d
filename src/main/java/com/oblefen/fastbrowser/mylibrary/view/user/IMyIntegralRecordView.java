/*
 * BaseView contract that adds a single callback delivering a MyIntegralRecordBean to the
 * implementer.
 */
package com.oblefen.fastbrowser.mylibrary.view.user;

import com.oblefen.fastbrowser.commonlibrary.view.BaseView;
import com.oblefen.fastbrowser.mylibrary.bean.user.MyIntegralRecordBean;

public interface IMyIntegralRecordView<T> extends BaseView<T> {
    void getMyIntegralRecord(MyIntegralRecordBean myIntegralRecordBean);
}
