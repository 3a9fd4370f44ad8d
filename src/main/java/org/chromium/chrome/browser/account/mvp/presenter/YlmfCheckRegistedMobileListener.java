/*
 * Handles the result of ylmfCheckRegistedMobile for the current IYlmfRegisterUi. After End, it
 * picks one of two callbacks from isState().
 */
package org.chromium.chrome.browser.account.mvp.presenter;

import org.chromium.chrome.browser.account.api.ObserverBaseBusiness;
import org.chromium.chrome.browser.account.mvp.ObserverBaseModel;
import org.chromium.chrome.browser.account.mvp.view.IYlmfRegisterUi;

class YlmfCheckRegistedMobileListener implements ObserverBaseBusiness.OnFinishListener<ObserverBaseModel> {
    final AccountPresenter presenter;

    YlmfCheckRegistedMobileListener(AccountPresenter accountPresenter) {
        this.presenter = accountPresenter;
    }

    @Override
    public void onFinish(ObserverBaseModel model) {
        IYlmfRegisterUi ui = (IYlmfRegisterUi) presenter.getActualUi();
        if (ui != null) {
            ui.onYlmfCheckRegisterMobileEnd();
            // A true state sends onYlmfToRegistStart. A false state passes the model to
            // onYlmfCheckRegisterMobileFinish, and no Fail callback is used.
            if (model.isState()) {
                ui.onYlmfToRegistStart();
            } else {
                ui.onYlmfCheckRegisterMobileFinish(model);
            }
        }
    }
}
