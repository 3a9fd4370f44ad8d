/*
 * Starts account operations for one attached view: logins, validate-code requests, mobile checks,
 * and the register, reset and modify calls. Each public method builds one business object from its
 * arguments, gives it a listener from this package that holds this presenter, and starts it with
 * execute() or executeJni(). All but getMobileValidateCode then send the view a start callback.
 * When the business finishes, the listener fetches the current view through getActualUi() and
 * sends an End callback, then one of two callbacks chosen by the model's state. Callers bind with
 * createAndAttach and release with destroyAndDetach.
 */
package org.chromium.chrome.browser.account.mvp.presenter;

import android.content.Context;

import org.chromium.chrome.browser.account.business.AccountMobileGetValidateCodeBusiness;
import org.chromium.chrome.browser.account.business.NormalLoginBusiness;
import org.chromium.chrome.browser.account.business.YlmfCheckRegisterMobileBusiness;
import org.chromium.chrome.browser.account.business.YlmfLoginBusiness;
import org.chromium.chrome.browser.account.business.YlmfModifyPswBusiness;
import org.chromium.chrome.browser.account.business.YlmfRegisterBusiness;
import org.chromium.chrome.browser.account.business.YlmfResetPswBusiness;
import org.chromium.chrome.browser.account.business.YlmfThirdLoginBusiness;
import org.chromium.chrome.browser.account.model.AccountWrapper;
import org.chromium.chrome.browser.account.model.LoginParams;
import org.chromium.chrome.browser.account.model.YlmfAccountWrapper;
import org.chromium.chrome.browser.account.mvp.ObserverBasePresenter;
import org.chromium.chrome.browser.account.mvp.view.IAccountBaseUi;
import org.chromium.chrome.browser.account.mvp.view.IAccountMobileGetValidateCodeUi;
import org.chromium.chrome.browser.account.mvp.view.INormalLoginUi;
import org.chromium.chrome.browser.account.mvp.view.IYlmfAccountLoginUi;
import org.chromium.chrome.browser.account.mvp.view.IYlmfModifyPsw;
import org.chromium.chrome.browser.account.mvp.view.IYlmfRegisterUi;

/**
 * The view type is only IAccountBaseUi, but each operation casts it to a narrower interface. The
 * attached view must therefore implement every interface used by the methods it calls, or the cast
 * throws ClassCastException.
 */
public class AccountPresenter extends ObserverBasePresenter<IAccountBaseUi> {

    /**
     * Pairs construction with attach, so the returned presenter is bound to actualUi before any
     * operation method is called.
     */
    public static AccountPresenter createAndAttach(IAccountBaseUi actualUi) {
        AccountPresenter accountPresenter = new AccountPresenter();
        accountPresenter.attach(actualUi);
        return accountPresenter;
    }

    /**
     * A null presenter is ignored; otherwise actualUi is detached. Business objects still running
     * keep their listeners, which then act on whatever getActualUi() returns when they finish.
     */
    public static void destroyAndDetach(AccountPresenter accountPresenter, IAccountBaseUi actualUi) {
        if (accountPresenter != null) {
            accountPresenter.detach(actualUi);
        }
    }

    /**
     * Uses LoginParams with YlmfLoginBusiness and execute(), while normalLogin uses
     * NormalLoginBusiness and executeJni(). The start callback passes
     * getNullInstance(YlmfAccountWrapper.class), not a result.
     */
    public void ylmfNormalLogin(Context context, LoginParams loginParams) {
        YlmfLoginBusiness loginBusiness = new YlmfLoginBusiness(context, loginParams);
        loginBusiness.setOnFinishListener(new YlmfLoginListener(this));
        loginBusiness.execute();
        // The start callback fires only after execute() returns, and only if a view is attached;
        // that view must implement IYlmfAccountLoginUi.
        IYlmfAccountLoginUi ui = (IYlmfAccountLoginUi) getActualUi();
        if (ui != null) {
            ui.onYlmfLoginStart(getNullInstance(YlmfAccountWrapper.class));
        }
    }

    /**
     * Same flow as ylmfNormalLogin, but the business is built from bundude, accType, accKey and
     * accessToken. Results go through YlmfNormalThirdLoginListener, which uses the same login
     * callbacks.
     */
    public void ylmfNormalThirdLogin(Context context, String bundude, final int accType, String accKey,
                                     String accessToken) {
        YlmfLoginBusiness loginBusiness = new YlmfLoginBusiness(context, bundude, accType, accKey, accessToken);
        loginBusiness.setOnFinishListener(new YlmfNormalThirdLoginListener(this));
        loginBusiness.execute();
        IYlmfAccountLoginUi ui = (IYlmfAccountLoginUi) getActualUi();
        if (ui != null) {
            ui.onYlmfLoginStart(getNullInstance(YlmfAccountWrapper.class));
        }
    }

    public void normalLogin(Context context, LoginParams loginParams) {
        NormalLoginBusiness loginBusiness = new NormalLoginBusiness(context, loginParams);
        loginBusiness.setOnFinishListener(new NormalLoginListener(this));
        // This path starts with executeJni(), and the view must implement INormalLoginUi.
        loginBusiness.executeJni();
        INormalLoginUi ui = (INormalLoginUi) getActualUi();
        if (ui != null) {
            ui.onNormalLoginStart(getNullInstance(AccountWrapper.class));
        }
    }

