/*
 * Reports the outcome of normalLogin to the current INormalLoginUi: End with the model, then
 * Finish or Fail by isState().
 */
package org.chromium.chrome.browser.account.mvp.presenter;

import org.chromium.chrome.browser.account.api.ObserverBaseBusiness;
import org.chromium.chrome.browser.account.model.AccountWrapper;
import org.chromium.chrome.browser.account.mvp.view.INormalLoginUi;

class NormalLoginListener implements ObserverBaseBusiness.OnFinishListener<AccountWrapper> {
    final AccountPresenter presenter;

    NormalLoginListener(AccountPresenter accountPresenter) {
        this.presenter = accountPresenter;
    }

    @Override
    public void onFinish(AccountWrapper model) {
        INormalLoginUi ui = (INormalLoginUi) presenter.getActualUi();
        if (ui != null) {
            // End receives the model before the success check, so the view gets it on both
            // outcomes. This call is skipped when no view is attached.
            ui.onNormalLoginEnd(model);
            if (model.isState()) {
                ui.onNormalLoginFinish(model);
            } else {
                ui.onNormalLoginFail(model);
            }
        }
    }
}
