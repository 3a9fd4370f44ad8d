/*
 * BaseView contract that adds one callback delivering a MyIntegralTaskBean to the implementer.
 */
package com.oblefen.fastbrowser.mylibrary.view.user;

import com.oblefen.fastbrowser.commonlibrary.view.BaseView;
import com.oblefen.fastbrowser.mylibrary.bean.user.MyIntegralTaskBean;

public interface IMyIntegralTaskView<T> extends BaseView<T> {
    void getMyIntegralTask(MyIntegralTaskBean myIntegralTaskBean);
}
