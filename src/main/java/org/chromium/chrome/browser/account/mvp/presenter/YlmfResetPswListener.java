/*
 * Reports the outcome of ylmfResetPsw through IYlmfRegisterUi's register callbacks: End, then
 * Finish or Fail by isState().
 */
package org.chromium.chrome.browser.account.mvp.presenter;

import org.chromium.chrome.browser.account.api.ObserverBaseBusiness;
import org.chromium.chrome.browser.account.mvp.ObserverBaseModel;
import org.chromium.chrome.browser.account.mvp.view.IYlmfRegisterUi;

class YlmfResetPswListener implements ObserverBaseBusiness.OnFinishListener<ObserverBaseModel> {
    final AccountPresenter presenter;

    YlmfResetPswListener(AccountPresenter accountPresenter) {
        this.presenter = accountPresenter;
    }

    @Override
    public void onFinish(ObserverBaseModel model) {
        IYlmfRegisterUi ui = (IYlmfRegisterUi) presenter.getActualUi();
        if (ui != null) {
            // If no view is attached, the result is dropped. A null model would throw
            // NullPointerException at the state check.
            ui.onYlmfRegisterEnd();
            if (model.isState()) {
                ui.onYlmfRegisterFinish(model);
            } else {
                ui.onYlmfRegisterFail(model);
            }
        }
    }
}
