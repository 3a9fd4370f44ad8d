/*
 * Handles the result of ylmfCheckRegisterMobile for the current IYlmfRegisterUi: End first, then
 * Finish on a true state or Fail otherwise.
 */
package org.chromium.chrome.browser.account.mvp.presenter;

import org.chromium.chrome.browser.account.api.ObserverBaseBusiness;
import org.chromium.chrome.browser.account.mvp.ObserverBaseModel;
import org.chromium.chrome.browser.account.mvp.view.IYlmfRegisterUi;

class YlmfCheckRegisterMobileListener implements ObserverBaseBusiness.OnFinishListener<ObserverBaseModel> {
    final AccountPresenter presenter;

    YlmfCheckRegisterMobileListener(AccountPresenter accountPresenter) {
        this.presenter = accountPresenter;
    }

    @Override
    public void onFinish(ObserverBaseModel model) {
        IYlmfRegisterUi ui = (IYlmfRegisterUi) presenter.getActualUi();
        if (ui != null) {
            ui.onYlmfCheckRegisterMobileEnd();
            // Only this branch choice differs from YlmfCheckRegistedMobileListener; both listeners
            // receive the same business result type.
            if (model.isState()) {
                ui.onYlmfCheckRegisterMobileFinish(model);
            } else {
                ui.onYlmfCheckRegisterMobileFail(model);
            }
        }
    }
}
