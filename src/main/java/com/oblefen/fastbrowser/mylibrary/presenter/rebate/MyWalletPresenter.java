/*
 * Loads and acts on the user's wallet: it fetches wallet data, registers a wallet, reads the
 * account's review status and requests a cash withdrawal. Each public method goes on only while
 * the weakly referenced view exists and calls the matching MyWalletModel method. In the callback
 * it fetches the view again with getView() and skips the view if that is null. Success and failure
 * both hide the loading indicator before passing on the bean or error message. A loading indicator
 * is shown up front only for the data and status requests.
 */
package com.oblefen.fastbrowser.mylibrary.presenter.rebate;

import com.oblefen.fastbrowser.commonlibrary.interfaces.OnCallBackListener;
import com.oblefen.fastbrowser.commonlibrary.presenter.BasePresenter;
import com.oblefen.fastbrowser.mylibrary.bean.rebate.MyWalletBean;
import com.oblefen.fastbrowser.mylibrary.bean.rebate.MyWalletExtractCashBean;
import com.oblefen.fastbrowser.mylibrary.bean.rebate.MyWalletUserStatusBean;
import com.oblefen.fastbrowser.mylibrary.bean.user.IsHaveMyWalletBean;
import com.oblefen.fastbrowser.mylibrary.model.implement.rebate.MyWalletModelImpl;
import com.oblefen.fastbrowser.mylibrary.model.rebate.MyWalletModel;
import com.oblefen.fastbrowser.mylibrary.view.rebate.IMyWalletView;

/**
 * 获取我的钱包的界面数据
 */
public class MyWalletPresenter<T extends IMyWalletView> extends BasePresenter<T> {

    /**
     * One model instance shared by all four requests; package-private and non-final.
     */
    MyWalletModel mMyModel  = new MyWalletModelImpl();

    /**
     * 加载我的钱包数据
     */
    public void getMyWalletData() {
        // If the view has already been released, the call does nothing and registers no callback.
        if (mTWeakReference.get() != null) {
            mTWeakReference.get().showLoading();
            if (mMyModel != null) {
                // loadDate is the model's wallet-data call, and its bean is passed to
                // view.getMyWallet.
                mMyModel.loadDate(new OnCallBackListener<MyWalletBean>() {
                    @Override
                    public void onSuccess(MyWalletBean bean) {
                        // getView() is read again inside the callback instead of reusing the
                        // reference checked above, so a view released in the meantime is skipped.
                        T view = getView();
                        if (view != null) {
                            view.hideLoading(true);
                            view.getMyWallet(bean);
                        }
                    }
                    @Override
                    public void onFailed(String errorMsg) {
                        T view = getView();
                        if (view != null) {
                            view.hideLoading(true);
                            // errorMsg is passed on exactly as the model gives it, with no default
                            // for null or empty text.
                            view.onError(errorMsg);
                        }
                    }
                });
            }
        }
    }

    /**
     * 注册钱包
     */
    public void registerMyWallet() {
        // No showLoading() is called here, though both callbacks call hideLoading(true).
        if (mTWeakReference.get() != null) {
            if (mMyModel != null) {
                // This call takes no arguments from the caller, and the returned
                // IsHaveMyWalletBean goes to view.registerMyWallet.
                mMyModel.registerMyWallet(new OnCallBackListener<IsHaveMyWalletBean>() {
                    @Override
                    public void onSuccess(IsHaveMyWalletBean bean) {
                        T view = getView();
                        if (view != null) {
                            view.hideLoading(true);
                            view.registerMyWallet(bean);
                        }
                    }
                    @Override
                    public void onFailed(String errorMsg) {
                        T view = getView();
                        if (view != null) {
                            view.hideLoading(true);
                            view.onError(errorMsg);
                        }
                    }
                });
            }
        }
    }

    /**
     * 获取返佣金钱包账户当前状态
     */
    public void getMyWalletUserStatus() {
        if (mTWeakReference.get() != null) {
            mTWeakReference.get().showLoading();
            if (mMyModel != null) {
                mMyModel.getMyWalletUserStatus(new OnCallBackListener<MyWalletUserStatusBean>() {
                    @Override
                    public void onSuccess(MyWalletUserStatusBean bean) {
                        T view = getView();
                        if (view != null) {
                            // This is the only success path in the class that passes false to
                            // hideLoading. Every failure path passes true.
                            view.hideLoading(false);
                            view.getMyWalletUserStatus(bean);
                        }
                    }
                    @Override
                    public void onFailed(String errorMsg) {
                        T view = getView();
                        if (view != null) {
                            view.hideLoading(true);
                            view.onError(errorMsg);
                        }
                    }
                });
            }
        }
    }

    /**
     * 钱包提现
     */
    public void myWalletExtractCash(int requestAmount, String requestBindId) {
        // requestAmount and requestBindId go to the model unchanged. No loading indicator is shown
        // here, though both callbacks hide it.
        if (mTWeakReference.get() != null) {
            if (mMyModel != null) {
                mMyModel.myWalletExtractCash(requestAmount, requestBindId, new OnCallBackListener<MyWalletExtractCashBean>() {
                    @Override
                    public void onSuccess(MyWalletExtractCashBean bean) {
                        T view = getView();
                        if (view != null) {
                            view.hideLoading(true);
                            view.myWalletExtractCash(bean);
                        }
                    }
                    @Override
                    public void onFailed(String errorMsg) {
                        T view = getView();
                        if (view != null) {
                            view.hideLoading(true);
                            view.onError(errorMsg);
                        }
                    }
                });
            }
        }
    }
}
