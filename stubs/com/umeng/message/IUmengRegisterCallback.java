// Stand-in for Umeng push's com.umeng.message.IUmengRegisterCallback (stand-in push service).
package com.umeng.message;

public interface IUmengRegisterCallback {
    void onSuccess(String deviceToken);

    void onFailure(String s, String s1);
}
