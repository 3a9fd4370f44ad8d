/*
 * Opens the tag article screen with a comma-separated tag list and checks the articles matching
 * any chosen tag. Unchoosing a tag in the tag strip drops the articles found only through it.
 * Opening an article starts the page and stores a read flag keyed by the article id. A tag without
 * articles shows the empty view.
 */
package com.oblefen.fastbrowser.homelibrary.ui.instruction;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.oblefen.fastbrowser.commonlibrary.base.account.AccountHelper;
import com.oblefen.fastbrowser.commonlibrary.utils.UIHelper;
import com.oblefen.fastbrowser.homelibrary.HomeJobs;
import com.oblefen.fastbrowser.homelibrary.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** Articles by tag. */
public class TagSearchJobTest extends HomeJobs {
    private static TagSelectAc tags(String tags) throws Exception {
        // The tags travel as one comma-joined String, and the type extra is fixed at 1.
        return show(TagSelectAc.class, new Intent(RuntimeEnvironment.getApplication(), TagSelectAc.class)
                .putExtra(UIHelper.EXTRA_INIT_TAGS, tags).putExtra(UIHelper.EXTRA_INIT_TYPE, 1));
    }

    @Test
    public void tagSearch() throws Exception {
        TagSelectAc a = tags("保暖,收纳");
        until(() -> withText(a, "小厨房的收纳方案") != null);
        String shown = screen(a);
        // With both tags chosen, articles for either tag are listed.
        for (String s : new String[]{"冬季衣物的保暖收纳", "冬天跑步前的热身", "小厨房的收纳方案"}) assertTrue(shown, shown.contains(s + "\n"));
        // all tags start chosen; dropping one narrows the list
        tap(a.findViewById(R.id.tags), "收纳");
        // 小厨房的收纳方案 is reached only through 收纳, so it leaves once that tag is dropped.
        until(() -> withText(a, "小厨房的收纳方案") == null);
        assertTrue(screen(a), screen(a).contains("冬季衣物的保暖收纳\n") && screen(a).contains("冬天跑步前的热身\n"));
        // opening an article marks it read
        tap(a, "冬天跑步前的热身");
        Intent page = next(a);
        assertTrue(page.getStringExtra("url"), page.getStringExtra("url").contains("/j/detail/104"));
        // The read mark is a preference named by the article id, defaulting to false.
        assertTrue(AccountHelper.getSP().getBoolean("104", false));
        // a tag without articles shows the empty view
        TagSelectAc none = tags("火山");
        // until does not fail, so the assertion below reports an empty view that never appeared.
        until(() -> none.findViewById(R.id.emptyview).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, none.findViewById(R.id.emptyview).getVisibility());
    }
}
