/*
 * BaseView contract adding three result callbacks: one takes a bank branch info string, one an
 * upload bean and one a person registration bean.
 */
package com.oblefen.fastbrowser.mylibrary.view.rebate;

import com.oblefen.fastbrowser.commonlibrary.view.BaseView;
import com.oblefen.fastbrowser.mylibrary.bean.rebate.RebatePersonRegInfoAddBean;
import com.oblefen.fastbrowser.mylibrary.bean.rebate.RebateUploadBean;

public interface IMyWalletInfoCheckView<T> extends BaseView<T> {
    void rebateBankBranchInfo(String str);
    void rebateUpload(RebateUploadBean rebateUploadBean);
    void rebatePersonRegInfoAdd(RebatePersonRegInfoAddBean rebatePersonRegInfoAddBean);
}
