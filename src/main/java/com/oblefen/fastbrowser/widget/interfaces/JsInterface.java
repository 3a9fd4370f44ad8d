/*
 * Bridges a web page's JavaScript to the app: each annotated method can be called from the page.
 * Most calls become either an EventBus message posted through CommonHelper or a screen launch
 * through UIHelper. setPageInfo parses the page's JSON into instance fields that persist between
 * calls and posts the collected values for the favorite icon. getUserInfoString returns account
 * details as JSON, choosing token-based or device-based identity by login state.
 */
package com.oblefen.fastbrowser.widget.interfaces;

import android.os.Bundle;
import android.util.Log;
import android.webkit.JavascriptInterface;

import com.google.gson.Gson;
import com.yc.yclibrary.YcStringUtils;
import com.oblefen.fastbrowser.commonlibrary.base.BaseApplication;
import com.oblefen.fastbrowser.commonlibrary.base.account.AccountHelper;
import com.oblefen.fastbrowser.commonlibrary.base.account.model.Account;
import com.oblefen.fastbrowser.commonlibrary.utils.CommonHelper;
import com.oblefen.fastbrowser.commonlibrary.utils.CommonsUtils;
import com.oblefen.fastbrowser.commonlibrary.utils.LocationMgr;
import com.oblefen.fastbrowser.commonlibrary.utils.LogUtils;
import com.oblefen.fastbrowser.commonlibrary.utils.NetworkUtil;
import com.oblefen.fastbrowser.commonlibrary.utils.SystemUtil;
import com.oblefen.fastbrowser.commonlibrary.utils.UIHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Holds per-page state written by setPageInfo, so one instance reflects the most recent page info
 * it parsed.
 */
public class JsInterface {

    /**
     * setPageInfo resets t_id, t_type, t_cat_id, t_useful_num, t_is_fav and t_title on every
     * parse; t_ukey and t_is_useful keep their previous values when the JSON omits them.
     */
    private int t_id;
    private int t_type;
    private int t_cat_id;
    private int t_useful_num;

    private boolean t_is_fav;
    private boolean t_is_useful;
    private String t_ukey;
    private String t_title;
    /**
     * setPageInfo only ever sets this to true, when the page reports type 0.
     */
    public boolean t_article_unexist = false;//文章是否不存在


    @JavascriptInterface
    public void shareAdvertisementUrl(String title, String url, String picPath) {
        // All three arguments must be non-null, otherwise nothing is posted.
        if (title!=null&&url!=null&&picPath!=null){
            Map<String, String> data = new HashMap<>();
            data.put("url",url);
            data.put("title",title);
            data.put("picPath", picPath);
            // Posts the map with keys url, title and picPath under the "js_umeng_share" event.
            CommonHelper.get().sendEventBusMessage("js_umeng_share", data);
        }
    }

    /**
     * 这个js_Interface当前的user_info信息
     *
     * @return Json字符串
     */
    @JavascriptInterface
    public String getUserInfoString() {

        String ver = CommonsUtils.getVersionName(BaseApplication.getAppContext());
        String loc = LocationMgr.instance().getLocInfoForAd();
        String os = "ANDROID";
        Account account;
        // A logged-in user is identified by token, authkey and the push device token prefixed
        // "android-"; otherwise the four-argument Account uses the device unique id prefixed
        // "client-".
        if (AccountHelper.get().isYlmfLogin()) {
            //先看是否登陆了账户
            String user = AccountHelper.get().getToken();
            String user_id = AccountHelper.get().getAuthkey();

            String uuid = "android-" + BaseApplication.getInstance().getUMPushDeviceToken();
            account = new Account(user, user_id, os, loc, ver, uuid);
        } else {
            //再看是否获取到了设备唯一码
            String uuid = "client-" + SystemUtil.getUniqueId(BaseApplication.getAppContext());
            account = new Account(os, loc, ver, uuid);
        }

        String userInfoString = "";
        // A serialization failure returns an empty string to the page instead of throwing across
        // the bridge.
        try {
            userInfoString = new Gson().toJson(account);
        } catch (Exception e) {
            e.printStackTrace();
            userInfoString = "";
        }
        return userInfoString;
    }

