package com.oblefen.fastbrowser.homelibrary.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.oblefen.fastbrowser.homelibrary.HomeJobs;
import com.oblefen.fastbrowser.homelibrary.R;
import com.oblefen.fastbrowser.mylibrary.ui.setting.EnvSettingActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** Search with suggestions, comprehensive results, the search engine and the search history. */
public class SearchJobsTest extends HomeJobs {
    private static HomeBottomMoreTabSearchActivity search() throws Exception {
        return show(HomeBottomMoreTabSearchActivity.class, new Intent(RuntimeEnvironment.getApplication(), HomeBottomMoreTabSearchActivity.class).putExtra("tag", "Home"));
    }

    private static void type(Activity a, String text) {
        ((EditText) a.findViewById(R.id.et_searchFragment_text)).setText(text);
    }

    /** Searches the typed text with the search engine; returns the page the new tab opens. */
    private static Intent go(String text) throws Exception {
        HomeBottomMoreTabSearchActivity a = search();
        type(a, text);
        a.findViewById(R.id.search_engine).performClick();
        assertTrue(a.isFinishing());
        return shadowOf(a).getResultIntent();
    }

    @Test
    public void searchWithSuggestionsAndHistory() throws Exception {
        HomeBottomMoreTabSearchActivity a = search();
        type(a, "天气");
        until(() -> withText(a, "天气雷达图") != null && withText(a, "更多") != null);
        String shown = screen(a);
        // suggestions from the suggest service, then the site's results (the tool 天气)
        assertTrue(shown, shown.contains("天气预报\n天气预报十五天\n天气雷达图\n工具\n更多\n天气\n"));
        // the results fill the area below the tab strip
        int[] strip = new int[2], results = new int[2];
        a.findViewById(R.id.slidingTabLayout).getLocationInWindow(strip);
        a.findViewById(R.id.viewpager).getLocationInWindow(results);
        assertTrue(results[1] >= strip[1] + a.findViewById(R.id.slidingTabLayout).getHeight() && a.findViewById(R.id.viewpager).getHeight() > 0);
        ListView suggestions = a.findViewById(R.id.hot_word_list);
        suggestions.performItemClick(suggestions.getChildAt(1), 1, 1);
        Intent tab = shadowOf(a).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        assertEquals("http://www.baidu.com/s?from=1006749m&word=%E5%A4%A9%E6%B0%94%E9%A2%84%E6%8A%A5%E5%8D%81%E4%BA%94%E5%A4%A9", tab.getStringExtra("url"));
        assertEquals("天气预报十五天 - 百度", tab.getStringExtra("tabTitle"));
        // the next search lists it; clearing the history (after confirming) empties it
        HomeBottomMoreTabSearchActivity b = search();
        assertEquals(View.VISIBLE, b.findViewById(R.id.edit_empty_panel).getVisibility());
        assertTrue(screen(b).contains("天气预报十五天\n"));
        b.findViewById(R.id.clearKey).performClick();
        tapInDialog("确定");
        assertEquals(View.GONE, b.findViewById(R.id.edit_empty_panel).getVisibility());
    }

    @Test
    public void searchRules() throws Exception {
        // a web address opens as it is, and the history shows it as an address; a repeated query moves to the front
        assertEquals("http://www.example.com/", go("www.example.com").getStringExtra("url"));
        go("菜谱");
        go("www.example.com");
        String history = screen(search());
        assertTrue(history, history.contains("http://www.example.com/\n菜谱\n"));
        assertEquals(history.indexOf("菜谱"), history.lastIndexOf("菜谱"));
        // 114://114 opens the environment settings instead of searching
        HomeBottomMoreTabSearchActivity a = search();
        type(a, "114://114");
        a.findViewById(R.id.search_engine).performClick();
        assertEquals(EnvSettingActivity.class.getName(), nextScreen(a));
    }
}
