/*
 * Asks two models for three pieces of user-page state: the wallet bean, the check-in info and the
 * lucky-spin switch. The results go to the view methods of the same names. Each request calls
 * showLoading() first, and each callback calls hideLoading(true) before it delivers data or
 * onError(msg). The three calls share no state except the model fields, so they can run in any
 * order or at the same time.
 */
package com.oblefen.fastbrowser.mylibrary.presenter.user;

import com.oblefen.fastbrowser.commonlibrary.interfaces.OnCallBackListener;
import com.oblefen.fastbrowser.commonlibrary.presenter.BasePresenter;
import com.oblefen.fastbrowser.mylibrary.bean.user.IsHaveMyWalletBean;
import com.oblefen.fastbrowser.mylibrary.bean.user.MyCheckGetCheckInfo;
import com.oblefen.fastbrowser.mylibrary.bean.user.MyGetLuckySpinSwitchBean;
import com.oblefen.fastbrowser.mylibrary.model.implement.user.MyCheckInModelImpl;
import com.oblefen.fastbrowser.mylibrary.model.implement.user.MyUserInfoModelImpl;
import com.oblefen.fastbrowser.mylibrary.model.user.MyCheckInModel;
import com.oblefen.fastbrowser.mylibrary.model.user.MyUserInfoModel;
import com.oblefen.fastbrowser.mylibrary.view.user.IMyUserInfoView;

/**
 * Presenter for the user page. It uses two models: the wallet and lucky-spin calls go to
 * mMyUserInfoModel, and the check-in entry goes to mMyCheckInModel. isHaveMyWallet guards its
 * request with mTWeakReference.get() and its callbacks with isViewAttached(), while the other two
 * use isViewAttached() and getView(). Each of them checks before every view call.
 */
public class MyUserInfoPresenter<T extends IMyUserInfoView> extends BasePresenter<T> {

    /**
     * Serves both the wallet check and the lucky-spin switch.
     */
    MyUserInfoModel mMyUserInfoModel = new MyUserInfoModelImpl();
    /**
     * Used only by getCheck.
     */
    MyCheckInModel mMyCheckInModel = new MyCheckInModelImpl();

    /**
     * 判断是否有我的钱包
     */
    public void isHaveMyWallet(){
        // A missing view skips the request entirely, so the view gets no callback and no loading
        // indicator.
        if(mTWeakReference.get() != null){
            mTWeakReference.get().showLoading();
            if (mMyUserInfoModel!= null) {
                // The wallet check is the model's loadDate call. Its IsHaveMyWalletBean is passed
                // unchanged to the view's isHaveMyWallet.
                mMyUserInfoModel.loadDate(new OnCallBackListener<IsHaveMyWalletBean>() {

                    @Override
                    public void onSuccess(IsHaveMyWalletBean data) {
                        // The view can be gone by the time the model answers. In that case the
                        // result is dropped and hideLoading is not called.
                        if (isViewAttached()) {
                            mTWeakReference.get().hideLoading(true);
                            mTWeakReference.get().isHaveMyWallet(data);
                        }
                    }

                    @Override
                    public void onFailed(String msg) {
                        if (isViewAttached()) {
                            mTWeakReference.get().hideLoading(true);
                            mTWeakReference.get().onError(msg);
                        }
                    }
                });
            }
        }
    }

    /**
     * 获取签到入口
     */
    public void getCheck(){
        // getView() is only used after this check passes, so a detached view means no loading
        // indicator and no request.
        if (isViewAttached()){
            getView().showLoading();
            if (mMyCheckInModel !=null){
                // The check-in entry comes from the check-in model, not from mMyUserInfoModel.
                mMyCheckInModel.getCheck( new OnCallBackListener<MyCheckGetCheckInfo>() {
                    @Override
                    public void onSuccess(MyCheckGetCheckInfo data) {
                        // This repeats the attach check for a view that detached during the
                        // request.
                        if (isViewAttached()){
                            getView().hideLoading(true);
                            getView().getCheck(data);
                        }
                    }

                    @Override
                    public void onFailed(String msg) {
                        if (isViewAttached()){
                            getView().hideLoading(true);
                            getView().onError(msg);
                        }
                    }
                });
            }
        }
    }

    /**
     * 获取幸运首页是否显示
     */
    public void getLuckySpinSwitch(){
        if (isViewAttached()){
            getView().showLoading();
            if (mMyUserInfoModel !=null){
                // This goes through the same model as the wallet check, but the two requests are
                // independent.
                mMyUserInfoModel.getLuckySpinSwitch( new OnCallBackListener<MyGetLuckySpinSwitchBean>() {
                    @Override
                    public void onSuccess(MyGetLuckySpinSwitchBean data) {
                        // A detached view drops the switch result without calling hideLoading.
                        if (isViewAttached()){
                            getView().hideLoading(true);
                            getView().getLuckySpinSwitch(data);
                        }
                    }

                    @Override
                    public void onFailed(String msg) {
                        if (isViewAttached()){
                            getView().hideLoading(true);
                            getView().onError(msg);
                        }
                    }
                });
            }
        }
    }
}