    /**
     * 引导用户登录
     */
    @JavascriptInterface
    public void handle114laClientLogin() {
        // Opens the login route only when no user is logged in; otherwise the call does nothing.
        if (!AccountHelper.get().isYlmfLogin()) {
            UIHelper.launchARouter("/mylibrary/my_login");
        }
    }

    /**
     * 标签栏搜索
     *
     * @param tag
     * @param type
     */
    @JavascriptInterface
    public void tagsSearch(String tag, int type) {
        UIHelper.launchARouterTagSelectAc(tag,type);
    }

    @JavascriptInterface
    public void openExpGroup(int gid) {

        // Passes the group id together with a fixed loading title for the detail screen.
        UIHelper.startYyslExperDetailActivity(gid,"加载中");

    }

    private String onFontChangeCallback;

    /**
     * 设置字体回调
     */
    @JavascriptInterface
    public void setFontCallback(String callback) {
        // Stores the callback name the page supplies; each call overwrites the previous one.
        onFontChangeCallback = callback;
    }

    private String fisrtBitmapUrl = ""; //针对收藏的时候取一张图片

    private int fontsize = 1;

    /**
     * 当前js的字体大小尺寸
     *
     * @return 返回取出的字体大小
     */
    @JavascriptInterface
    public int getCurFontSize() {
        // Returns the stored size, which starts at 1.
        return fontsize;
    }

    /**
     * 获取当前网络状态
     * 网络类型为0时返回0,否则返回1
     */
    @JavascriptInterface
    public int getCurNetworkState() {
        int netState = NetworkUtil.getNetworkType(BaseApplication.getAppContext());
        // An unknown network type is returned as the NETWORK_UNKNOWN constant itself, and every
        // other type collapses to 1.
        if (netState == NetworkUtil.NETWORK_UNKNOWN) {
            return netState;
        } else {
            return 1;
        }
    }

