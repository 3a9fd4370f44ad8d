/*
 * Provides the fixed list of search shortcuts for the new tab page and the icons for its items.
 * Each strFixItems entry packs a title, a URL prefix and two image names into one comma-separated
 * string. getNewTabList splits these into NewtabItem objects held in one shared static list.
 * getInstance fills that list on its first call, and getSearchEngineTitle later indexes it.
 * getImageId maps an item id back to an image name, and getColorBitmap builds a rounded text icon
 * independently of the list.
 */
package org.chromium.chrome.browser.yyw.toolbar;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.util.ArrayList;
import java.util.List;

import org.chromium.base.ContextUtils;
import org.chromium.chrome.browser.widget.RoundedIconGenerator;
import org.chromium.chrome.browser.yyw_ntp.DensityUtil;

public class NewTabManager  {
    /**
     * The fields of each entry are title, URL prefix that a query is appended to, big image name
     * and small image name. The array index becomes the item index, so reordering entries changes
     * which item a stored position or id refers to.
     */
    public static final String[] strFixItems = {
            "百度,http://m.baidu.com/s?from=BAIDU_FROM_ID&word=,baidu_big,baidu_small",
            "图片,http://cn.bing.com/images/search?q=,picture_big,picture_small",
            "小说,https://yd.sogou.com/h5/search?gf=evrdh-d-p-i&query=,xiaoshuo_big,xiaoshuo_small",
            "淘宝,https://temai.m.taobao" +
                    ".com/search.htm?atype=b&searchfrom=1&pid=TAOBAO_PID&back=true&pvid=&q=,taobao_big,taobao_small",
            "京东,https://so.m.jd.com/ware/search.action?keyword=,jindong_big,jindong_small",
            "微信文章,http://weixin.sogou.com/weixinwap?query=,weixin_big,weixin_small",
            "知乎,http://zhihu.sogou.com/zhihuwap?query=,zhihu_big,zhihu_small"
    };

    private static ArrayList<NewtabItem> newtabItemArrayList = new ArrayList<>();
    private static NewTabManager newtabManager = null;

    public static NewTabManager getInstance() {
        if (newtabManager == null){
            newtabManager = new NewTabManager();
            NewTabManager.getNewTabList();
        }

        return newtabManager;
    }

    public static List<NewtabItem> getNewTabList(){
        String[] strItem;
        String title, url;

        // Clearing first keeps repeated calls from appending a second copy of the seven entries.
        // The same list object is returned every time, so earlier callers see the refill.
        newtabItemArrayList.clear();
        for (int segment=0;segment < strFixItems.length;segment++){
           strItem = strFixItems[segment].split(",");
           title = strItem[0];
           url = strItem[1];
           newtabItemArrayList.add(new NewtabItem(segment, title, url,false));
        }

        return newtabItemArrayList;
    }

    private static SharedPreferences mSharedPreferences;
    public static String getSearchEngineTitle(){
        int position;

        mSharedPreferences = ContextUtils.getApplicationContext()
                .getSharedPreferences("newtabitem", Context.MODE_PRIVATE);
        // The stored position defaults to 0, the first entry. It must be below the list size,
        // which is zero until the list has been filled; otherwise get throws
        // IndexOutOfBoundsException.
        position = mSharedPreferences.getInt("search_position", 0);

        return newtabItemArrayList.get(position).getTitle();
    }

    public static final int ADD_ITEM_ID = -1;
    public Bitmap fetchItemImage(String regUrl, String title, int id, Context context) {
        String imageName = getImageId(id, regUrl);
        Bitmap mBitmap = null;
        int drawableId;
        // A null name from getImageId yields a null bitmap; otherwise the name is looked up as a
        // drawable in this package.
        if (imageName != null) {
            drawableId = context.getResources().getIdentifier(imageName, "drawable", context.getPackageName());
            mBitmap = BitmapFactory.decodeResource(context.getResources(), drawableId);
        }
        return mBitmap;
    }

    //通过Id 获取Image
    private String getImageId(int id, String url) {
        String imageid = null;
        // Checks run in this order, so -1 wins over the URL tests and the cloud URL wins over the
        // index lookup. url must be non-null whenever id is not -1. Example: id 1 with any other
        // URL returns field 2 of entry 1, "picture_big".
        if (id == ADD_ITEM_ID) {
            imageid = "add_ntp_item";
        } else if (url.equals("http://cloud.example/lx/")){
            imageid = "lixian";
        } else if (id < strFixItems.length) {
            imageid = strFixItems[id].split(",")[2];
        } else if (url.equals("search_small_search")) {
            imageid = "search_small_search";
        }
        return imageid;
    }

    public static Bitmap getColorBitmap(String text, int colorType, int width, int cornerRadius, int textSize) {
        int backgroundColor;
        Context context = ContextUtils.getApplicationContext();
        // Only the remainder by 7 matters. colorType 9 gives 2 and 0xff385AAF, while 0, multiples
        // of 7 and negative values fall to the default colour.
        switch (colorType % 7) {
            case 1: backgroundColor = 0xff297DCF; break;
            case 2: backgroundColor = 0xff385AAF; break;
            case 3: backgroundColor = 0xff654FB5; break;
            case 4: backgroundColor = 0xff32B169; break;
            case 5: backgroundColor = 0xffE5A94D; break;
            case 6: backgroundColor = 0xffE86139; break;
            case 7: backgroundColor = 0xffDA363A; break;
            case 8: backgroundColor = 0xff9EBD51; break;
            default: backgroundColor = 0xff4EB3BF;break;
        }
        // Zero or negative arguments select defaults of 50 dp size, 3 dp corner radius and 16 sp
        // text, converted to pixels for this device.
        int size = width > 0 ? width : DensityUtil.dip2px(context, 50.0f);
        int cornerRadiusSize = cornerRadius > 0 ? cornerRadius : DensityUtil.dip2px(context, 3.0f);
        int textSizeValue = textSize > 0 ? textSize : DensityUtil.sp2px(context, 16.0f);
        RoundedIconGenerator generator = new RoundedIconGenerator(size, size, cornerRadiusSize, backgroundColor, textSizeValue);
        return generator.generateIconForText(text, 2, false);
    }

}
