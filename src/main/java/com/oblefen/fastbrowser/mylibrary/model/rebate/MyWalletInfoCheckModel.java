/*
 * Model contract for the wallet info screen: register rebate account details, look up bank
 * branches for a bank, province and city, and upload an ID photo passed as a Base64 string with
 * its file suffix. Each method returns nothing; its result arrives through the OnCallBackListener
 * argument.
 */
package com.oblefen.fastbrowser.mylibrary.model.rebate;

import com.oblefen.fastbrowser.commonlibrary.interfaces.OnCallBackListener;
import com.oblefen.fastbrowser.commonlibrary.model.BaseModel;

public interface MyWalletInfoCheckModel extends BaseModel {

    //注册返利账户信息
    void rebatePersonRegInfoAdd(String legalName, String legalIdCard, String merLegalPhone, String merLegalEmail, String merProvince, String merCity, String merDistrict, String merAddress, String cardNo, String headBankCode, String bankProvince, String bankCity, String bankCode, String fileInfo, String merShortName, String reserved, OnCallBackListener callBackListener);

    //开户支行
    void rebateBankBranchInfo(String headBankCode, String provinceCode, String cityCode, OnCallBackListener callBackListener);

    //上传证件照
    void rebateUpload(String ftpBase64File, String fileSuffix, OnCallBackListener callBackListener);
}