    /**
     * 当前页面设置当前页面信息
     *
     * @param args
     */
    @JavascriptInterface
    public void setPageInfo(String args) {
        Log.d("HISTORYAC",args);
        try {
            JSONObject jsonObject = new JSONObject(args);
            // Resets before parsing so keys missing from this page don't carry values over from
            // the previous one.
            t_id = 0;
            t_type = 0;
            t_cat_id = 0;
            t_useful_num = 0;
            t_is_fav = false;
            t_title = null;
            if (jsonObject.has("id")) {
                t_id = jsonObject.getInt("id");
            }
            if (jsonObject.has("type")) {
                t_type = jsonObject.getInt("type");
                // Type 0 sets t_article_unexist and returns before any event is posted;
                // fisrtBitmapUrl keeps its old value in that case.
                if (t_type == 0){
                    //t_type为0的时候没有确定状态,防止出现不必要的数据请求
                    t_article_unexist = true;
                    return;
                }
            }

            if (jsonObject.has("ukey")) {
                t_ukey = jsonObject.getString("ukey");
            }

            if (jsonObject.has("cat_id")) {
                t_cat_id = jsonObject.getInt("cat_id");
            }

            if (jsonObject.has("is_fav")) {
                // Any non-zero integer counts as true, so is_fav 2 gives true.
                t_is_fav = jsonObject.getInt("is_fav") != 0;
            }

            if (jsonObject.has("is_useful")) {
                t_is_useful = jsonObject.getInt("is_useful") != 0;
            }

            if (jsonObject.has("useful_num")) {
                t_useful_num = jsonObject.getInt("useful_num");
            }
            if (jsonObject.has("title")) {
                t_title = jsonObject.getString("title");
            }

            //搜索的文字介绍,认为这个是空值
            String t_summary = "";

            boolean hasPics = false;//是否具有图片
            String t_pics = "";
            fisrtBitmapUrl = "";
            if (jsonObject.has("pics")) {
                hasPics = true;
                //取第一张图
                String src_array_first = "";
                // Comparing the serialized array with "[]" skips empty arrays. A first element
                // that is not an object containing src makes org.json throw, and the outer catch
                // then drops the whole call with no event.
                if (!jsonObject.getJSONArray("pics").toString().equals("[]")) {
                    if (jsonObject.getJSONArray("pics").getJSONObject(0) != null){
                        if (jsonObject.getJSONArray("pics").getJSONObject(0).get("src")!=null){
                            src_array_first = jsonObject.getJSONArray("pics").getJSONObject(0).get("src").toString();
                            fisrtBitmapUrl = src_array_first;
                        }
                    }
                }

                // The whole pics array is passed on as JSON text, not as a parsed list.
                t_pics = jsonObject.getJSONArray("pics").toString();
                Log.d("HISTORYAC",t_pics);
            }

            //tags类数组类的json
            String t_tags = "";
            if (jsonObject.has("tags")) {
                JSONArray jsonArray = jsonObject.getJSONArray("tags");
                int j = 0;
                // Each tag is followed by a space, so ["a","b"] becomes "a b ".
                while (j != jsonArray.length()) {
                    t_tags += jsonArray.getString(j);
                    t_tags += " "; //多个中间用空格分开的方式
                    j++;
                }
            }

            //通过eventbus把页面信息传出去
            Map<String, Object> data = new HashMap<>();
            data.put("t_id", t_id);
            data.put("t_type", t_type);
            data.put("t_cat_id", t_cat_id);
            data.put("t_useful_num", t_useful_num);
            data.put("t_title", t_title);
            data.put("t_is_fav", t_is_fav);
            data.put("fisrtBitmapUrl", fisrtBitmapUrl);
            data.put("p_da", hasPics);
            data.put("p_summary", t_summary);  //考虑空的情况
            data.put("p_pics", t_pics); //考虑到空的情况
            data.put("p_tags", t_tags); //考虑到空的情况

            // Posts all collected values under "my_collection_is_collection".
            CommonHelper.get().sendEventBusMessage("my_collection_is_collection", data); //设置标题栏上的收藏图标
        } catch (Exception e) {
            // Any parse error is only printed, and no event is sent for that call.
            e.printStackTrace();
        }
    }

