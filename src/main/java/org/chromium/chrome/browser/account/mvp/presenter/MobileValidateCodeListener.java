/*
 * Sends the result of the request started by getMobileValidateCode to the presenter's current
 * view: an End callback first, then Finish or Fail.
 */
package org.chromium.chrome.browser.account.mvp.presenter;

import org.chromium.chrome.browser.account.api.ObserverBaseBusiness;
import org.chromium.chrome.browser.account.model.AccountMobileGetCodeResult;
import org.chromium.chrome.browser.account.mvp.view.IAccountMobileGetValidateCodeUi;

class MobileValidateCodeListener implements ObserverBaseBusiness.OnFinishListener<AccountMobileGetCodeResult> {
    final AccountPresenter presenter;

    MobileValidateCodeListener(AccountPresenter accountPresenter) {
        this.presenter = accountPresenter;
    }

    @Override
    public void onFinish(AccountMobileGetCodeResult model) {
        // The view is looked up at finish time; if none is returned, the result is dropped.
        IAccountMobileGetValidateCodeUi ui = (IAccountMobileGetValidateCodeUi) presenter.getActualUi();
        if (ui != null) {
            ui.onAccountMobileGetValidateCodeEnd();
            // Success is read from the public state field, not isState(). A null model would throw
            // NullPointerException here.
            if (model.state) {
                ui.onAccountMobileGetValidateCodeFinish(model);
            } else {
                ui.onAccountMobileGetValidateCodeFail(model);
            }
        }
    }
}
