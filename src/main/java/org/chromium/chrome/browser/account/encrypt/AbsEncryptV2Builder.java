/*
 * Assembles the JSON request body for a login. build creates a fresh nonce from a random string, a
 * time in whole seconds and a token hashed from both. It then puts the device id and the login
 * parameters into a JSONObject and lets the subclass add its own fields through buildParams.
 * getData builds lazily and caches the resulting string in data, and setting mRebuild makes build
 * defer to reBuild instead.
 */
package org.chromium.chrome.browser.account.encrypt;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import java.util.Date;
import java.util.Random;

import com.oblefen.fastbrowser.commonlibrary.utils.NetworkUtil;
import com.oblefen.fastbrowser.mylibrary.bean.login.LoginParams;

import org.chromium.chrome.browser.account.util.Utils;
import org.chromium.chrome.browser.yyw.volley.cache.MD5Utils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Encrypt V2 的抽象类
 */
public abstract class AbsEncryptV2Builder {
    private String encryptKey;
    private String nonce;
    private String account;
    private int time;
    private String token;
    protected String data;

    protected boolean mRebuild;

    LoginParams mLoginParams;

    private Context mContext;

    public AbsEncryptV2Builder(String account, Context context) {
        this.mContext = context;
        mRebuild = false;
        this.account = account;
    }

    public String getData() {
        // Builds only when data is empty, so later calls return the cached body; if build stopped
        // early, data stays empty and the next call tries again.
        if (TextUtils.isEmpty(data))
            build();

        return data;
    }

    public final AbsEncryptV2Builder build() {

        if (mRebuild)
            return reBuild();

        encryptKey = generateEncryptKey();

        // The random string is 5 to 10 characters long, since nextInt(6) adds 0 to 5.
        nonce = MD5Utils.md5(Utils.getRandomStr(5 + new Random().nextInt(6), true, true, true));
        // Milliseconds divided by 1000 give Unix seconds, truncated to an int.
        time = (int) (new Date().getTime() / 1000);

        StringBuilder sb = new StringBuilder();
        sb.append("115").append(nonce).append("x97").append(time).append("xandroid1f9");
        token = MD5Utils.md5(sb.toString());

        String model = Build.MODEL;
        String deviceId = Utils.getMyUUID(mContext);
        // Without a device id the builder returns with data unset, and getData returns it
        // unchanged.
        if (deviceId == null)
            return this;

        NetworkUtil.getNetworkType(mContext);

        try {
            JSONObject obj = new JSONObject();
            obj.put("device_id", deviceId);
            // mLoginParams has to be set before build runs, as the subclass constructor does.
            // Without a password only the account is sent as token; otherwise the mobile, and the
            // password as code, are added.
            if( mLoginParams.password == null){
            	obj.put("token", mLoginParams.account);
            }else {
            	obj.put("token", mLoginParams.account);
            	obj.put("mobile", mLoginParams.mobile);
            	obj.put("code", mLoginParams.password);
            }

            buildParams(obj);
            // Set only after the subclass has added its fields; a JSON error leaves data as it
            // was.
            data = obj.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return this;
    }

    private String generateEncryptKey() {
        return Utils.getRandomStr(16, true, true, false);
    }

    protected AbsEncryptV2Builder reBuild() {
        return this;
    }

    protected abstract void buildParams(final JSONObject obj) throws JSONException;
}
