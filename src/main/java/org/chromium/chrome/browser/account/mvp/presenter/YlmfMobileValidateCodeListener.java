/*
 * Sends the result of getYlmfMobileValidateCode to the current view, using the same End, Finish
 * and Fail sequence as MobileValidateCodeListener.
 */
package org.chromium.chrome.browser.account.mvp.presenter;

import org.chromium.chrome.browser.account.api.ObserverBaseBusiness;
import org.chromium.chrome.browser.account.model.AccountMobileGetCodeResult;
import org.chromium.chrome.browser.account.mvp.view.IAccountMobileGetValidateCodeUi;

class YlmfMobileValidateCodeListener implements ObserverBaseBusiness.OnFinishListener<AccountMobileGetCodeResult> {
    final AccountPresenter presenter;

    YlmfMobileValidateCodeListener(AccountPresenter accountPresenter) {
        this.presenter = accountPresenter;
    }

    @Override
    public void onFinish(AccountMobileGetCodeResult model) {
        IAccountMobileGetValidateCodeUi ui = (IAccountMobileGetValidateCodeUi) presenter.getActualUi();
        // End takes no argument; only the Finish or Fail call carries the model.
        if (ui != null) {
            ui.onAccountMobileGetValidateCodeEnd();
            // Success comes from the public state field, so a null model throws here whenever a
            // view is attached.
            if (model.state) {
                ui.onAccountMobileGetValidateCodeFinish(model);
            } else {
                ui.onAccountMobileGetValidateCodeFail(model);
            }
        }
    }
}
