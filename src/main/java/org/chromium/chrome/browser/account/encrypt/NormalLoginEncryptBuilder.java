/*
 * Supplies the login parameters for the common login body and adds no fields of its own in
 * buildParams, so the body holds only what the base builder puts in.
 */
package org.chromium.chrome.browser.account.encrypt;

import android.content.Context;

import com.oblefen.fastbrowser.mylibrary.bean.login.LoginParams;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 常规登陆加密builder
 */
public class NormalLoginEncryptBuilder extends AbsEncryptV2Builder {
	
    public NormalLoginEncryptBuilder(String account, LoginParams params, Context context) {
        super(account, context);
        mLoginParams = params;
    }
	@Override
	protected void buildParams(JSONObject obj) throws JSONException {
		
		if(mLoginParams == null ){
		}
		
	}
}
