/*
 * Base for account screens. On create it sets the night or day wrapper layout. When a subclass
 * makes useAccountPresenter return true, it also creates an AccountPresenter attached to the UI
 * from getAccountUi. In onDestroy it passes the presenter and UI to
 * AccountPresenter.destroyAndDetach before calling super.
 */
package org.chromium.chrome.browser.account.activity;

import android.os.Bundle;

import org.chromium.chrome.R;
import org.chromium.chrome.browser.YywBaseActivity;
import org.chromium.chrome.browser.account.mvp.presenter.AccountPresenter;
import org.chromium.chrome.browser.account.mvp.view.IAccountBaseUi;
import org.chromium.chrome.browser.yyw.helper.CommonHelper;

public class AccountBaseActivity extends YywBaseActivity {
    protected AccountPresenter mAccountPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int layoutId = getLayoutResource();
        // A subclass returning 0 from getLayoutResource skips this, leaving it to set its own
        // content view.
        if (layoutId != 0) {
            setContentView(layoutId);
        }

        if (useAccountPresenter()) {
            mAccountPresenter = AccountPresenter.createAndAttach(getAccountUi());
        }
    }

    protected int getLayoutResource() {
        return CommonHelper.get().isNightMode() ? R.layout.layout_of_common_activity_wrapper_night :
                R.layout.layout_of_common_activity_wrapper;
    }

    @Override
    public void onDestroy() {
        // Runs even when no presenter was created, so both arguments may be null here. It runs
        // before super.onDestroy.
        AccountPresenter.destroyAndDetach(mAccountPresenter, getAccountUi());
        super.onDestroy();
    }


    /***
     * @describe account response activity override
     *
     */
    protected boolean useAccountPresenter() {
        return false;
    }

    protected IAccountBaseUi getAccountUi() {
        return null;
    }

}
