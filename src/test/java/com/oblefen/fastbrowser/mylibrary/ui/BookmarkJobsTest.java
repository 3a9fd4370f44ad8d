/*
 * Tests bookmarks and browsing history through the same screens a user touches. bookmarkPage goes
 * through the page menu to the add screen and saves. Logged out, folders and bookmarks land in the
 * BookMark preference. Logged in, they go to the server, and after the in-memory tree is cleared a
 * reopened list rebuilds them from there. History rows come from GreenDao records saved directly,
 * and clearing them empties the table. Dialogs are answered through the latest ShadowDialog.
 */
package com.oblefen.fastbrowser.mylibrary.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.oblefen.fastbrowser.commonlibrary.base.account.AccountHelper;
import com.oblefen.fastbrowser.greendao.utils.GreenDaoSaveUtils;
import com.oblefen.fastbrowser.mylibrary.MyActivity;
import com.oblefen.fastbrowser.mylibrary.MyJobsBase;
import com.oblefen.fastbrowser.mylibrary.R;
import com.oblefen.fastbrowser.mylibrary.utils.BookmarkDataUtils;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/**
 * Relies on freshApp in the base class to null the account, preference and DAO statics before
 * every test.
 */
public class BookmarkJobsTest extends MyJobsBase {

    /** Adds a bookmark the way the page menu does: "加入书签" on the page, then save. */
    private static void bookmarkPage(String url, String title) throws Exception {
        // The menu takes the url and title from extras, the same way the browser passes them.
        MyActivity menu = open(MyActivity.class, new Intent().putExtra("url", url).putExtra("WebViewTitle", title));
        menu.findViewById(R.id.btn_add_bookmarks).performClick();
        MyBookmarkAddOrEditeActivity add = follow(next(menu));
        // The title bar's right button saves the bookmark. The settle gives the save time to
        // finish before callers read the result.
        add.findViewById(R.id.tv_app_title_right).performClick();
        settle(1000);
    }

