/*
 * Fetches the wallet summary and the user's wallet status, registers a wallet and requests a cash
 * withdrawal, each as one server call through MyRetrofitUtils. Read and register calls send only
 * the account's base parameters from getYlmfReuqestParamMap. The withdrawal instead builds on
 * getRequestParamMap so it can add an integer amount. Every call forwards a non-null typed body to
 * onSuccess, turns a null body into onFailed("暂无数据") and applies the same empty-message rule on
 * failure.
 */
package com.oblefen.fastbrowser.mylibrary.model.implement.rebate;

import com.yc.yclibrary.YcStringUtils;
import com.oblefen.fastbrowser.commonlibrary.base.account.AccountHelper;
import com.oblefen.fastbrowser.commonlibrary.interfaces.OnCallBackListener;
import com.oblefen.fastbrowser.commonlibrary.interfaces.RequestCallBackListener;
import com.oblefen.fastbrowser.mylibrary.bean.rebate.MyWalletBean;
import com.oblefen.fastbrowser.mylibrary.bean.rebate.MyWalletExtractCashBean;
import com.oblefen.fastbrowser.mylibrary.bean.rebate.MyWalletUserStatusBean;
import com.oblefen.fastbrowser.mylibrary.bean.user.IsHaveMyWalletBean;
import com.oblefen.fastbrowser.mylibrary.http.MyRetrofitUtils;
import com.oblefen.fastbrowser.mylibrary.model.rebate.MyWalletModel;

import java.util.Map;

public class MyWalletModelImpl implements MyWalletModel {
    @Override
    public void loadDate(OnCallBackListener callBackListener) {
        // No extra parameters are added; only the account's base map is sent.
        Map<String, String> ylmfReuqestParamMap = AccountHelper.get().getYlmfReuqestParamMap();
        MyRetrofitUtils.requestCallBack(MyRetrofitUtils.getMyRetrofit().getMyWallet(ylmfReuqestParamMap), "", new RequestCallBackListener<MyWalletBean>() {
            @Override
            public void onSuccess(MyWalletBean data, String message) {
                // instanceof also rejects null, so this branch is what turns a success reply
                // without a body into a failure.
                if (data instanceof MyWalletBean) {
                    callBackListener.onSuccess(data);
                }else{
                    callBackListener.onFailed("暂无数据");
                }
            }

            @Override
            public void onFailed(String message, String tag) {
                // An empty message reported under the "success" tag becomes "暂无数据"; any other
                // message or tag passes through unchanged.
                if (tag.equals("success") && YcStringUtils.isEmpty(message)) {
                    message = "暂无数据";
                }
                callBackListener.onFailed(message);
            }
        });
    }

    @Override
    public void getMyWalletUserStatus(OnCallBackListener callBackListener) {
        Map<String, String> ylmfReuqestParamMap = AccountHelper.get().getYlmfReuqestParamMap();
        MyRetrofitUtils.requestCallBack(MyRetrofitUtils.getMyRetrofit().getMyWalletUserStatus(ylmfReuqestParamMap), "", new RequestCallBackListener<MyWalletUserStatusBean>() {
            @Override
            public void onSuccess(MyWalletUserStatusBean data, String message) {
                if (data instanceof MyWalletUserStatusBean) {
                    callBackListener.onSuccess(data);
                }else{
                    callBackListener.onFailed("暂无数据");
                }
            }

            @Override
            public void onFailed(String message, String tag) {
                if (tag.equals("success") && YcStringUtils.isEmpty(message)) {
                    message = "暂无数据";
                }
                callBackListener.onFailed(message);
            }
        });
    }

    @Override
    public void registerMyWallet(OnCallBackListener callBackListener) {
        Map<String, String> ylmfReuqestParamMap = AccountHelper.get().getYlmfReuqestParamMap();
        MyRetrofitUtils.requestCallBack(MyRetrofitUtils.getMyRetrofit().registerMyWallet(ylmfReuqestParamMap), "", new RequestCallBackListener<IsHaveMyWalletBean>() {
            @Override
            public void onSuccess(IsHaveMyWalletBean data, String message) {
                // Registration's reply is parsed as IsHaveMyWalletBean, so listeners receive that
                // type rather than a registration-specific bean.
                if (data instanceof IsHaveMyWalletBean) {
                    callBackListener.onSuccess(data);
                }else{
                    callBackListener.onFailed("暂无数据");
                }
            }

            @Override
            public void onFailed(String message, String tag) {
                if (tag.equals("success") && YcStringUtils.isEmpty(message)) {
                    message = "暂无数据";
                }
                callBackListener.onFailed(message);
            }
        });
    }

    @Override
    public void myWalletExtractCash(int requestAmount, String requestBindId, OnCallBackListener callBackListener) {
        // getRequestParamMap holds Object values, which lets the amount go in as an int instead of
        // being converted to a string.
        Map<String, Object> requestParamMap = AccountHelper.get().getRequestParamMap();
        // The amount is sent as given; no range or sign check is made here, so a zero or negative
        // value reaches the server unchanged.
        requestParamMap.put("amount", requestAmount);
        requestParamMap.put("bindId", requestBindId);
        MyRetrofitUtils.requestCallBack(MyRetrofitUtils.getMyRetrofit().myWalletExtractCash(requestParamMap), "", new RequestCallBackListener<MyWalletExtractCashBean>() {
            @Override
            public void onSuccess(MyWalletExtractCashBean data, String message) {
                if (data instanceof MyWalletExtractCashBean) {
                    callBackListener.onSuccess(data);
                }else{
                    callBackListener.onFailed("暂无数据");
                }
            }

            @Override
            public void onFailed(String message, String tag) {
                if (tag.equals("success") && YcStringUtils.isEmpty(message)) {
                    message = "暂无数据";
                }
                callBackListener.onFailed(message);
            }
        });
    }
}
