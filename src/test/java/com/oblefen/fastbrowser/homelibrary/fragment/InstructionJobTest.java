/*
 * Drives the instructions tab end to end against the test server. One test reads the exact visible
 * text of the tab fragment. It taps a category and follows the started intent to the filter
 * screen, which it narrows by sub-tag. It also opens the brand list and switches the top tabs to
 * reach a second category. The other test logs in and calls two detail pages with the user's token
 * to create reading history. It then checks the 我的 list, deletes one entry through long presses,
 * and confirms that the server's list changed too.
 */
package com.oblefen.fastbrowser.homelibrary.fragment;

import static org.junit.Assert.*;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.oblefen.fastbrowser.homelibrary.HomeActivity;
import com.oblefen.fastbrowser.homelibrary.R;
import com.oblefen.fastbrowser.homelibrary.fragment.instructions.YyslInstructionsFragment;

import org.junit.Test;

/** Instructions - categories, the recommended page, brands, filtering by sub-category, and "my" reading history. */
public class InstructionJobTest extends HomeTabJobs {
    @Test
    public void browseCategoriesBrandsAndFilter() throws Exception {
        HomeActivity a = home("说明书");
        // The fragment is reached through its static getInstance, whose field freshTabs nulled
        // before the test.
        View page = YyslInstructionsFragment.getInstance().getView();
        until(() -> text(page).contains("青松汽车"));
        // An exact match, so any added, removed, hidden or reordered label fails it. Order is the
        // depth-first view order.
        assertEquals("推荐\n家电\n汽车\n说明书随身查\n热门分类\n电视\n洗衣机\n保养\n推荐品牌\n更多\n晨星电器\n青松汽车\n", text(page));

        tap(page, "电视");
        Intent i = next(a);
        // The category id travels as a String extra, so getIntExtra would not find it.
        assertEquals("11", i.getStringExtra("cid"));
        Activity filter = follow(i);
        // the only page is followed by an empty one, which ends loading: the footer goes
        until(() -> screen(filter).contains("配对说明") && !screen(filter).contains("正在加载"));
        // Drops a line such as "电视  " followed by a "0" line. For example, "智能电视\n电视  \n0\n投影仪\n"
        // becomes "智能电视\n投影仪\n", while "智能电视\n" is kept because no space follows it.
        assertEquals("搜索品牌或型号\n智能电视\n投影仪\n晨星电视遥控器配对说明\n", screen(filter).replaceAll("电视 +\n0\n", ""));
        tap(filter, "投影仪");
        until(() -> screen(filter).contains("开机向导"));
        // Only the start is checked, because more rows may load below the first match.
        assertTrue(screen(filter).startsWith("搜索品牌或型号\n智能电视\n投影仪\n远航电视开机向导\n"));
        assertFalse(screen(filter).contains("晨星电视"));

        tap(page, "更多");
        Activity brands = follow(next(a));
        until(() -> screen(brands).contains("青松汽车"));
        assertEquals("全部品牌\n晨星电器\n远航电子\n青松汽车\n", screen(brands));

        tap(page, "家电");
        // A local tab switch with no server wait, so a short settle is enough before reading.
        settle(300);
        assertTrue(text(page).endsWith("汽车\n电视\n洗衣机\n"));
        tap(page, "汽车");
        settle(300);
        // The car category shows single letters as group headers before its sub-categories.
        assertTrue(text(page).endsWith("汽车\nB\n保养\nL\n轮胎\n"));
        tap(page, "轮胎");
        Activity tyres = follow(next(a));
        until(() -> screen(tyres).contains("胎压"));
        // For this category the label list is hidden and the results start right under the search
        // box.
        assertEquals(View.GONE, tyres.findViewById(R.id.label_recyclerView_fl).getVisibility());
        assertTrue(screen(tyres).startsWith("搜索品牌或型号\n青松轿车胎压监测说明\n"));
    }

    @Test
    public void myHistoryShowsWhatWasReadAndDeletes() throws Exception {
        login();
        // Reads through call() with the token so the server records them for this user before the
        // tab loads.
        call("/s/detail/204.html?" + token());
        call("/s/detail/201.html?" + token());
        home("说明书");
        View page = YyslInstructionsFragment.getInstance().getView();
        until(() -> text(page).contains("我的"));
        tap(page, "我的");
        settle(300);
        // Both reads fall under the 今天 header.
        assertTrue(text(page).endsWith("汽车\n今天\n晨星电视遥控器配对说明\n青松轿车保养周期表\n"));

        ((View) withText(page, "晨星电视遥控器配对说明").getParent()).findViewById(R.id.instructions_commonface_ly).performLongClick();
        ((View) withText(page, "青松轿车保养周期表").getParent()).findViewById(R.id.instructions_commonface_ly).performLongClick();
        // Follows the two long presses above on each row's instructions_commonface_ly.
        tap(page, "删除");
        // Waits, because the row disappears only once the deletion has gone through.
        until(() -> !text(page).contains("保养周期表"));
        assertTrue(text(page).endsWith("汽车\n今天\n晨星电视遥控器配对说明\n"));
        // Checks the server side of the deletion, not just the list on screen.
        String left = call("/q/api/1.0/android/3.9.9/specIndexBrowserList?" + token());
        assertTrue(left.contains("晨星电视") && !left.contains("青松轿车"));
    }
}
