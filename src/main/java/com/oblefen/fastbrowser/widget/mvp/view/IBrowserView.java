/*
 * View contract for BrowserPresenter. It receives the loaded share and user-status beans,
 * alongside the loading and error methods inherited from BaseView.
 */
package com.oblefen.fastbrowser.widget.mvp.view;

import com.oblefen.fastbrowser.commonlibrary.view.BaseView;
import com.oblefen.fastbrowser.widget.bean.rebate.RebateShareBean;
import com.oblefen.fastbrowser.widget.bean.rebate.RebateUserStatusBean;

public interface IBrowserView<V> extends BaseView<V> {

    void getRebateShare(RebateShareBean bean);

    void getRebateUserStatus(RebateUserStatusBean bean);
}
