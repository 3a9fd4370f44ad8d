/*
 * Home-screen view contract: the BaseView callbacks plus getNoticeNuNum, which receives a
 * MyMessageNotifyUnreadCountBean.
 */
package com.oblefen.fastbrowser.homelibrary.view;

import com.oblefen.fastbrowser.commonlibrary.view.BaseView;
import com.oblefen.fastbrowser.homelibrary.bean.MyMessageNotifyUnreadCountBean;

public interface IHomeView<T> extends BaseView<T> {
    void getNoticeNuNum(MyMessageNotifyUnreadCountBean p);
}
