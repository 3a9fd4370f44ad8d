/*
 * Builds the new-tab shortcut list from a fixed table of comma-separated entries and turns an item
 * id into a drawable bitmap looked up by name. getInstance creates the singleton and fills the
 * shared static list once, and getSearchEngineTitle reads that same list, so the list must be
 * filled before a title is asked for. Each fetchItemImage overload asks its matching getImageId
 * overload for a drawable name, then resolves that name against the app's resources.
 */
package com.oblefen.fastbrowser.homelibrary.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.oblefen.fastbrowser.commonlibrary.base.account.AccountHelper;
import com.oblefen.fastbrowser.homelibrary.bean.NewtabItem;

import java.util.ArrayList;
import java.util.List;

public class NewTabManager {
    /**
     * Id reserved for the add tile; both getImageId overloads check it first and map it to
     * "add_ntp_item".
     */
    public static final int ADD_ITEM_ID = -1;

    private static NewTabManager newtabManager = null;

    /**
     * Each entry splits on commas into title, URL with an empty trailing query parameter, then two
     * drawable names (field 2 for the four-argument lookup, field 3 for the five-argument one); no
     * field may contain a comma, and an entry's array index becomes its item id.
     */
    public static final String[] strFixItems = {
            "百度,http://m.baidu.com/s?from=YOUR_BAIDU_FROM_ID&word=,baidu_big,baidu_small",
            "图片,http://cn.bing.com/images/search?q=,picture_big,picture_small",
            "小说,https://yd.sogou.com/h5/search?gf=evrdh-d-p-i&query=,xiaoshuo_big,xiaoshuo_small",
            "淘宝,https://temai.m.taobao.com/search.htm?atype=b&searchfrom=1&pid=YOUR_TAOBAO_PID&back=true&pvid=&q=,taobao_big,taobao_small",
            "京东,https://so.m.jd.com/ware/search.action?keyword=,jindong_big,jindong_small",
            "微信文章,http://weixin.sogou.com/weixinwap?query=,weixin_big,weixin_small",
            "知乎,http://zhihu.sogou.com/zhihuwap?query=,zhihu_big,zhihu_small"
    };

    /**
     * Shared by all callers and returned directly by getNewTabList, so each refill is seen by
     * every holder of the returned list.
     */
    private static ArrayList<NewtabItem> newtabItemArrayList = new ArrayList<>();

    public static NewTabManager getInstance() {
        if (newtabManager == null) {
            newtabManager = new NewTabManager();
            // The list is filled only when the singleton is first created; later getInstance calls
            // do not refill it.
            getNewTabList();
        }

        return newtabManager;
    }

    public static List<NewtabItem> getNewTabList() {
        // Clearing first keeps repeated calls from appending the seven entries again.
        newtabItemArrayList.clear();
        for (int i = 0; i < strFixItems.length; i++) {
            String[] strInfo = strFixItems[i].split(",");
            String title = strInfo[0];
            String url = strInfo[1];

            newtabItemArrayList.add(new NewtabItem(i, title, url, false));
        }

        return newtabItemArrayList;
    }

    public static String getSearchEngineTitle() {
        // The saved index picks a row of the list, so it must lie in 0..6; the default 0 yields
        // "百度", and an empty list makes get throw IndexOutOfBoundsException.
        int searchEngineIndex = AccountHelper.getSP().getInt("search_position", 0);
        NewtabItem newtabItem = newtabItemArrayList.get(searchEngineIndex);
        return newtabItem.getTitle();
    }

    public Bitmap fetchItemImage(String url, String title, int id, Context context) {

        String sIconId = getImageId(id, url);

        Bitmap bitmap = null;
        if (sIconId != null) {
            // The drawable is found by name at runtime, so renaming a drawable without updating
            // strFixItems breaks the lookup.
            int resId = context.getResources().getIdentifier(sIconId, "drawable", context.getPackageName());

            bitmap = BitmapFactory.decodeResource(context.getResources(), resId);
        }


        return bitmap;
    }

    public Bitmap fetchItemImage(String url, String title, int id, Context context, boolean isBig) {

        String sIconId = getImageId(id, url, isBig);

        Bitmap bitmap = null;
        if (sIconId != null) {
            int resId = context.getResources().getIdentifier(sIconId, "drawable", context.getPackageName());

            bitmap = BitmapFactory.decodeResource(context.getResources(), resId);
        }


        return bitmap;
    }

    /**
     * Checks run in order: add tile, the 115 URL, then any id below the table length takes field 2
     * (id 4 gives "jindong_big"); the "search_small_search" URL only matters for ids of 7 or more,
     * and anything else gives null and so a null bitmap. A negative id other than -1 passes the
     * length check and throws on the array index.
     */
    private String getImageId(int id, String url) {
        if (id == ADD_ITEM_ID) {
            return "add_ntp_item";
        } else if (url.equals("http://115.com/lx/")) {
            return "lixian";
        } else if (id<strFixItems.length){
            String[] strInfo = strFixItems[id].split(",");
            return strInfo[2];
        }else if(url.equals("search_small_search")){
            return "search_small_search";
        }
        return null;
    }

    /**
     * Same order as above but returns field 3 (id 4 gives "jindong_small"), with no
     * search_small_search case; isBig is not read.
     */
    private String getImageId(int id, String url, boolean isBig) {
        if (id == ADD_ITEM_ID) {
            return "add_ntp_item";
        } else if (url.equals("http://115.com/lx/")) {
            return "lixian";
        } else if (id<strFixItems.length){
            String[] strInfo = strFixItems[id].split(",");
            return strInfo[3];
        }
        return null;
    }

    public static Bitmap getColorBitmap(String title,int width,int height,int color){
        return null;
    }
    public static Bitmap getColorBitmap(String title,int width,int height,int color,int square){
        return null;
    }
}
