/*
 * Reports the outcome of ylmfNormalLogin to the current IYlmfAccountLoginUi: End with the model,
 * then Finish or Fail by isState().
 */
package org.chromium.chrome.browser.account.mvp.presenter;

import org.chromium.chrome.browser.account.api.ObserverBaseBusiness;
import org.chromium.chrome.browser.account.model.YlmfAccountWrapper;
import org.chromium.chrome.browser.account.mvp.view.IYlmfAccountLoginUi;

class YlmfLoginListener implements ObserverBaseBusiness.OnFinishListener<YlmfAccountWrapper> {
    final AccountPresenter presenter;

    YlmfLoginListener(AccountPresenter accountPresenter) {
        this.presenter = accountPresenter;
    }

    @Override
    public void onFinish(YlmfAccountWrapper model) {
        IYlmfAccountLoginUi ui = (IYlmfAccountLoginUi) presenter.getActualUi();
        if (ui != null) {
            // If the view was detached before finishing, no callback fires. The model must be
            // non-null, since isState() is called on it.
            ui.onYlmfLoginEnd(model);
            if (model.isState()) {
                ui.onYlmfLoginFinish(model);
            } else {
                ui.onYlmfLoginFail(model);
            }
        }
    }
}
