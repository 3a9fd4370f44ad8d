/*
 * Handles taps on Umeng push notifications. URL and activity actions keep the SDK behavior, while
 * launchApp is overridden with an empty body, so launch-app taps take no action.
 */
package com.oblefen.fastbrowser.umpush;

import android.content.Context;

import com.umeng.message.UmengNotificationClickHandler;
import com.umeng.message.entity.UMessage;

public class UmengPushNotificationClickHandler extends UmengNotificationClickHandler {

    @Override
    public void openUrl(Context context, UMessage msg) {
        super.openUrl(context, msg);
    }

    @Override
    public void launchApp(Context context, UMessage msg) {
    }

    @Override
    public void openActivity(Context context, UMessage msg) {
        super.openActivity(context, msg);
    }
}
