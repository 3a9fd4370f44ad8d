/*
 * Tests the user centre and its sub-screens against the test server. State is first created
 * through direct API calls with the login token: grades, points, favourites and page reads. Then
 * the screen is opened and given time to load before its views are read. Changes made on screen
 * are checked back through the same API. The server's current day can be fixed for the check-in
 * test. realCalendar clears it after every test, so no other test inherits a fixed day.
 */
package com.oblefen.fastbrowser.mylibrary.ui.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.oblefen.fastbrowser.homelibrary.ui.experience.YyslExperDetailActivity;
import com.oblefen.fastbrowser.mylibrary.MyJobsBase;
import com.oblefen.fastbrowser.mylibrary.R;
import com.oblefen.fastbrowser.mylibrary.ui.login.MyLoginActivity;
import com.oblefen.fastbrowser.mylibrary.ui.setting.MySettingActivity;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.time.LocalDate;

public class UserCentreJobsTest extends MyJobsBase {

    @After
    public void realCalendar() {
        // Runs even when dailyCheckIn fails partway, so a fixed day never leaks into the next
        // test.
        server.backend().setToday(null);
    }

    private static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Long-presses a view as a finger would: the nearest view that reacts to long presses gets it. */
    private static void press(View v) {
        while (!v.performLongClick() && v.getParent() instanceof View) v = (View) v.getParent();
    }

    /** The user centre asks a visitor to log in, and shows a user's level, score and check-in state, with the rows leading on. */
    @Test
    public void userCentre() throws Exception {
        UserInfoActivity centre = open(UserInfoActivity.class);
        // A visitor gets the login prompt in place of a name.
        assertEquals("立即登录", text(centre, R.id.tv_user_name));
        // Collections need an account, so a visitor is sent to the login screen.
        centre.findViewById(R.id.ly_my_collect).performClick();
        assertEquals(MyLoginActivity.class.getName(), nextScreen(centre));

        login();
        // Two grade entries and one points entry are added on the server before the centre loads,
        // so level and score come from the server. The test expects Lv2 and a score of 5.
        call("/q/api/1.0/android/3.9.9/addGrade?id=10&" + token());
        call("/q/api/1.0/android/3.9.9/addGrade?id=11&" + token());
        call("/q/api/1.0/android/3.9.9/integralAdd?id=9&" + token());
        centre = open(UserInfoActivity.class);
        settle(1500);
        assertEquals("Lv2", text(centre, R.id.tv_user_level));
        assertEquals("5", text(centre, R.id.tv_user_score));
        // Nobody has checked in today yet, so the button offers to check in.
        assertEquals("签到", text(centre, R.id.tv_check_in));
        assertEquals(View.VISIBLE, centre.findViewById(R.id.ll_lucky_spin).getVisibility());
        centre.findViewById(R.id.ly_setting).performClick();
        assertEquals(MySettingActivity.class.getName(), nextScreen(centre));
        centre.findViewById(R.id.ly_my_collect).performClick();
        assertEquals(MyFavAc.class.getName(), nextScreen(centre));
        centre.findViewById(R.id.container).performClick();
        assertEquals(EditUserInfoActivity.class.getName(), nextScreen(centre));
    }

    /** Nickname (too short is refused) and sex are edited and saved to the server. */
    @Test
    public void editProfile() throws Exception {
        login();
        EditUserInfoActivity edit = open(EditUserInfoActivity.class);
        settle(1000);
        edit.findViewById(R.id.rl_sex_center).performClick();
        // The sex dialog updates the screen at once, but nothing reaches the server until the
        // toolbar save below.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_women).performClick();
        assertEquals("女", text(edit, R.id.tv_user_sex));

        edit.findViewById(R.id.rl_username_center).performClick();
        EditUserNameActivity name = follow(next(edit));
        ((EditText) name.findViewById(R.id.et_editusername)).setText("a");
        name.findViewById(R.id.tv_toolbar_save).performClick();
        // A one-character nickname is refused and the name screen stays open.
        assertEquals("您输入的昵称过短，请重新输入", toast());
        ((EditText) name.findViewById(R.id.et_editusername)).setText("小明同学");
        name.findViewById(R.id.tv_toolbar_save).performClick();
        // A valid name closes the name screen and appears on the edit screen before anything is
        // saved.
        assertTrue(name.isFinishing());
        assertEquals("小明同学", text(edit, R.id.tv_user_name));

        edit.findViewById(R.id.tv_toolbar_save).performClick();
        settle(1000);
        assertEquals("保存成功", toast());
        String info = call("/q/api/1.0/android/3.9.9/getUserInfo?" + token());
        // Choosing the women entry is stored on the server as gender 1.
        assertTrue(info, info.contains("\"nickname\":\"小明同学\"") && info.contains("\"gender\":1"));
    }

