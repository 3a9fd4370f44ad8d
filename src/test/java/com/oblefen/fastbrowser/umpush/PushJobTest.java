/*
 * Checks the handlers the app registers with the Umeng PushAgent at start. They are read from the
 * agent's private fields and called the way the push service would. A message with builder_id 1
 * gets a custom layout, while builder_id 0 gets a standard notification with the title in its
 * extras. When the message is tapped, launchApp starts nothing and openUrl starts a VIEW intent
 * for the message's URL. A pushed notice of type MUPush then loads its detail from the server into
 * the message web page.
 */
package com.oblefen.fastbrowser.umpush;

import static com.oblefen.fastbrowser.widget.ui.BrowserJobsTest.login;
import static com.oblefen.fastbrowser.widget.ui.BrowserJobsTest.phone;
import static com.oblefen.fastbrowser.widget.ui.BrowserJobsTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.content.Intent;
import android.os.Bundle;
import android.widget.FrameLayout;

import com.oblefen.fastbrowser.AppTest;
import com.oblefen.fastbrowser.commonlibrary.base.account.AccountHelper;
import com.oblefen.fastbrowser.mylibrary.ui.user.MyMessageNotifyInfoActivity;
import com.umeng.message.PushAgent;
import com.umeng.message.UmengMessageHandler;
import com.umeng.message.UmengNotificationClickHandler;
import com.umeng.message.entity.UMessage;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

public class PushJobTest extends AppTest {
    @Test
    public void aPushIsShownAndTapped() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // what the push service does with a message: the app's handlers, registered at start, build and open it
        UmengMessageHandler received = ReflectionHelpers.getField(PushAgent.getInstance(app), "mMessageHandler");
        // The click handler is also private; ReflectionHelpers reads it by field name.
        UmengNotificationClickHandler tapped = ReflectionHelpers.getField(PushAgent.getInstance(app), "mClickHandler");
        UMessage msg = new UMessage();
        msg.builder_id = 1;
        msg.title = "签到提醒";
        msg.text = "今天还没有签到哦";
        msg.url = "https://examplebrowser.example/h5/checkin.html";
        Notification custom = received.getNotification(app, msg);
        // The custom RemoteViews are inflated into a frame so their texts can be collected and
        // searched.
        String shown = texts(custom.contentView.apply(app, new FrameLayout(app)));
        assertTrue(shown.contains("签到提醒") && shown.contains("今天还没有签到哦"));
        msg.builder_id = 0;
        assertEquals("签到提醒", received.getNotification(app, msg).extras.getCharSequence(Notification.EXTRA_TITLE).toString());

        tapped.launchApp(app, msg);
        // No activity is expected from launchApp, so the next started activity comes from openUrl
        // alone.
        assertNull(shadowOf(app).getNextStartedActivity());
        tapped.openUrl(app, msg);
        Intent web = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, web.getAction());
        assertEquals(msg.url, web.getDataString());

        // a pushed notice opens its detail, fetched from the server
        login(phone("137"));
        // The notice arrives as the Bundle extra "bundle", with type MUPush and the id of the
        // notice to fetch.
        Bundle bundle = new Bundle();
        bundle.putString("type", "MUPush");
        bundle.putString("id", "2");
        MyMessageNotifyInfoActivity info = Robolectric.buildActivity(MyMessageNotifyInfoActivity.class,
                new Intent().putExtra("bundle", bundle)).setup().get();
        settle(1500);
        android.webkit.WebView page = info.findViewById(com.oblefen.fastbrowser.mylibrary.R.id.webview);
        String html = shadowOf(page).getLastLoadDataWithBaseURL().data;
        assertTrue(html.contains("新功能：说明书随身查") && html.contains("在首页说明书频道按品牌查找说明书"));
        // Logs out again so later tests start as a visitor.
        AccountHelper.get().setYlmfLoginState(false);
    }
}
