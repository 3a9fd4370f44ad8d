/*
 * Drives the experience screens through the UI and checks them against the server's data. Each
 * test opens a screen, waits with until() for text to load, reads the shown text in order, and
 * follows started intents into the next screen. Collecting a set needs a login and is checked both
 * on screen and through the server's favourites API. Offline behaviour is faked through
 * Robolectric's ConnectivityManager shadow and undone within the same test. The last test feeds
 * MyDisposableObserver a body whose read fails.
 */
package com.oblefen.fastbrowser.homelibrary.fragment;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.oblefen.fastbrowser.homelibrary.HomeActivity;
import com.oblefen.fastbrowser.homelibrary.R;
import com.oblefen.fastbrowser.homelibrary.interfaces.MyDisposableObserver;
import com.oblefen.fastbrowser.homelibrary.view.AttachView;
import com.oblefen.fastbrowser.homelibrary.fragment.dxperiences.HomeExperienceFragment;
import com.oblefen.fastbrowser.homelibrary.ui.experience.YyslExperDetailActivity;
import com.oblefen.fastbrowser.homelibrary.ui.experience.YyslShowExperiencesSetActivity;
import com.oblefen.fastbrowser.widget.view.ShareMenuDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.IOException;
import java.net.ProtocolException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import io.reactivex.Observable;
import okhttp3.ResponseBody;
import okio.Buffer;
import okio.ForwardingSource;
import okio.Okio;

/** Experiences - channels, the recommended page, category topic lists, experience sets, collecting and sharing one. */
public class ExperienceJobTest extends HomeTabJobs {
    @Test
    public void browseChannelsCategoriesAndTopics() throws Exception {
        HomeActivity a = home("经验");
        assertNull("the local tab needs the server's switch", withText(a, "本地"));
        View page = HomeExperienceFragment.getInstance().getView();
        until(() -> text(page).contains("推荐经验集"));
        String shown = text(page);
        // The prefix fixes the order: channel names, then the hot tags, then the recommended-sets
        // heading.
        assertTrue(shown, shown.startsWith("推荐\n生活\n健康\n一周菜谱\n热门标签\n家常菜\n保暖\n收纳\n跑步\n推荐经验集\n"));
        assertEquals(3, ((RecyclerView) page.findViewById(R.id.rv_brand)).getAdapter().getItemCount());
        tap(page, "保暖");
        // A tag tap passes the tag to the next screen as TagSelectAc.initTags.
        assertEquals("保暖", next(a).getStringExtra("TagSelectAc.initTags"));
        ((RecyclerView) page.findViewById(R.id.rv_brand)).getChildAt(0).performClick();
        Intent set = next(a);
        assertTrue(set.getComponent().getClassName().endsWith("YyslExperDetailActivity"));
        // The first recommended set opens the detail screen with group_id 1.
        assertEquals(1, set.getIntExtra("group_id", 0));

        tap(page, "生活");
        settle(300);
        shown = text(page);
        // Switching to the 生活 channel replaces the categories at the end of the page.
        assertTrue(shown, shown.endsWith("美食\n家常菜\n烘焙\n家居\n收纳\n"));
        tap(page, "烘焙");
        // Opens the topic list for 烘焙 from the intent the tap started.
        Activity list = follow(next(a));
        until(() -> screen(list).contains("面包"));
        shown = screen(list);
        assertTrue(shown, shown.startsWith("烘焙\n第一次烤面包\n"));
        // Only the chosen category's topics are listed; a dish from another category must be
        // absent.
        assertFalse(shown, shown.contains("番茄炒蛋"));
        tap(list, "第一次烤面包");
        Intent article = next(list);
        assertTrue(article.getComponent().getClassName().endsWith("BrowserActivity"));
        // The article opens in the browser screen, with its id in the URL.
        assertTrue(article.getStringExtra("url").contains("/106"));
    }

