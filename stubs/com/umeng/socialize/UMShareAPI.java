// Stand-in for Umeng share's com.umeng.socialize.UMShareAPI (share/sign-in service can't be had): getPlatformInfo answers with a plain stand-in user of the platform.
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class UMShareAPI {
    private static UMShareAPI sInstance;
    private final Context mContext;

    private UMShareAPI(Context context) {
        mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static synchronized UMShareAPI get(Context context) {
        if (sInstance == null) sInstance = new UMShareAPI(context);
        return sInstance;
    }

    /** Reports a user with "openid" (fixed for this app and platform), "name" and "iconurl" to the listener. */
    public void getPlatformInfo(Activity activity, final SHARE_MEDIA platform, final UMAuthListener listener) {
        listener.onStart(platform);
        final Map<String, String> user = new HashMap<>();
        user.put("openid", "standin_" + UUID.nameUUIDFromBytes((mContext.getPackageName() + platform).getBytes()).toString().replace("-", ""));
        user.put("uid", user.get("openid"));
        user.put("name", "用户" + user.get("openid").substring(8, 14));
        user.put("iconurl", "");
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onComplete(platform, 2, user);
            }
        });
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void release() {
    }
}
