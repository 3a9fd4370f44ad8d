/*
 * Exercises the page menu screen opened with a url, a title and an isHome flag. Copying writes the
 * url to the clipboard and shows a toast. The bookmark button starts the add screen and closes the
 * menu. Download asks for a login first, then refuses below level 2. After two addGrade calls
 * raise the level, it starts the download url. A home page disables all four buttons, and a null
 * url disables share.
 */
package com.oblefen.fastbrowser.mylibrary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;

import com.oblefen.fastbrowser.mylibrary.ui.MyBookmarkAddOrEditeActivity;
import com.oblefen.fastbrowser.mylibrary.ui.login.MyLoginActivity;

import org.junit.Test;

/**
 * Each check opens a new menu, because a finished one cannot be used again.
 */
public class MyActivityJobTest extends MyJobsBase {
    private static final String INSTRUCTION = "https://m.example.com/s/detail/201.html?from=home";

    private static MyActivity menu(String url, boolean home) {
        // All three extras are read by the menu. isHome false is the ordinary page case.
        return open(MyActivity.class, new Intent().putExtra("url", url).putExtra("WebViewTitle", "说明书201").putExtra("isHome", home));
    }

    /** The page menu copies the link, adds a bookmark, and downloads an instruction only for users of level 2 and up; a page with no address offers no share. */
    @Test
    public void pageMoreMenu() throws Exception {
        MyActivity m = menu(INSTRUCTION, false);
        m.findViewById(R.id.btn_copy_url).performClick();
        assertEquals(INSTRUCTION, ((ClipboardManager) m.getSystemService(Context.CLIPBOARD_SERVICE)).getText().toString());
        assertEquals("复制成功", toast());
        m.findViewById(R.id.btn_add_bookmarks).performClick();
        Intent add = next(m);
        assertEquals(MyBookmarkAddOrEditeActivity.class.getName(), add.getComponent().getClassName());
        assertEquals("说明书201", add.getStringExtra("WebViewTitle"));
        // Adding a bookmark closes the menu.
        assertTrue(m.isFinishing());

        m = menu(INSTRUCTION, false);
        m.findViewById(R.id.btn_download_ins).performClick();
        // While logged out, the download button starts the login screen instead.
        assertEquals(MyLoginActivity.class.getName(), nextScreen(m));

        login();
        m = menu(INSTRUCTION, false);
        m.findViewById(R.id.btn_download_ins).performClick();
        settle(1000);
        // The refusal arrives as a toast after a settle, so this check waits on a fixed delay
        // rather than a condition.
        assertEquals("需达到2级开启该功能", toast());

        // Server fixtures through call() with the user's token. These two addGrade calls are what
        // lift the user to the needed level.
        call("/q/api/1.0/android/3.9.9/addGrade?id=10&" + token());
        call("/q/api/1.0/android/3.9.9/addGrade?id=11&" + token());
        m = menu(INSTRUCTION, false);
        m.findViewById(R.id.btn_download_ins).performClick();
        settle(1000);
        // Only the prefix is checked, so extra query parameters after download=1 are allowed.
        assertTrue(next(m).getStringExtra("url").startsWith("https://m.example.com/s/detail/201.html?download=1"));

        m = menu("https://examplebrowser.example/", true);
        // On the home page every one of the four buttons is disabled.
        assertFalse(m.findViewById(R.id.btn_copy_url).isEnabled() || m.findViewById(R.id.btn_add_bookmarks).isEnabled()
                || m.findViewById(R.id.btn_share).isEnabled() || m.findViewById(R.id.btn_download_ins).isEnabled());
        assertFalse(menu(null, false).findViewById(R.id.btn_share).isEnabled());
    }
}
