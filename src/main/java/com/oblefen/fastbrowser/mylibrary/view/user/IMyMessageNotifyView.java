/*
 * BaseView contract with two callbacks: one receives the result of marking a notice read, and the
 * other receives the notice list bean.
 */
package com.oblefen.fastbrowser.mylibrary.view.user;

import com.oblefen.fastbrowser.commonlibrary.view.BaseView;
import com.oblefen.fastbrowser.mylibrary.bean.user.MyMessageNotifyListBean;
import com.oblefen.fastbrowser.mylibrary.bean.user.MyMessageSetNoticeReadBean;

public interface IMyMessageNotifyView<T> extends BaseView<T> {
    void setNoticeRead(MyMessageSetNoticeReadBean myMessageSetNoticeReadBean);
    void getNotifyList(MyMessageNotifyListBean myMessageNotifyListBean);
}