    @JavascriptInterface
    public void openPicBrowser(String args) {
        //加载全屏的图片信息
        LogUtils.json(args);
        try {
            JSONObject jsonObject = new JSONObject(args);
            JSONArray src_array = new JSONArray();
            // Both src and src_array must be present, otherwise nothing happens.
            if (jsonObject.has("src")) {
                String src = jsonObject.getString("src");
                if (jsonObject.has("src_array")) {
                    src_array = jsonObject.getJSONArray("src_array");
                    //获取到点击的当前图片的位置以及传递所有图片的List<String>
                    ArrayList<String> srcUrlList = new ArrayList<>();
                    int index = 0;
                    for (int z = 0; z < src_array.length(); z++) {
                        String s = src_array.getString(z);
                        if (s != null) {
                            srcUrlList.add(s);
                            // Keeps the last matching position; for src "b" in ["a","b","c"] index
                            // is 1, and with no match it stays 0.
                            if (s.equals(src)) {
                                index = z; //记录当前点击图片的位置
                            }
                        }
                    }
                    // Launches the viewer only for a non-empty src and at least one collected URL.
                    if (!YcStringUtils.isEmpty(src) && srcUrlList.size() != 0) {
                        UIHelper.launchARouterShowLargePicActivity(index, src, srcUrlList);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //展示页面的PDF图片
    @JavascriptInterface
    public void showPdfPictures(String args) {
        try {
            JSONObject jsonObject = new JSONObject(args);
            JSONArray src_array = new JSONArray();
            if (jsonObject.has("pdfUrlList")) {
                src_array = jsonObject.getJSONArray("pdfUrlList");
                List<String> srcUrlList = new ArrayList<>();
                for (int index = 0; index < src_array.length(); index++) {
                    String jsonObject1 = src_array.getJSONObject(index).getString("url");
                    if (jsonObject1 != null) {
                        srcUrlList.add(jsonObject1);
                    }
                }
                LogUtils.d("暂时不支持查看pdf图片");
            }
        } catch (Exception e) {

        }

    }

    @JavascriptInterface
    public void setFullScreen() {
        //暂时不设置全屏
        LogUtils.d("暂时不支持全屏模式");
    }

    @JavascriptInterface
    public void setShouldAutorotate(boolean can) {
        LogUtils.d("暂时不支持自动旋转");
    }

    /**
     * 特殊的界面需要跳转时
     */
    @JavascriptInterface
    public void pushWeb(String strType, int type) {

        // Types 1 and 2 pass true with the same type, type 3 passes false with 3, and any other
        // value, such as 5, passes false with 0.
        if (type == 1 || type == 2) {
            UIHelper.start(BaseApplication.getAppContext(), strType, 1, true, type);
        } else {
            if (type == 3) {
                UIHelper.start(BaseApplication.getAppContext(), strType, 1, false, 3);
            } else {
                UIHelper.start(BaseApplication.getAppContext(), strType, 1, false, 0);
            }
        }
        LogUtils.d("这是从js中pushWeb方法启动的");
    }

    /**
     * 界面在这里注册一个事件,然后启动menuDialg
     *
     * @param args
     */
    @JavascriptInterface
    public void showMoreMenu(String args) {
        try {
            Bundle mBundle = new Bundle();
            // The type entry identifies this bundle for whoever handles the "showBottomMoreMenu"
            // event.
            mBundle.putString("type", "showMoreMenu");
            JSONObject jsonObject = new JSONObject(args);
            // Only the flags present in the JSON are added, so absent options are missing from the
            // bundle; a non-integer value throws and nothing is posted.
            if (jsonObject.has("share")) mBundle.putInt("share", jsonObject.getInt("share"));
            if (jsonObject.has("copylink"))
                mBundle.putInt("copylink", jsonObject.getInt("copylink"));
            if (jsonObject.has("screenshots"))
                mBundle.putInt("screenshots", jsonObject.getInt("screenshots"));
            if (jsonObject.has("addBookmark"))
                mBundle.putInt("addBookmark", jsonObject.getInt("addBookmark"));
            if (jsonObject.has("showBookmark"))
                mBundle.putInt("showBookmark", jsonObject.getInt("showBookmark"));
            if (jsonObject.has("downInstructions"))
                mBundle.putInt("downInstructions", jsonObject.getInt("downInstructions"));
            //通过eventbus来对底部弹框的事件进行控制
            CommonHelper.get().sendEventBusMessage("showBottomMoreMenu", mBundle);
        } catch (Exception e) {

        }
    }

    @JavascriptInterface
    public void setToolbarVisibie(boolean enabled) {
        //暂未实现
    }


    /**
     * 网页提供的分享跳转
     */
    @JavascriptInterface
    public void shareRebet() {
        // Posts the "MyRebateShare" event without a payload; exceptions are swallowed silently.
        try {
            //通知进行返利分享
            CommonHelper.get().sendEventBusMessage("MyRebateShare");
        } catch (Exception e) {
        }
    }

    /**
     * 广告页面中调用的关闭方法
     */
    @JavascriptInterface
    public void homeadClose() {
        // Posts the "webClose" event without a payload and prints any exception.
        try {
            //通知关闭
            CommonHelper.get().sendEventBusMessage("webClose");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
