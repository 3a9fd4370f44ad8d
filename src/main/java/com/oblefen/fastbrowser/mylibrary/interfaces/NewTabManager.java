/*
 * Supplies the fixed search shortcuts shown on a new tab by splitting the comma-separated entries
 * of strFixItems into a static list of NewtabItem, and loads each entry's image by drawable name.
 * getInstance fills the list on first use. getSearchEngineTitle reads a saved position and looks
 * it up in that list, so it depends on the list having been built first.
 */
package com.oblefen.fastbrowser.mylibrary.interfaces;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.oblefen.fastbrowser.commonlibrary.base.account.AccountHelper;
import com.oblefen.fastbrowser.mylibrary.model.NewtabItem;

import java.util.ArrayList;
import java.util.List;

public class NewTabManager
{
    private static NewTabManager     newtabManager = null;
    public static final int          ADD_ITEM_ID          = -1;
    /**
     * Shared by all callers; getNewTabList clears this same list, refills it and returns it.
     */
    private static ArrayList<NewtabItem> newtabItemArrayList = new ArrayList<> ();

    // Each entry: title,search url,big image name,small image name
    public static final String[] strFixItems = new String[]{
            "百度,http://www.baidu.com/s?from=1006749m&word=,baidu_big,baidu_small",
            "图片,http://cn.bing.com/images/search?q=,picture_big,picture_small",
            "小说,https://yd.sogou.com/h5/search?gf=evrdh-d-p-i&query=,xiaoshuo_big,xiaoshuo_small",
            "淘宝,https://temai.m.taobao.com/search.htm?atype=b&searchfrom=1&pid=YOUR_TAOBAO_PID&back=true&pvid=&q=,taobao_big,taobao_small",
            "京东,https://so.m.jd.com/ware/search.action?keyword=,jindong_big,jindong_small",
            "微信文章,http://weixin.sogou.com/weixinwap?query=,weixin_big,weixin_small",
            "知乎,http://zhihu.sogou.com/zhihuwap?query=,zhihu_big,zhihu_small"
    };

    public static NewTabManager getInstance()
    {
        if (newtabManager == null)
        {
            newtabManager = new NewTabManager ();
            getNewTabList ();
        }

        return newtabManager;
    }

    /**
     * Each entry's position becomes its item id, which getImageId later uses to find the image
     * name again; titles and urls must contain no commas, or the fields shift.
     */
    public static List<NewtabItem> getNewTabList()
    {
        newtabItemArrayList.clear ();
        for(int i = 0; i < strFixItems.length; ++i) {
            String[] strItems = strFixItems[i].split(",");
            String title = strItems[0];
            String url   = strItems[1];
            newtabItemArrayList.add(new NewtabItem (i, title, url, false));
        }
        return newtabItemArrayList;
    }

    public static String getSearchEngineTitle()
    {
        // The saved position, default 0, indexes the static list directly, so a position outside
        // the list throws.
        int position = AccountHelper.getSP ().getInt ("search_position", 0);
        NewtabItem item = newtabItemArrayList.get(position);
        return item.getTitle();
    }

    /**
     * Finds the drawable whose name is the entry's big image name in the app package and decodes
     * it into a Bitmap.
     */
    public Bitmap fetchItemImage(String title, String url, int id, Context context)
    {
        String imgName = getImageId(id, title);
        if(imgName != null)
        {
            int imgId = context.getResources().getIdentifier(imgName, "drawable", context.getPackageName());
            Bitmap bm = BitmapFactory.decodeResource(context.getResources(), imgId);
            return bm;
        }
        return null;
    }

    private String getImageId(int id, String title)
    {
        // Field 2 of the entry is the big image name; ids at or beyond the entry count give null.
        if (id < strFixItems.length)
            return strFixItems[id].split (",")[2];
        return null;
    }
}
