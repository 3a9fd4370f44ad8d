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
     * Created at declaration, so every presenter instance has its own model. The field is not
     * final, which is why each method null-checks it.
     */
    MyWalletInfoCheckModel mMyWalletInfoCheckModel  = new MyWalletInfoCheckModelImpl();

    /**
     * 提交钱包个人注册信息
     */
    public void rebatePersonRegInfoAdd(String appId, String fstCerNo, String fstCerType,
                                       String brhCd, String cusDigAcNo, String cusNm,
                                       String cusSex, String email, String mobNo, String phyAdr,
                                       String purNm, String usrCd, String wthLetReq,
                                       String metIdCardAdr, String iDValidateType, String cusNo) {

        // The view is held weakly by BasePresenter. When it has already been collected, no loading
        // indicator is shown and no request is sent.
        if (mTWeakReference.get() != null) {
            mTWeakReference.get().showLoading();
            if (mMyWalletInfoCheckModel != null) {
                // All sixteen registration fields are passed through unchanged and in this exact
                // order. Keep the order in step with the model's parameter list, since every one
                // is a String and a swap will not fail to compile.
                mMyWalletInfoCheckModel.rebatePersonRegInfoAdd(appId, fstCerNo, fstCerType, brhCd, cusDigAcNo,
                        cusNm, cusSex, email, mobNo, phyAdr, purNm, usrCd, wthLetReq, metIdCardAdr, iDValidateType, cusNo,
                        new OnCallBackListener<RebatePersonRegInfoAddBean>() {
                            @Override
                            public void onSuccess(RebatePersonRegInfoAddBean bean) {
                                if (isViewAttached()) {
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
    public void rebateBankBranchInfo(String bankNo, String cusDigAcNo, String phyAdr) {
        if (mTWeakReference.get() != null) {
            mTWeakReference.get().showLoading();
            if (mMyWalletInfoCheckModel != null) {
                mMyWalletInfoCheckModel.rebateBankBranchInfo(bankNo, cusDigAcNo, phyAdr,
                        new OnCallBackListener<String>() {
                            @Override
                            public void onSuccess(String bean) {
                                // Re-read the weak reference, because the view may be collected
                                // while the request runs. The response is then discarded.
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
    public void rebateUpload(String fileStr, String idNo) {
        // This method does not call showLoading itself, yet both callbacks call hideLoading(true).
        if (mTWeakReference.get() != null) {
            if (mMyWalletInfoCheckModel != null) {
                mMyWalletInfoCheckModel.rebateUpload(fileStr, idNo,
                        new OnCallBackListener<RebateUploadBean>() {
                            @Override
                            public void onSuccess(RebateUploadBean bean) {
                                // The view may be gone by the time the upload answers; the result
                                // is then dropped.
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
