// Stand-in for Umeng push's com.umeng.message.UmengNotificationClickHandler (stand-in push service): what a tap on a push notification opens.
package com.umeng.message;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.umeng.message.entity.UMessage;

public class UmengNotificationClickHandler {

    /** Opens msg.url in a browser. */
    public void openUrl(Context context, UMessage msg) {
        if (msg.url == null || msg.url.isEmpty()) return;
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(msg.url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    /** Starts this app. */
    public void launchApp(Context context, UMessage msg) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (intent != null) context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    /** Starts the activity class named by msg.activity. */
    public void openActivity(Context context, UMessage msg) {
        if (msg.activity == null || msg.activity.isEmpty()) return;
        context.startActivity(new Intent().setClassName(context, msg.activity).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }
}
