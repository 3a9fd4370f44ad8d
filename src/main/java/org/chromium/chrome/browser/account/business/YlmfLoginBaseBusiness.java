/*
 * Base for login requests yielding YlmfAccountWrapper; execute is final and always calls
 * superExecute, the overridable step that starts the inherited request.
 */
package org.chromium.chrome.browser.account.business;

import android.content.Context;

import org.chromium.chrome.browser.account.api.ObserverBaseBusiness;
import org.chromium.chrome.browser.account.model.YlmfAccountWrapper;

/**
 * 用于网络请求和UI线程交互的基类
 */
public abstract class YlmfLoginBaseBusiness extends ObserverBaseBusiness<YlmfAccountWrapper> {

    public YlmfLoginBaseBusiness(Context context) {
        super(context);
        this.mContext = context;
    }

    @Override
    public final void execute() {
        superExecute();
    }

    protected void superExecute() {
        super.execute();
    }

}
