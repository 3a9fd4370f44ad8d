/*
 * Base for login requests whose result is an AccountWrapper. execute is final and always routes
 * through superExecute, which subclasses may override to add steps around the inherited request.
 * saveLatestUserIfNeed records a reply holding a valid account as the latest user.
 */
package org.chromium.chrome.browser.account.business;

import android.content.Context;

import org.chromium.chrome.browser.account.api.ObserverBaseBusiness;
import org.chromium.chrome.browser.account.controller.LatestUserCacheController;
import org.chromium.chrome.browser.account.model.AccountWrapper;
import com.oblefen.fastbrowser.commonlibrary.bean.LatestUser;

/**
 * 用于网络请求和UI线程交互的基类
 */
public abstract class LoginBaseBusiness extends ObserverBaseBusiness<AccountWrapper> {


    public LoginBaseBusiness(Context context) {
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

    /**
     * 存储最近用过的用户
     */
    protected void saveLatestUserIfNeed(AccountWrapper result) {
        // Only a non-null result that holds a valid account is cached; failures leave the stored
        // latest user unchanged.
        if (result != null && result.hasValidAccount()) {
            LatestUserCacheController userCacheController = LatestUserCacheController.newInstance(mContext);
            LatestUser latestUser = new LatestUser(result.getAccount());
            userCacheController.save(latestUser);	//用信息填充为最近登录的
        }
    }

}
