/*
 * BaseView contract for the wallet screen, with one callback per result bean: cash extraction,
 * wallet data, user status and registration. registerMyWallet takes IsHaveMyWalletBean from the
 * user bean package, the same type that IMyUserInfoView.isHaveMyWallet receives.
 */
package com.oblefen.fastbrowser.mylibrary.view.rebate;

import com.oblefen.fastbrowser.commonlibrary.view.BaseView;
import com.oblefen.fastbrowser.mylibrary.bean.rebate.MyWalletBean;
import com.oblefen.fastbrowser.mylibrary.bean.rebate.MyWalletExtractCashBean;
import com.oblefen.fastbrowser.mylibrary.bean.rebate.MyWalletUserStatusBean;
import com.oblefen.fastbrowser.mylibrary.bean.user.IsHaveMyWalletBean;

public interface IMyWalletView<T> extends BaseView<T> {
    void myWalletExtractCash(MyWalletExtractCashBean myWalletExtractCashBean);
    void getMyWallet(MyWalletBean myWalletBean);
    void getMyWalletUserStatus(MyWalletUserStatusBean myWalletUserStatusBean);
    void registerMyWallet(IsHaveMyWalletBean isHaveMyWalletBean);
}
