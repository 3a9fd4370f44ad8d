/*
 * Checks whether the account has the wallet feature and whether the lucky-spin screen is shown,
 * each through one asynchronous request relayed to an OnCallBackListener. The wallet check builds
 * its parameters with getYlmfReuqestParamMap, a String-valued map. The lucky-spin request uses the
 * Object-valued getRequestParamMap, so the two base parameter sets come from different helpers.
 * Only the wallet check substitutes "暂无数据" for an empty message on a "success" token.
 */
package com.oblefen.fastbrowser.mylibrary.model.implement.user;

import com.yc.yclibrary.YcStringUtils;
import com.oblefen.fastbrowser.commonlibrary.base.account.AccountHelper;
import com.oblefen.fastbrowser.commonlibrary.interfaces.OnCallBackListener;
import com.oblefen.fastbrowser.commonlibrary.interfaces.RequestCallBackListener;
import com.oblefen.fastbrowser.mylibrary.bean.user.IsHaveMyWalletBean;
import com.oblefen.fastbrowser.mylibrary.bean.user.MyGetLuckySpinSwitchBean;
import com.oblefen.fastbrowser.mylibrary.http.MyRetrofitUtils;
import com.oblefen.fastbrowser.mylibrary.model.user.MyUserInfoModel;

import java.util.Map;

/**
 * 我的账户 M层
 */

public class MyUserInfoModelImpl implements MyUserInfoModel {

    @Override
    public void loadDate(final OnCallBackListener listener) {
        //我的账户判断是否开通我的钱包逻辑
        Map<String, String> map = AccountHelper.get().getYlmfReuqestParamMap();
        // The wallet endpoint gets the map as built, with no extra fields.
        MyRetrofitUtils.requestCallBack(MyRetrofitUtils.getMyRetrofit().isHaveMyWalletBean(map), "", new RequestCallBackListener<IsHaveMyWalletBean>() {
            @Override
            public void onSuccess(IsHaveMyWalletBean myHaveWaletBeen, String token) {
                // A null body fails instanceof and becomes the "暂无数据" failure.
                if (myHaveWaletBeen instanceof IsHaveMyWalletBean) {
                    listener.onSuccess(myHaveWaletBeen);
                } else {
                    listener.onFailed("暂无数据");
                }
            }

            @Override
            public void onFailed(String message, String token) {
                // An empty message with a "success" token is replaced by the placeholder;
                // otherwise the message is forwarded unchanged.
                if (token.equals("success") && YcStringUtils.isEmpty(message)) {
                    message = "暂无数据";
                }
                listener.onFailed(message);
            }
        });
    }


    /**
     * 获得是否显示抽奖界面
     *
     * @param callBackListener
     */
    @Override
    public void getLuckySpinSwitch(final OnCallBackListener callBackListener) {
        Map<String, Object> map = AccountHelper.get().getRequestParamMap();
        MyRetrofitUtils.requestCallBack(MyRetrofitUtils.getMyRetrofit().getLuckySpinSwitch(map), "", new RequestCallBackListener<MyGetLuckySpinSwitchBean>() {

            @Override
            public void onSuccess(MyGetLuckySpinSwitchBean MyGetLuckySpinSwitchBean, String token) {
                // The parameter shares its type's name, so this test checks the variable against
                // the class; null still fails it and is reported as "暂无数据".
                if (MyGetLuckySpinSwitchBean instanceof MyGetLuckySpinSwitchBean) {
                    callBackListener.onSuccess(MyGetLuckySpinSwitchBean);
                } else {
                    callBackListener.onFailed("暂无数据");
                }
            }

            @Override
            public void onFailed(String message, String token) {
                callBackListener.onFailed(message);
            }
        });
    }
}
