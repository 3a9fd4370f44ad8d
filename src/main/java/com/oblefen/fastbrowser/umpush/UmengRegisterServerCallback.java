/*
 * Receives the outcome of Umeng push registration and only logs it: the device token on success,
 * or both failure strings on failure.
 */
package com.oblefen.fastbrowser.umpush;

import android.util.Log;

import com.umeng.message.IUmengRegisterCallback;

public class UmengRegisterServerCallback implements IUmengRegisterCallback {

    @Override
    public void onSuccess(String deviceToken) {
        //注册成功会返回deviceToken
        Log.e("tag","推送注册成功：deviceToken：-------->  " + deviceToken);
    }

    @Override
    public void onFailure(String s, String s1) {
        Log.e("tag","推送注册失败：-------->  " + "s:" + s + ",s1:" + s1);
    }
}
