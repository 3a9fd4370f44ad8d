/*
 * BaseView contract with three callbacks, taking the check-in result, the check info and the push
 * switch result. getCheck takes MyCheckGetCheckInfo, the same type that IMyUserInfoView.getCheck
 * receives.
 */
package com.oblefen.fastbrowser.mylibrary.view.user;

import com.oblefen.fastbrowser.commonlibrary.view.BaseView;
import com.oblefen.fastbrowser.mylibrary.bean.user.MyCheckGetCheckInfo;
import com.oblefen.fastbrowser.mylibrary.bean.user.MyCheckInBean;
import com.oblefen.fastbrowser.mylibrary.bean.user.MyCheckInSetCheckPushSwitchBean;

public interface IMyCheckInView<T> extends BaseView<T> {
    void getCheckIn(MyCheckInBean myCheckInBean);
    void getCheck(MyCheckGetCheckInfo myCheckGetCheckInfo);
    void setCheckPushSwitch(MyCheckInSetCheckPushSwitchBean myCheckInSetCheckPushSwitchBean);
}