    /**
     * Uses the presenter's own context and a String sceneId, starts with executeJni(), and sends
     * no start callback. Only MobileValidateCodeListener reports back.
     */
    public void getMobileValidateCode(String mobile, String sceneId) {
        AccountMobileGetValidateCodeBusiness accountMobileGetValidateCodeBusiness = new AccountMobileGetValidateCodeBusiness(getContext(), mobile, sceneId);
        accountMobileGetValidateCodeBusiness.setOnFinishListener(new MobileValidateCodeListener(this));
        accountMobileGetValidateCodeBusiness.executeJni();
    }

    /**
     * Takes an int sceneId and passes null as the second constructor argument. It starts with
     * execute(), then notifies the view of the start.
     */
    public void getYlmfMobileValidateCode(String mobile, int sceneId) {
        AccountMobileGetValidateCodeBusiness accountMobileGetValidateCodeBusiness = new AccountMobileGetValidateCodeBusiness(getContext(), null, mobile, sceneId);
        accountMobileGetValidateCodeBusiness.setOnFinishListener(new YlmfMobileValidateCodeListener(this));
        accountMobileGetValidateCodeBusiness.execute();
        IAccountMobileGetValidateCodeUi ui = (IAccountMobileGetValidateCodeUi) getActualUi();
        if (ui != null) {
            ui.onAccountMobileGetValidateCodeStart();
        }
    }

    /**
     * Builds YlmfThirdLoginBusiness from a mobile string alone and reuses the login start
     * callback.
     */
    public void ylmfThirdLogin(String mobile) {
        YlmfThirdLoginBusiness ylmfThirdLoginBusiness = new YlmfThirdLoginBusiness(getContext(), mobile);
        ylmfThirdLoginBusiness.setOnFinishListener(new YlmfThirdLoginListener(this));
        ylmfThirdLoginBusiness.execute();
        IYlmfAccountLoginUi ui = (IYlmfAccountLoginUi) getActualUi();
        if (ui != null) {
            ui.onYlmfLoginStart(getNullInstance(YlmfAccountWrapper.class));
        }
    }

    /**
     * Runs the same business and start callback as ylmfCheckRegistedMobile; the two differ only in
     * the listener that reads the result.
     */
    public void ylmfCheckRegisterMobile(String mobile) {
        YlmfCheckRegisterMobileBusiness ylmfCheckMobileBusiness = new YlmfCheckRegisterMobileBusiness(getContext(), mobile);
        ylmfCheckMobileBusiness.setOnFinishListener(new YlmfCheckRegisterMobileListener(this));
        ylmfCheckMobileBusiness.execute();
        IYlmfRegisterUi ui = (IYlmfRegisterUi) getActualUi();
        if (ui != null) {
            ui.onYlmfRegisterStart();
        }
    }

    /**
     * With this listener, a false state, not a true one, leads to onYlmfCheckRegisterMobileFinish.
     */
    public void ylmfCheckRegistedMobile(String mobile) {
        YlmfCheckRegisterMobileBusiness ylmfCheckMobileBusiness = new YlmfCheckRegisterMobileBusiness(getContext(), mobile);
        ylmfCheckMobileBusiness.setOnFinishListener(new YlmfCheckRegistedMobileListener(this));
        ylmfCheckMobileBusiness.execute();
        IYlmfRegisterUi ui = (IYlmfRegisterUi) getActualUi();
        if (ui != null) {
            ui.onYlmfRegisterStart();
        }
    }

    /**
     * Register and reset share IYlmfRegisterUi and its callbacks, so a view hosting both gets
     * identical notifications.
     */
    public void ylmfRegister(String mobile, String psw, String code) {
        YlmfRegisterBusiness ylmfRegisterBusiness = new YlmfRegisterBusiness(getContext(), mobile, psw, code);
        ylmfRegisterBusiness.setOnFinishListener(new YlmfRegisterListener(this));
        ylmfRegisterBusiness.execute();
        IYlmfRegisterUi ui = (IYlmfRegisterUi) getActualUi();
        if (ui != null) {
            ui.onYlmfRegisterStart();
        }
    }

    public void ylmfResetPsw(String mobile, String psw, String code) {
        YlmfResetPswBusiness ylmfResetPswBusiness = new YlmfResetPswBusiness(getContext(), mobile, psw, code);
        ylmfResetPswBusiness.setOnFinishListener(new YlmfResetPswListener(this));
        ylmfResetPswBusiness.execute();
        IYlmfRegisterUi ui = (IYlmfRegisterUi) getActualUi();
        if (ui != null) {
            ui.onYlmfRegisterStart();
        }
    }

    /**
     * This is the only method that requires the view to implement IYlmfModifyPsw.
     */
    public void ylmfModifyPsw(String mobile, String oldPsw, String newPsw) {
        YlmfModifyPswBusiness ylmfModifyPswBusiness = new YlmfModifyPswBusiness(getContext(), mobile, oldPsw, newPsw);
        ylmfModifyPswBusiness.setOnFinishListener(new YlmfModifyPswListener(this));
        ylmfModifyPswBusiness.execute();
        IYlmfModifyPsw ui = (IYlmfModifyPsw) getActualUi();
        if (ui != null) {
            ui.onYlmfModifyPswStart();
        }
    }
}