    /** A check-in counts once a day; the next day continues the streak. */
    @Test
    public void dailyCheckIn() throws Exception {
        login();
        LocalDate day = LocalDate.of(2026, 3, 2);
        // Fixing the server's day makes the check-in state and streak repeatable; the day after is
        // set below.
        server.backend().setToday(day);
        MyCheckInActivity checkIn = open(MyCheckInActivity.class);
        settle(1000);
        assertEquals("签到", text(checkIn, R.id.tv_check_in));
        checkIn.findViewById(R.id.tv_check_in).performClick();
        settle(1500);
        // The toast shows the points the check-in earned.
        assertEquals("+2", toast());
        assertEquals("已签到", text(checkIn, R.id.tv_check_in));
        UserLevelGrowDetailsActivity log = open(UserLevelGrowDetailsActivity.class);
        settle(1500);
        // The growth log lists the check-in and no sharing entry.
        assertTrue(screen(log), screen(log).contains("签到") && !screen(log).contains("分享"));
        assertTrue(call("/q/api/1.0/android/3.9.9/taskLog?type=0&" + token()).contains("每日签到"));
        assertEquals("1", text(checkIn, R.id.tv_consecutive_check_in));
        checkIn.findViewById(R.id.tv_check_in).performClick();
        settle(1000);
        // A second tap on the same day is refused, and the counts stay at 1.
        assertEquals("今天已经签到过了", toast());
        assertEquals("1", text(checkIn, R.id.tv_check_num1));

        // Moving the server's day forward one day makes check-in available again, and checking in
        // carries the streak to 2.
        server.backend().setToday(day.plusDays(1));
        checkIn = open(MyCheckInActivity.class);
        settle(1000);
        assertEquals("签到", text(checkIn, R.id.tv_check_in));
        checkIn.findViewById(R.id.tv_check_in).performClick();
        settle(1500);
        assertEquals("2", text(checkIn, R.id.tv_consecutive_check_in));
        ProgressBar streak = checkIn.findViewById(R.id.my_check_in_progress);
        // Two days fill the streak bar only partly: above zero and below its maximum.
        assertTrue(streak.getProgress() > 0 && streak.getProgress() < streak.getMax());
        checkIn.findViewById(R.id.tv_rule_description).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    /** A daily task opens its page and earns its points once; the record lists them. */
    @Test
    public void integralTasksAndRecord() throws Exception {
        login();
        MyIntegralTaskActivity tasks = open(MyIntegralTaskActivity.class);
        settle(1500);
        assertTrue(screen(tasks).contains("阅读一篇经验"));
        android.support.v7.widget.RecyclerView daily = tasks.findViewById(R.id.recyclerview_daily);
        // The first daily task opens article 101. The query part is stripped from the URL before
        // comparing.
        daily.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_go_finish).performClick();
        assertEquals("https://examplebrowser.example/j/detail/101.html", next(tasks).getStringExtra("url").replaceAll("\\?.*", ""));
        settle(1000);
        // Opening the task's page is enough to earn it: the account's integral becomes 2 and the
        // task shows as done.
        assertTrue(call("/q/api/1.0/android/3.9.9/getAuthorInfo?" + token()).contains("\"integral\":2"));
        assertEquals("已完成", ((TextView) daily.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_go_finish)).getText().toString());
        ((View) withText(tasks, "设置性别").getParent()).findViewById(R.id.tv_go_finish).performClick();
        follow(next(tasks));
        settle(1500);
        // Choosing a sex in the profile editor completes the task, so the record below lists it.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_women).performClick();
        settle(1000);

