/*
 * Reports the outcome of ylmfNormalThirdLogin to the current IYlmfAccountLoginUi, with the same
 * End, Finish and Fail sequence as the other login listeners.
 */
package org.chromium.chrome.browser.account.mvp.presenter;

import org.chromium.chrome.browser.account.api.ObserverBaseBusiness;
import org.chromium.chrome.browser.account.model.YlmfAccountWrapper;
import org.chromium.chrome.browser.account.mvp.view.IYlmfAccountLoginUi;

class YlmfNormalThirdLoginListener implements ObserverBaseBusiness.OnFinishListener<YlmfAccountWrapper> {
    final AccountPresenter presenter;

    YlmfNormalThirdLoginListener(AccountPresenter accountPresenter) {
        this.presenter = accountPresenter;
    }

    @Override
    public void onFinish(YlmfAccountWrapper model) {
        IYlmfAccountLoginUi ui = (IYlmfAccountLoginUi) presenter.getActualUi();
        if (ui != null) {
            // The model reaches End before the state check, so the view gets it on both outcomes.
            // The model must be non-null.
            ui.onYlmfLoginEnd(model);
            if (model.isState()) {
                ui.onYlmfLoginFinish(model);
            } else {
                ui.onYlmfLoginFail(model);
            }
        }
    }
}
