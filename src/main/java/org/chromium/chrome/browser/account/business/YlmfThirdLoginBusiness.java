/*
 * Performs a third-party login. The constructor stores the token and builds the query with an
 * authkey, getUrl appends it to a plain-HTTP endpoint, and the response reaches
 * onParseSuccessResult or onParseFailResult. A successful reply, parsed by YlmfAccountWrapper, is
 * also saved as the latest user through YlmfLatestUserCacheController, so the cache reflects the
 * most recent third-party login.
 */
package org.chromium.chrome.browser.account.business;

import android.content.Context;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.chromium.chrome.browser.account.controller.YlmfLatestUserCacheController;
import org.chromium.chrome.browser.account.model.LatestUser;
import org.chromium.chrome.browser.account.model.YlmfAccountWrapper;
import org.chromium.chrome.browser.account.util.Utils;

/**
 * 第三方登录业务
 */
public class YlmfThirdLoginBusiness extends YlmfLoginBaseBusiness {
    String mToken;

    public YlmfThirdLoginBusiness(Context context, String token) {
        super(context);
        this.mToken = token;
        buildRequestParams();
    }

    private void buildRequestParams() {
        // The token goes into the query unencoded and, with the same MMddyy stamp as the
        // password-reset request, forms the authkey source.
        mRequestParams = "openid=" + mToken + "&";
        mRequestParams += "app=2&";
        mRequestParams += "appkey=YOUR_APP_KEY&";
        Date date = new Date();
        SimpleDateFormat dateFormat = new SimpleDateFormat("MMddyy");
        String timeStamp = dateFormat.format(date);
        String source = mToken + "_ANDROID_" + timeStamp;
        String authkey = Utils.sha1(source);
        mRequestParams += "authkey=" + authkey;
    }

    @Override
    protected YlmfAccountWrapper onParseSuccessResult(String response) {
        return handleParse(response);
    }

    @Override
    protected YlmfAccountWrapper onParseFailResult(int state, String errorMessage) {
        //登陆失败
        YlmfAccountWrapper ml = new YlmfAccountWrapper();
        ml.setState(false);
        // Unlike a success, the failure result carries the numeric state passed in as its code.
        ml.setCode(state);
        ml.setMessage(errorMessage);
        return ml;
    }

    @Override
    public String getUrl() {
        return "http://my.account.example/app/openlogin?" + mRequestParams;
    }

    private YlmfAccountWrapper handleParse(String response) {
        YlmfAccountWrapper ml = YlmfAccountWrapper.parse(response);
        // When login parameters are present, their account replaces the user id from the response
        // before anything is cached.
        if (mLoginParams != null){
            ml.getAccount().setUserId(mLoginParams.account);
        }
        if( ml != null && ml.isState()){
        	/**保存数据*/
        	YlmfLatestUserCacheController controller = YlmfLatestUserCacheController.newInstance(mContext);	
        	// Saving replaces whatever latest user was stored before, because save clears the old
        	// keys first.
        	final LatestUser cache = new LatestUser(ml.getAccount());
        	controller.save(cache);		
        }
        return ml;
    }

}