        tasks.findViewById(R.id.tv_app_title_right).performClick();
        MyIntegralRecordActivity record = follow(next(tasks));
        settle(1500);
        assertTrue(screen(record), screen(record).contains("阅读一篇经验") && screen(record).contains("设置性别"));
    }

    /** The level page shows the level, what the next one needs, the growth log and how to grow. */
    @Test
    public void levelAndGrowth() throws Exception {
        login();
        // One grade entry gives Lv1. 10 more are needed for Lv2, and the progress bar stands at
        // 66.
        call("/q/api/1.0/android/3.9.9/addGrade?id=10&" + token());
        UserLevelActivity level = open(UserLevelActivity.class);
        settle(1500);
        assertEquals("Lv1", text(level, R.id.tv_cur_level));
        assertEquals("Lv2", text(level, R.id.tv_next_level));
        assertEquals("10", text(level, R.id.tv_to_nextlevel));
        assertEquals(66, ((ProgressBar) level.findViewById(R.id.pb_level_per)).getProgress());

        level.findViewById(R.id.tv_growup_details).performClick();
        UserLevelGrowDetailsActivity details = follow(next(level));
        settle(1500);
        assertTrue(screen(details).contains("注册"));

        level.findViewById(R.id.tv_how_grow).performClick();
        MyMessageNotifyInfoActivity how = follow(next(level));
        settle(1500);
        assertEquals("如何获得成长值", text(how, R.id.tv_title));
        // The how-to-grow text is loaded through loadDataWithBaseURL and read back from the
        // WebView shadow.
        assertTrue(shadowOf((WebView) how.findViewById(R.id.webview)).getLastLoadDataWithBaseURL().data.contains("每日签到"));
    }

    /** Messages are listed newest first; opening one shows it and marks it read. */
    @Test
    public void messages() throws Exception {
        login();
        MyMessageNotifyActivity list = open(MyMessageNotifyActivity.class);
        settle(1500);
        String shown = screen(list);
        // The newer notice comes before the welcome message in the screen text, so the list is
        // newest first.
        assertTrue(shown, shown.indexOf("新功能：说明书随身查") < shown.indexOf("欢迎使用快览浏览器"));
        TextView welcome = withText(list, "欢迎使用快览浏览器");
        // Unread titles use color_333.
        assertEquals(ContextCompat.getColor(list, R.color.color_333), welcome.getCurrentTextColor());
        tap(welcome);
        Intent detail = next(list);
        settle(1000);
        MyMessageNotifyInfoActivity info = follow(detail);
        assertTrue(shadowOf((WebView) info.findViewById(R.id.webview)).getLastLoadDataWithBaseURL().data.contains("签到、阅读与分享都能获得积分。"));

        list = open(MyMessageNotifyActivity.class);
        settle(1500);
        // After opening, the welcome message is shown as read in color_999, while the unopened
        // notice keeps color_333.
        assertEquals(ContextCompat.getColor(list, R.color.color_999), withText(list, "欢迎使用快览浏览器").getCurrentTextColor());
        assertEquals(ContextCompat.getColor(list, R.color.color_333), withText(list, "新功能：说明书随身查").getCurrentTextColor());
    }

    /** Collected articles are listed by kind; a long press removes one from the server. */
    @Test
    public void myCollections() throws Exception {
        login();
        // Two articles are favourited and one group is subscribed. The group is listed by its
        // title and opens the experience detail screen.
        call("/z/api/1.0/android/3.9.9/markFav?tid=101&type=1&op=add&" + token());
        call("/z/api/1.0/android/3.9.9/markFav?tid=102&type=1&op=add&" + token());
        call("/x/api/1.0/android/3.9.9/expSubscribe?group_id=1&" + token());
        MyFavAc favs = open(MyFavAc.class);
        settle(1500);
        tap(withText(favs, "新手下厨十道菜"));
        assertEquals(YyslExperDetailActivity.class.getName(), nextScreen(favs));
        assertTrue(screen(favs).contains("番茄炒蛋的家常做法"));
        // A long press on the article opens a dialog whose delete entry removes it from the list
        // and from the server.
        press(withText(favs, "番茄炒蛋的家常做法"));
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_del).performClick();
        settle(1500);
        assertFalse(screen(favs).contains("番茄炒蛋的家常做法"));
        String left = call("/q/api/1.0/android/3.9.9/myFavs?type=1&start=0&limit=20&" + token());
        assertTrue(left.contains("清炒时蔬不发黄的窍门") && !left.contains("番茄炒蛋的家常做法"));
    }

    /** Articles read while logged in are listed by day; selected ones, then all, are deleted on the server. */
    @Test
    public void readingHistory() throws Exception {
        // Before login the history shows its empty view.
        assertEquals(View.VISIBLE, open(HistoryAc.class).findViewById(R.id.emptyview).getVisibility());
        login();
        // Fetching article pages with the login token records them as read on the server.
        call("/j/detail/101.html?" + token());
        call("/s/detail/201.html?" + token());
        HistoryAc history = open(HistoryAc.class);
        settle(1500);
        String shown = screen(history);
        assertTrue(shown, shown.contains("浏览了2篇内容") && shown.contains("番茄炒蛋的家常做法") && shown.contains("晨星电视遥控器配对说明"));
        // Reads are grouped under today. The time line reads 刚刚 or a count of seconds, matched on
        // its own line.
        assertTrue(shown, shown.contains("今天浏览了2篇内容") && shown.matches("(?s).*\\n(刚刚|\\d+秒前)\\n.*"));
        // In edit mode a tap selects an item instead of opening it.
        history.findViewById(R.id.edit).performClick();
        tap(withText(history, "番茄炒蛋的家常做法"));
        history.findViewById(R.id.delete).performClick();
        // Deleting asks for confirmation first; the selected item is removed on the server, and
        // the other item stays.
        ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton).performClick();
        settle(1500);
        assertEquals("删除成功", toast());
        assertFalse(screen(history).contains("番茄炒蛋的家常做法"));
        String left = call("/q/api/1.0/android/3.9.9/browser_list?start=0&limit=30&" + token());
        assertTrue(left.contains("晨星电视遥控器配对说明") && !left.contains("番茄炒蛋的家常做法"));

        press(withText(history, "晨星电视遥控器配对说明"));
        history.findViewById(R.id.clear_all).performClick();
        // Clearing all also asks first, then empties the list and the server's history.
        ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton).performClick();
        settle(1500);
        assertEquals("清空成功", toast());
        assertEquals(View.VISIBLE, history.findViewById(R.id.emptyview).getVisibility());
        assertFalse(call("/q/api/1.0/android/3.9.9/browser_list?start=0&limit=30&" + token()).contains("晨星电视遥控器配对说明"));
    }
}