    private static void confirm() {
        // Acts on whichever dialog opened last, so it must run right after the action that opened
        // it.
        ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton).performClick();
    }

    /** Logged out: folders and bookmarks live in the BookMark preference; open a folder, overwrite prompt, multi-delete. */
    @Test
    public void bookmarksLoggedOut() throws Exception {
        MyBookmarkHistoryActivity list = open(MyBookmarkHistoryActivity.class);
        list.findViewById(R.id.btnAddFolder).performClick();
        // The request intent is kept because the reply below must name it.
        Intent folderRequest = next(list);
        MyBookmarkAddEditFolderActivity folder = follow(folderRequest);
        ((EditText) folder.findViewById(R.id.folder_title)).setText("工作");
        folder.findViewById(R.id.tv_app_title_right).performClick();
        assertEquals("添加成功", toast());
        // Robolectric does not return results between activities by itself, so the folder screen's
        // result is handed back to the list manually.
        shadowOf(list).receiveResult(folderRequest, Activity.RESULT_OK, shadowOf(folder).getResultIntent());
        settle(200);
        assertTrue(screen(list).contains("工作"));

        bookmarkPage("https://examplebrowser.example/page/a.html", "页面A");
        assertEquals("添加成功", toast());
        // Logged out, the preference holds the whole tree, folder and bookmark alike.
        String stored = AccountHelper.getSP().getString("BookMark");
        assertTrue(stored.contains("工作") && stored.contains("https://examplebrowser.example/page/a.html"));

        MyActivity menu = open(MyActivity.class, new Intent().putExtra("url", "https://examplebrowser.example/page/a.html").putExtra("WebViewTitle", "页面A"));
        menu.findViewById(R.id.btn_add_bookmarks).performClick();
        MyBookmarkAddOrEditeActivity again = follow(next(menu));
        again.findViewById(R.id.tv_app_title_right).performClick();
        // A second save of the same url asks to overwrite, and the prompt is read from the latest
        // dialog's window.
        assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView(), new StringBuilder()).contains("已存在相同书签，是否覆盖?"));

        // Clears the in-memory tree so the list reopened below has to load again from the
        // preference.
        BookmarkDataUtils.clearData();
        list = open(MyBookmarkHistoryActivity.class);
        settle(200);
        // The folder is listed first, directly followed by the bookmark.
        assertTrue(screen(list).contains("工作\n页面A"));
        // The tap climbs to the row that handles clicks. The folder opens its child screen rather
        // than expanding in place.
        tap(withText(list, "工作"));
        assertEquals(MyBookmarkChildFolderActivity.class.getName(), nextScreen(list));

        list.findViewById(R.id.tv_edit).performClick();
        settle(200);
        RecyclerView rows = list.findViewById(R.id.rv_my_bookmark_recycler_view);
        // Position 0 is the folder and position 1 is 页面A, so only the bookmark is checked.
        rows.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.bookmark_checkbox).performClick();
        list.findViewById(R.id.btnDelete).performClick();
        confirm();
        settle(200);
        stored = AccountHelper.getSP().getString("BookMark");
        // Deletion removes the checked bookmark from the preference but keeps the folder.
        assertTrue(stored.contains("工作"));
        assertFalse(stored.contains("页面A"));
        assertFalse(screen(list).contains("页面A"));
    }

    /** Logged in: bookmarks go to the server and come back from it on a new start, not from the preference. */
    @Test
    public void bookmarksLoggedIn() throws Exception {
        login();
        // Opening the list once after login lets it load the user's bookmarks before a new one is
        // added.
        open(MyBookmarkHistoryActivity.class);
        settle(1000);
        bookmarkPage("https://examplebrowser.example/page/b.html", "页面B");
        assertEquals("添加成功", toast());
        // The bookmark is read back from the server, not from the app.
        assertTrue(call("/z/api/3.6/android/3.9.9/bookMark?" + token()).contains("https://examplebrowser.example/page/b.html"));
        // Logged in, nothing is written to the preference.
        assertEquals("", AccountHelper.getSP().getString("BookMark"));

        BookmarkDataUtils.clearData();
        // The tree was cleared, so this list can only show 页面B if it fetched it from the server.
        MyBookmarkHistoryActivity list = open(MyBookmarkHistoryActivity.class);
        settle(1000);
        assertTrue(screen(list).contains("页面B"));
    }

    /** Pages the browser finished loading are listed newest first, one row per title; a row opens its page; clear empties it. */
    @Test
    public void webHistory() throws Exception {
        for (String[] page : new String[][]{{"https://examplebrowser.example/page/1.html", "第一页"}, {"https://examplebrowser.example/page/2.html", "第二页"},
                {"https://examplebrowser.example/page/1.html?again", "第一页"}}) {
            // The third visit has the same title as the first. Waiting past one second gives it a
            // later timestamp, so its row is the newest.
            if (page[1].equals("第一页") && page[0].endsWith("again")) Thread.sleep(1100);
            Bundle visit = new Bundle();
            visit.putString("url", page[0]);
            visit.putString("WebViewTitle", page[1]);
            GreenDaoSaveUtils.saveBrowseHistory(visit);
        }
        MyBookmarkHistoryActivity list = open(MyBookmarkHistoryActivity.class);
        // History is a second tab of the same screen.
        tap(withText(list, "历史"));
        settle(200);
        String shown = screen(list);
        assertTrue(shown, shown.contains("第一页") && shown.indexOf("第一页") < shown.indexOf("第二页"));
        // Two visits titled 第一页 collapse into one row, which sits above 第二页 because of the later
        // visit.
        assertEquals(shown.indexOf("第一页"), shown.lastIndexOf("第一页"));

        tap(withText(list, "第二页"));
        // Any query on the opened url is stripped before comparing.
        assertEquals("https://examplebrowser.example/page/2.html", next(list).getStringExtra("url").replaceAll("\\?.*", ""));

        list.findViewById(R.id.btnClearHistory).performClick();
        confirm();
        settle(200);
        assertFalse(screen(list).contains("第一页"));
        // Clearing deletes the stored records, not only the rows on screen.
        assertEquals(0, com.oblefen.fastbrowser.greendao.helper.GreenDaoManager.getDaoSession().getHistoryRecordBeanDao().count());
    }
}
