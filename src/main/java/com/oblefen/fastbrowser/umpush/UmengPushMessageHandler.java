/*
 * Builds the system notification for each incoming Umeng push message. The SDK calls
 * getNotification once per message. A builder_id of 1 gets a custom RemoteViews layout filled from
 * the message, and every other id falls back to the SDK's default style.
 */
package com.oblefen.fastbrowser.umpush;

import android.app.Notification;
import android.content.Context;
import android.util.Log;
import android.widget.RemoteViews;

import com.umeng.message.UmengMessageHandler;
import com.umeng.message.entity.UMessage;
import com.oblefen.fastbrowser.umshare.R;

public class UmengPushMessageHandler extends UmengMessageHandler {

    @Override
    public Notification getNotification(Context context, UMessage msg) {
        Log.e("tag","友盟自定义消息: " + msg);
        switch (msg.builder_id) {
            case 1:
                Notification.Builder builder = new Notification.Builder(context);
                // The custom layout shows the message title and text plus the large and small
                // icons that the base handler resolves for this message.
                RemoteViews myNotificationView = new RemoteViews(context.getPackageName(),
                        R.layout.umpush_notification_view);
                myNotificationView.setTextViewText(R.id.notification_title, msg.title);
                myNotificationView.setTextViewText(R.id.notification_text, msg.text);
                myNotificationView.setImageViewBitmap(R.id.notification_large_icon,
                        getLargeIcon(context, msg));
                myNotificationView.setImageViewResource(R.id.notification_small_icon,
                        getSmallIconId(context, msg));
                // The small icon is set on the builder as well as in the layout, because Android
                // needs one on the notification itself; auto-cancel dismisses it once tapped.
                builder.setContent(myNotificationView).setSmallIcon(getSmallIconId(context, msg))
                        .setTicker(msg.ticker).setAutoCancel(true);

                return builder.getNotification();
            default:
                //其他builder_id使用默认通知样式。
                return super.getNotification(context, msg);
        }
    }
}
