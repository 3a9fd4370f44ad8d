/*
 * BaseView contract with three callbacks, for the wallet existence, check info and lucky spin
 * switch beans. The first two parameter types also appear in IMyWalletView.registerMyWallet and
 * IMyCheckInView.getCheck.
 */
package com.oblefen.fastbrowser.mylibrary.view.user;

import com.oblefen.fastbrowser.commonlibrary.view.BaseView;
import com.oblefen.fastbrowser.mylibrary.bean.user.IsHaveMyWalletBean;
import com.oblefen.fastbrowser.mylibrary.bean.user.MyCheckGetCheckInfo;
import com.oblefen.fastbrowser.mylibrary.bean.user.MyGetLuckySpinSwitchBean;

public interface IMyUserInfoView<T> extends BaseView<T> {
    void isHaveMyWallet(IsHaveMyWalletBean isHaveMyWalletBean);
    void getCheck(MyCheckGetCheckInfo myCheckGetCheckInfo);
    void getLuckySpinSwitch(MyGetLuckySpinSwitchBean myGetLuckySpinSwitchBean);
}
