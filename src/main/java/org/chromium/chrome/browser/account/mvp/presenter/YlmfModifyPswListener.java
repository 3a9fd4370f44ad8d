/*
 * Reports the outcome of ylmfModifyPsw to the current IYlmfModifyPsw view: End, then Finish or
 * Fail according to isState().
 */
package org.chromium.chrome.browser.account.mvp.presenter;

import org.chromium.chrome.browser.account.api.ObserverBaseBusiness;
import org.chromium.chrome.browser.account.mvp.ObserverBaseModel;
import org.chromium.chrome.browser.account.mvp.view.IYlmfModifyPsw;

class YlmfModifyPswListener implements ObserverBaseBusiness.OnFinishListener<ObserverBaseModel> {
    final AccountPresenter presenter;

    YlmfModifyPswListener(AccountPresenter accountPresenter) {
        this.presenter = accountPresenter;
    }

    @Override
    public void onFinish(ObserverBaseModel model) {
        IYlmfModifyPsw ui = (IYlmfModifyPsw) presenter.getActualUi();
        if (ui != null) {
            // End carries no model, so the view learns the result only from the following call.
            // Nothing is sent when no view is attached.
            ui.onYlmfModifyPswEnd();
            if (model.isState()) {
                ui.onYlmfModifyPswFinish(model);
            } else {
                ui.onYlmfModifyPswFail(model);
            }
        }
    }
}
