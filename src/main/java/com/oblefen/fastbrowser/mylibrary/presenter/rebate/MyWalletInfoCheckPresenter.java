/*
 * Drives the wallet verification screen: it submits personal registration details, looks up bank
 * branch information and uploads review files. Each method goes on only while the weakly held view
 * is present. It passes its arguments unchanged to MyWalletInfoCheckModel and gets the result
 * through an OnCallBackListener. Each callback checks isViewAttached() before it hides the loading
 * indicator and gives the bean or error message to the view, so a view released in the meantime is
 * not called. Registration and branch lookup show a loading indicator first; upload does not.
 */
package com.oblefen.fastbrowser.mylibrary.presenter.rebate;

import com.oblefen.fastbrowser.commonlibrary.interfaces.OnCallBackListener;
import com.oblefen.fastbrowser.commonlibrary.presenter.BasePresenter;
import com.oblefen.fastbrowser.mylibrary.bean.rebate.RebatePersonRegInfoAddBean;
import com.oblefen.fastbrowser.mylibrary.bean.rebate.RebateUploadBean;
import com.oblefen.fastbrowser.mylibrary.model.implement.rebate.MyWalletInfoCheckModelImpl;
import com.oblefen.fastbrowser.mylibrary.model.rebate.MyWalletInfoCheckModel;
import com.oblefen.fastbrowser.mylibrary.view.rebate.IMyWalletInfoCheckView;

/**
 * 钱包信息验证
 */
public class MyWalletInfoCheckPresenter<T extends IMyWalletInfoCheckView> extends BasePresenter<T> {

    /**
     * Package-private and non-final; every request in this presenter goes through this one model
     * instance.
     */
    MyWalletInfoCheckModel mMyWalletInfoCheckModel  = new MyWalletInfoCheckModelImpl();

    /**
     * 提交钱包个人注册信息
     */
    public void rebatePersonRegInfoAdd(String legalName, String legalIdCard, String merLegalPhone,
                                       String merLegalEmail, String merProvince, String merCity,
                                       String merDistrict, String merAddress, String cardNo, String headBankCode,
                                       String bankProvince, String bankCity, String bankCode,
                                       String fileInfo, String merShortName, String reserved) {

        // If the view has already been released, nothing happens: no loading indicator, no request
        // and no callback.
        if (mTWeakReference.get() != null) {
            mTWeakReference.get().showLoading();
            if (mMyWalletInfoCheckModel != null) {
                // The sixteen values are passed by position in the same order as the parameters.
                // Adding or reordering a field means changing the model signature to match.
                mMyWalletInfoCheckModel.rebatePersonRegInfoAdd(legalName, legalIdCard, merLegalPhone, merLegalEmail, merProvince,
                        merCity, merDistrict, merAddress, cardNo, headBankCode, bankProvince, bankCity, bankCode, fileInfo, merShortName, reserved,
                        new OnCallBackListener<RebatePersonRegInfoAddBean>() {
                            @Override
                            public void onSuccess(RebatePersonRegInfoAddBean bean) {
                                if (isViewAttached()) {
                                    // On both success and failure, the indicator is hidden before
                                    // the result or error reaches the view.
                                    mTWeakReference.get().hideLoading(true);
                                    mTWeakReference.get().rebatePersonRegInfoAdd(bean);
                                }
                            }

                            @Override
                            public void onFailed(String errorMsg) {
                                if (isViewAttached()) {
                                    mTWeakReference.get().hideLoading(true);
                                    mTWeakReference.get().onError(errorMsg);
                                }
                            }
                        });
            }
        }
    }

    /**
     * 查询银行支行信息
     */
    public void rebateBankBranchInfo(String headBankCode, String provinceCode, String cityCode) {
        if (mTWeakReference.get() != null) {
            mTWeakReference.get().showLoading();
            if (mMyWalletInfoCheckModel != null) {
                // The head bank code together with the province and city codes selects the
                // branches. The result comes back as a plain String, not a bean, for the view to
                // read.
                mMyWalletInfoCheckModel.rebateBankBranchInfo(headBankCode, provinceCode, cityCode,
                        new OnCallBackListener<String>() {
                            @Override
                            public void onSuccess(String bean) {
                                if (isViewAttached()) {
                                    mTWeakReference.get().hideLoading(true);
                                    mTWeakReference.get().rebateBankBranchInfo(bean);
                                }
                            }

                            @Override
                            public void onFailed(String errorMsg) {
                                if (isViewAttached()) {
                                    mTWeakReference.get().hideLoading(true);
                                    mTWeakReference.get().onError(errorMsg);
                                }
                            }
                        });
            }
        }
    }

    /**
     * 上传审核文件
     */
    public void rebateUpload(String ftpBase64File, String fileSuffix) {
        // Unlike the other two methods, this one never calls showLoading(), yet both callbacks
        // still call hideLoading(true).
        if (mTWeakReference.get() != null) {
            if (mMyWalletInfoCheckModel != null) {
                // The file is sent as Base64 text plus its suffix, and the returned
                // RebateUploadBean goes to view.rebateUpload.
                mMyWalletInfoCheckModel.rebateUpload(ftpBase64File, fileSuffix,
                        new OnCallBackListener<RebateUploadBean>() {
                            @Override
                            public void onSuccess(RebateUploadBean bean) {
                                if (isViewAttached()) {
                                    mTWeakReference.get().hideLoading(true);
                                    mTWeakReference.get().rebateUpload(bean);
                                }
                            }

                            @Override
                            public void onFailed(String errorMsg) {
                                if (isViewAttached()) {
                                    mTWeakReference.get().hideLoading(true);
                                    mTWeakReference.get().onError(errorMsg);
                                }
                            }
                        });
            }
        }
    }
}
