/*
 * Declares the wallet operations a model supplies: fetching the user's wallet status, registering
 * a withdrawal account, and withdrawing an int amount to a bound id. Each operation reports its
 * result through a callback listener.
 */
package com.oblefen.fastbrowser.mylibrary.model.rebate;

import com.oblefen.fastbrowser.commonlibrary.interfaces.OnCallBackListener;
import com.oblefen.fastbrowser.commonlibrary.model.BaseModel;

public interface MyWalletModel extends BaseModel {

    void getMyWalletUserStatus(OnCallBackListener callBackListener);

    //注册提现账号
    void registerMyWallet(OnCallBackListener callBackListener);

    //提现
    void myWalletExtractCash(int requestAmount, String requestBindId, OnCallBackListener callBackListener);

}
