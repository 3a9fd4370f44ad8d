/*
 * Builds a signed login request, either for a third-party account (openid, opentype, face and
 * nickname) or for a username and password. getUrl picks the endpoint by which constructor ran.
 * After a password login, the parsed reply gets the typed account as its user id. A reply with
 * state true is saved as the latest user through YlmfLatestUserCacheController. Failures become a
 * YlmfAccountWrapper with state false, the code and the message.
 */
package org.chromium.chrome.browser.account.business;

import android.content.Context;
import android.net.Uri;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.chromium.chrome.browser.account.controller.YlmfLatestUserCacheController;
import org.chromium.chrome.browser.account.model.LatestUser;
import org.chromium.chrome.browser.account.model.LoginParams;
import org.chromium.chrome.browser.account.model.YlmfAccountWrapper;
import org.chromium.chrome.browser.account.util.Utils;

/**
 * 登录调用API类
 */
public class YlmfLoginBusiness extends YlmfLoginBaseBusiness {

    /**
     * Set only by the third-party constructor; getUrl reads it to choose the open-login endpoint
     * over the password one.
     */
    private boolean isThird = false;


    public YlmfLoginBusiness(Context context, String openid, int opentype, String face, String nickname) {
        super(context);

        isThird = true;

        mRequestParams = "openid=" + Uri.encode(openid) + "&";
        mRequestParams += "opentype=" + opentype + "&";
        mRequestParams += "face=" + Uri.encode(face) + "&";
        mRequestParams += "nickname=" + Uri.encode(nickname) + "&";
        mRequestParams += "app=2&";
        mRequestParams += "appkey=YOUR_APP_KEY&";
        Date date = new Date();
        SimpleDateFormat sdf = new SimpleDateFormat("MMddyy");
        String text = sdf.format(date);//时间
        // The signature uses the raw openid and nickname while the query carries encoded ones, so
        // encoding never changes the authkey.
        String preStr = openid +
                "_" + opentype +
                "_" + nickname +
                "_" + "ANDROID" +
                "_" + text;

        mRequestParams += "authkey=" + Utils.sha1(preStr);

    }

    public YlmfLoginBusiness(Context context, LoginParams loginParams) {
        super(context);

        // A null argument becomes an empty LoginParams before the parameters are built.
        this.mLoginParams = loginParams == null ? new LoginParams() : loginParams;

        buildRequestParams();
    }

    private void buildRequestParams() {
        // The trimmed account is written back, so it is what gets sent, signed and later stored as
        // the user id.
        mLoginParams.account = mLoginParams.account.trim();

        mRequestParams = "username=" + Uri.encode(mLoginParams.account) + "&";
        // The password is sent only as its SHA-1 hash, and the same hash appears in the signature
        // input.
        mRequestParams += "pwd=" + Utils.sha1(mLoginParams.password) + "&";
        mRequestParams += "app=2&";
        mRequestParams += "appkey=YOUR_APP_KEY&";
        mRequestParams += "type=browser&";
        Date date = new Date();
        SimpleDateFormat sdf = new SimpleDateFormat("MMddyy");
        String text = sdf.format(date);
        String preString = mLoginParams.account
                + "_" + Utils.sha1(mLoginParams.password) +
                "_" + "ANDROID" +
                "_" + text;
        mRequestParams += "authkey=" + Utils.sha1(preString);
    }

    @Override
    protected YlmfAccountWrapper onParseSuccessResult(String responseStr) {
        return handleParse(responseStr);
    }

    @Override
    protected YlmfAccountWrapper onParseFailResult(int errorCode, String errorMessage) {
        YlmfAccountWrapper accountWrapper = new YlmfAccountWrapper();
        accountWrapper.setState(false);
        accountWrapper.setCode(errorCode);
        accountWrapper.setMessage(errorMessage);
        return accountWrapper;
    }

    @Override
    public String getUrl() {
        if (isThird) {
            return "http://account.example/app/portal/openlogin?" + mRequestParams;
        } else {
            return "https://account.example/app/portal/login?" + mRequestParams;
        }
    }

    private YlmfAccountWrapper handleParse(String responseStr) {
        YlmfAccountWrapper accountWrapper = YlmfAccountWrapper.parse(responseStr);
        // Only the password constructor sets mLoginParams, so third-party logins keep the user id
        // the reply carried.
        if (mLoginParams != null) {
            accountWrapper.getAccount().setUserId(mLoginParams.account);
        }
        // Only replies whose state is true are cached as the latest user.
        if (accountWrapper != null && accountWrapper.isState()) {
            YlmfLatestUserCacheController userCacheController = YlmfLatestUserCacheController.newInstance(mContext);
            LatestUser latestUser = new LatestUser(accountWrapper.getAccount());
            userCacheController.save(latestUser);    //用信息填充为最近登录的
        }
        return accountWrapper;
    }

}
