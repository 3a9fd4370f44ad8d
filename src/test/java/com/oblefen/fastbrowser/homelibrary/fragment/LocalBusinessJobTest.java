/*
 * Covers the 本地 tab from location to search. Creating LocationMgr starts the location flow. The
 * test then waits until the com_open preference reads 1 before opening the tab. It checks that the
 * shown businesses and the single banner match the shadowed Beijing address. It taps a category
 * and a business, then the check-in entry, and reads the intents they start. It then opens the
 * search screen and runs five queries one second apart. The ordered, de-duplicated history and a
 * tap on a history entry are checked last.
 */
package com.oblefen.fastbrowser.homelibrary.fragment;

import static org.junit.Assert.*;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.oblefen.fastbrowser.commonlibrary.base.account.AccountHelper;
import com.oblefen.fastbrowser.commonlibrary.utils.LocationMgr;
import com.oblefen.fastbrowser.homelibrary.HomeActivity;
import com.oblefen.fastbrowser.homelibrary.R;
import com.oblefen.fastbrowser.homelibrary.fragment.local.HomeNewLocalBussinessFragment;

import org.junit.Test;

/** Local businesses - the 本地 tab the server switches on, categories, the city's businesses, search with history, check-in page. */
public class LocalBusinessJobTest extends HomeTabJobs {
    @Test
    public void localTabListsTheCitysBusinessesAndSearches() throws Exception {
        // The static was nulled by freshTabs, so this builds a new manager, whose work the wait
        // below depends on.
        LocationMgr.instance();
        until(() -> AccountHelper.getSP().getInt("com_open", 0) == 1);
        // until never fails on its own, so this assertion reports a flag that never flipped.
        assertEquals(1, AccountHelper.getSP().getInt("com_open", 0));
        HomeActivity a = home("本地");
        View page = HomeNewLocalBussinessFragment.newInstance().getView();
        until(() -> text(page).contains("老街面馆"));
        String shown = text(page);
        // The shown text is passed as the message so a failure prints the whole page.
        assertTrue(shown, shown.contains("美食\n休闲\n生活服务\n老街面馆\n东城区\n"));
        assertFalse(shown, shown.contains("江畔小馆"));
        // The banner view's first child is the ViewPager, and its adapter holds exactly one page.
        assertEquals(1, ((ViewPager) ((ViewGroup) page.findViewById(R.id.banner)).getChildAt(0)).getAdapter().getCount()); // the city's banner
        tap(page, "休闲");
        until(() -> text(page).contains("小院咖啡"));
        shown = text(page);
        assertTrue(shown, shown.contains("生活服务\n小院咖啡\n西城区\n"));
        assertFalse(shown, shown.contains("老街面馆") || shown.contains("弄堂书吧"));
        tap(page, "小院咖啡");
        Intent i = next(a);
        // The business is opened through an Intent carrying type 666 and the page url.
        assertEquals(666, i.getIntExtra("type", 0));
        assertTrue(i.getStringExtra("url").startsWith("https://examplebrowser.example/q/com/502.html?com_id=502&"));
        tap(page, "商家入驻");
        assertTrue(next(a).getStringExtra("url").contains("/h5/local/checkin.html"));

        // The search box is clicked on the activity, outside the tab's view.
        a.findViewById(R.id.layout_search).performClick();
        settle(300);
        Activity search = follow(next(a));
        EditText box = search.findViewById(R.id.et_search_text);
        // Each pair is {query, first result expected}. 美食 comes twice so the repeat's place in the
        // history can be checked.
        String[][] searches = {{"美食", "老街面馆"}, {"小馆", "抱歉，没有找到相关商家"}, {"咖啡", "小院咖啡"}, {"书吧", "抱歉，没有找到相关商家"}, {"美食", "老街面馆"}};
        for (String[] q : searches) {
            settle(1000); // history is ordered by the second of the search
            box.setText(q[0]);
            box.onEditorAction(EditorInfo.IME_ACTION_DONE);
            until(() -> screen(search).contains(q[1]));
            // The screen reads the query in the box, then 取消, then the first result.
            assertTrue(screen(search).startsWith(q[0] + "\n取消\n" + q[1] + "\n"));
        }
        assertFalse(screen(search).contains("江畔小馆"));
        box.setText("");
        settle(200);
        // Newest first: the second 美食 moved to the front, ahead of 书吧 and 咖啡, and 小馆 must not
        // appear at all.
        assertTrue(screen(search).contains("搜索历史\n美食\n书吧\n咖啡\n"));
        assertFalse(screen(search).contains("小馆"));
        tap(search, "咖啡");
        // Tapping a history entry fills the box with that query.
        assertEquals("咖啡", box.getText().toString());
    }
}