    @Test
    public void collectASetThenShareItsPoster() throws Exception {
        Activity sets = show(Robolectric.buildActivity(YyslShowExperiencesSetActivity.class));
        until(() -> screen(sets).contains("小房间大收纳"));
        assertTrue(screen(sets).contains("新手下厨十道菜\n冬天这样过\n小房间大收纳\n"));
        tap(sets, "冬天这样过");
        Activity set = follow(next(sets));
        until(() -> screen(set).contains("跑步"));
        assertTrue(screen(set).startsWith("冬天这样过\n冬天这样过\n保暖、饮食与运动。\n保暖\n收纳\n跑步\n"));
        String before = collected(set);
        // The label reads "+收藏 | N" when the set has fans, otherwise "+收藏". For example, "+收藏 |
        // 12": the regex removes everything up to "| " and leaves 12.
        int fans = before.contains("|") ? Integer.parseInt(before.replaceAll(".*\\| ", "")) : 0;

        // Logged out, the first tap only opens the login screen; the second tap, after login,
        // collects.
        tap(set, before);
        assertTrue(next(set).getComponent().getClassName().endsWith("MyLoginActivity"));
        login();
        tap(set, before);
        until(() -> collected(set).startsWith("+已收藏"));
        // Collecting adds one fan to the label.
        assertEquals("+已收藏 | " + (fans + 1), collected(set));
        // The server's favourites list must now include the set.
        assertTrue(call("/z/api/1.0/android/3.9.9/myFavs?type=1&" + token()).contains("冬天这样过"));
        tap(set, "+已收藏 | " + (fans + 1));
        until(() -> !collected(set).startsWith("+已收藏"));
        // Uncollecting restores the earlier count, and the label drops its count when that count
        // is 0.
        assertEquals(fans == 0 ? "+收藏" : "+收藏 | " + fans, collected(set));
        assertFalse(call("/z/api/1.0/android/3.9.9/myFavs?type=1&" + token()).contains("冬天这样过"));

        // Tapping the set's description opens its share page.
        tap(set, "保暖、饮食与运动。");
        Activity share = follow(next(set));
        assertTrue(screen(share).contains("冬天这样过\n2篇经验\n保暖、饮食与运动。\n"));
        // The share page shows a QR code image.
        assertNotNull(((ImageView) share.findViewById(R.id.iv_qCode)).getDrawable());
        share.findViewById(R.id.layout_more).performClick();
        settle(500);
        assertTrue(ShadowDialog.getLatestDialog() instanceof ShareMenuDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        share.findViewById(R.id.layout_shareWX).performClick();
        settle(500);
        // Without WeChat installed, sharing to it falls back to saving the image, as the toast
        // says.
        assertEquals("还没有安装微信，已保存到本地相册", toast());
    }

    @Test
    public void aSharedLinkOpensItsSet() throws Exception {
        // group_id is not the first parameter of the link
        Activity set = show(Robolectric.buildActivity(YyslExperDetailActivity.class, new Intent(RuntimeEnvironment.getApplication(), YyslExperDetailActivity.class)
                .setData(Uri.parse("https://examplebrowser.example/exp/group?from=share&group_id=2"))));
        until(() -> screen(set).contains("跑步"));
        // The set is found from group_id even though it is not the first query parameter.
        assertTrue(screen(set), screen(set).contains("冬天这样过\n保暖、饮食与运动。\n"));
    }

    /**
     * Reads the collect button's label, which holds both the state and the fan count.
     */
    private static String collected(Activity set) {
        return ((TextView) set.findViewById(R.id.tv_collection)).getText().toString();
    }

    @Test
    public void offlineShowsRetryUntilTheNetworkIsBack() throws Exception {
        ConnectivityManager cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        // The real network infos are kept so they can be put back later in the test.
        NetworkInfo online = cm.getActiveNetworkInfo(), wifi = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        for (int type : new int[]{ConnectivityManager.TYPE_MOBILE, ConnectivityManager.TYPE_WIFI})
            shadowOf(cm).setNetworkInfo(type, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED, type, 0, true, NetworkInfo.State.DISCONNECTED));
        // The active network is the disconnected mobile info, so every check reports offline.
        shadowOf(cm).setActiveNetworkInfo(cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE));
        home("经验");
        View page = HomeExperienceFragment.getInstance().getView();
        // While offline, the page shows only the retry text.
        assertEquals("网络不给力\n点击重试\n", text(page));
        tap(page, "点击重试");
        // Retrying while still offline only shows the network toast.
        assertEquals("网络异常\n请检查网络连接", toast());
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, online);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, wifi);
        // The saved infos are restored, so the next retry goes online.
        shadowOf(cm).setActiveNetworkInfo(online);
        tap(page, "点击重试");
        until(() -> text(page).contains("一周菜谱"));
        // After a successful retry, the channel list loads as in the online test.
        assertTrue(text(page).startsWith("推荐\n生活\n健康\n一周菜谱\n"));
    }

    /** A body that breaks off while it is read ends the request as an error, not as a success. */
    @Test
    public void bodyCutOffIsAnError() {
        // Records each observer callback in the order it arrives.
        List<String> heard = new ArrayList<>();
        // The body declares 100 bytes, but its source throws on the first read, so reading fails
        // partway.
        ResponseBody cut = ResponseBody.create(null, 100, Okio.buffer(new ForwardingSource(new Buffer()) {
            @Override
            public long read(Buffer sink, long byteCount) throws IOException {
                throw new ProtocolException("unexpected end of stream");
            }
        }));
        // Observable.just hands the single body to the observer, which reads it and reports
        // through the AttachView.
        Observable.just(cut).subscribe(new MyDisposableObserver(null, new AttachView<String>() {
            @Override
            public void onSuccess(String data) {
                heard.add("success " + data);
            }

            @Override
            public void onError(String msg) {
                heard.add("error " + msg);
            }
        }));
        // Exactly one callback is expected: an error carrying the exception's message, and no
        // success.
        assertEquals(Arrays.asList("error unexpected end of stream"), heard);
    }
}
