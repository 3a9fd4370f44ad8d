/*
 * Sends wallet merchant-registration details, a bank-branch lookup and a file upload to the server
 * through MyRetrofitUtils, relaying each outcome to an OnCallBackListener. Each request starts
 * from the account's base parameter map from AccountHelper.getRequestParamMap and adds its own
 * keys. Success handlers pass the typed body on, except the branch lookup, which passes its text.
 * Failure handlers share one rule that replaces an empty message under the "success" tag with
 * "暂无数据".
 */
package com.oblefen.fastbrowser.mylibrary.model.implement.rebate;

import com.yc.yclibrary.YcStringUtils;
import com.oblefen.fastbrowser.commonlibrary.base.account.AccountHelper;
import com.oblefen.fastbrowser.commonlibrary.interfaces.OnCallBackListener;
import com.oblefen.fastbrowser.commonlibrary.interfaces.RequestCallBackListener;
import com.oblefen.fastbrowser.mylibrary.bean.rebate.RebatePersonRegInfoAddBean;
import com.oblefen.fastbrowser.mylibrary.bean.rebate.RebateUploadBean;
import com.oblefen.fastbrowser.mylibrary.http.MyRetrofitUtils;
import com.oblefen.fastbrowser.mylibrary.model.rebate.MyWalletInfoCheckModel;

import java.util.Map;

public class MyWalletInfoCheckModelImpl implements MyWalletInfoCheckModel {
    /**
     * Empty; a listener passed here is never called.
     */
    @Override
    public void loadDate(OnCallBackListener callBackListener) {

    }

    @Override
    public void rebatePersonRegInfoAdd(String legalName, String legalIdCard, String merLegalPhone, String merLegalEmail, String merProvince, String merCity, String merDistrict, String merAddress, String cardNo, String headBankCode, String bankProvince, String bankCity, String bankCode, String fileInfo, String merShortName, String reserved, OnCallBackListener callBackListener) {
        // Each form field goes in under its own key, with values added as given and no validation
        // here.
        Map<String, Object> requestParamMap = AccountHelper.get().getRequestParamMap();
        requestParamMap.put("legalName", legalName);
        requestParamMap.put("legalIdCard", legalIdCard);
        requestParamMap.put("merLegalPhone", merLegalPhone);
        requestParamMap.put("merLegalEmail", merLegalEmail);
        requestParamMap.put("merProvince", merProvince);
        requestParamMap.put("merCity", merCity);
        requestParamMap.put("merDistrict", merDistrict);
        requestParamMap.put("merAddress", merAddress);
        requestParamMap.put("cardNo", cardNo);
        requestParamMap.put("headBankCode", headBankCode);
        requestParamMap.put("bankProvince", bankProvince);
        requestParamMap.put("bankCity", bankCity);
        requestParamMap.put("bankCode", bankCode);
        requestParamMap.put("fileInfo", fileInfo);
        requestParamMap.put("merShortName", merShortName);
        // The typed listener means a successful reply reaches onSuccess already parsed as
        // RebatePersonRegInfoAddBean.
        MyRetrofitUtils.requestCallBack(MyRetrofitUtils.getMyRetrofit().rebatePersonRegInfoAdd(requestParamMap), "", new RequestCallBackListener<RebatePersonRegInfoAddBean>() {
            @Override
            public void onSuccess(RebatePersonRegInfoAddBean data, String message) {
                // instanceof is false for a null body, so an empty success reply becomes
                // onFailed("暂无数据") instead of onSuccess(null).
                if (data instanceof RebatePersonRegInfoAddBean) {
                    callBackListener.onSuccess(data);
                } else {
                    callBackListener.onFailed("暂无数据");
                }
            }

            @Override
            public void onFailed(String message, String tag) {
                // Only a "success" tag with an empty message is rewritten; failures under any
                // other tag keep their message as it is, even when empty.
                if (tag.equals("success") && YcStringUtils.isEmpty(message)) {
                    message = "暂无数据";
                }
                callBackListener.onFailed(message);
            }
        });
    }

    @Override
    public void rebateBankBranchInfo(String headBankCode, String provinceCode, String cityCode, OnCallBackListener callBackListener) {
        Map<String, Object> requestParamMap = AccountHelper.get().getRequestParamMap();
        requestParamMap.put("headBankCode", headBankCode);
        requestParamMap.put("provinceCode", provinceCode);
        requestParamMap.put("cityCode", cityCode);
        MyRetrofitUtils.requestCallBack(MyRetrofitUtils.getMyRetrofit().rebateBankBranchInfo(requestParamMap), "", new RequestCallBackListener() {
            @Override
            public void onSuccess(Object data, String message) {
                // The body is passed on as its toString text without parsing, so the listener
                // receives a String.
                callBackListener.onSuccess(data.toString());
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
    public void rebateUpload(String ftpBase64File, String fileSuffix, OnCallBackListener callBackListener) {
        Map<String, Object> requestParamMap = AccountHelper.get().getRequestParamMap();
        // The ftpBase64File argument is sent under "file_url" and the suffix under "file_type".
        requestParamMap.put("file_url", ftpBase64File);
        requestParamMap.put("file_type", fileSuffix);
        MyRetrofitUtils.requestCallBack(MyRetrofitUtils.getMyRetrofit().rebateUpload(requestParamMap), "", new RequestCallBackListener<RebateUploadBean>() {
            @Override
            public void onSuccess(RebateUploadBean data, String message) {
                if (data instanceof RebateUploadBean) {
                    callBackListener.onSuccess(data);
                } else {
                    // A null upload body fails with "上传失败" rather than the "暂无数据" text used
                    // elsewhere in this class.
                    callBackListener.onFailed("上传失败");
                }
            }

            @Override
            public void onFailed(String message, String tag) {
                // The transport-failure path still falls back to "暂无数据" for an empty message, so
                // upload failures can carry either text.
                if (tag.equals("success") && YcStringUtils.isEmpty(message)) {
                    message = "暂无数据";
                }
                callBackListener.onFailed(message);
            }
        });
    }
}
