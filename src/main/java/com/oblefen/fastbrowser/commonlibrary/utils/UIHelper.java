/*
 * Starts screens by static calls, either with an explicit Intent to an Activity class the caller
 * supplies or through ARouter paths, and attaches extras under the key constants declared here.
 * Every browser-bound URL ends in the five-argument startBrowserActivity. That method decorates
 * the URL through CommonsUtils and picks a tab type with getTabType. It then navigates plainly, or
 * for a result when requestCode is not -1. Receiving screens must read extras with the same keys,
 * so renaming a constant or a literal key changes what they receive. No state is kept between
 * calls.
 */
package com.oblefen.fastbrowser.commonlibrary.utils;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.launcher.ARouter;
import com.yc.yclibrary.YcStringUtils;
import com.oblefen.fastbrowser.commonlibrary.service.SplashService;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class UIHelper {
    /**
     * Extra keys for the large-picture route used by launchARouterShowLargePicActivity.
     */
    public static final String CUR_INDEX = "cur_index";//当前角标
    public static final String CUR_URL = "cur_url";//当前url
    public static final String URL_LIST = "url_list";//url集合

    /**
     * Keys for the group id and title, shared by the routed and the explicit-class
     * startYyslExperDetailActivity so both targets read the same extras.
     */
    public static final String GROUP_ID = "group_id";//经验分组组件
    public static final String GROUP_TITLE = "group_title";

    /**
     * Keys used by startExperienceCateListActivity for the category id and title.
     */
    public static final String CATE_ID = "cate_id";//经验分类组件
    public static final String CATE_TITLE = "cate_title";

    /**
     * Sent by startFilterInstructionAc_v36 together with HINT_TEXT.
     */
    public static final String INSTRUCTION_CID = "cid"; //说明分类Id

    /**
     * Keys under which the four-argument launch(Context, String, String, Class) passes mobile and
     * password.
     */
    public static final String ACCOUNT_MOBILE = "account_mobile";//用户账号信息
    public static final String ACCOUNT_PASSWORD = "account_password";//用户密码信息

    public static final String HINT_TEXT = "hint_text";

    /**
     * Shared by startActivity(Context, String, int, Class) and launchARouterTagSelectAc, so both
     * paths deliver tags and type under identical keys.
     */
    public static final String EXTRA_INIT_TAGS = "TagSelectAc.initTags";
    public static final String EXTRA_INIT_TYPE = "TagSelectAc.initType";

    /**
     * Private and used only by launchCitySelect, so a receiving screen has to repeat this literal
     * key.
     */
    private static final String CUR_CITY = "cur_city";

    public static  void startAddNoteActivity(Context context, String url,String title){
    }

    public static void startMemoDescActivity(Context context,String p_id){
    }
    public static void startShowNotesActivity(Context context){
    }

    /**
     * 启动说明显示品牌活动
     *
     * @param context
     * @param Bc
     */
    public static void startInstructionsShowBrandActivity(Context context, Class<?> Bc) {
        launch(context, Bc);
        LogUtils.d("启动说明显示品牌活动");
    }

    public static void startUserInfoActivity(Context context) {
    }

    /**
     * 跳转经验集列表页面
     *
     * @param context
     * @param Bc
     */
    public static void startExperiencesShowSetActivity(Context context, Class<?> Bc) {
        launch(context, Bc);
        LogUtils.d("跳转经验集列表页面");
    }

    public static void startYyslExperDetailActivity(int group_id, String group_title) {
        // navigation() with no argument lets ARouter supply the context, so this variant needs no
        // Context from the caller.
        ARouter.getInstance().build("/experience/exper_detail").withInt(GROUP_ID, group_id).withString(GROUP_TITLE, group_title).navigation();
        LogUtils.d("组件跳转,经验详细活动");
    }


    public static void startYyslExperDetailActivity(Context context, int group_id, String group_title, Class<?> Bc) {
        // This explicit-class variant puts the same two extras as the routed one, so a screen can
        // be reached either way.
        Intent intent = new Intent(context, Bc);
        intent.putExtra(GROUP_ID, group_id);
        intent.putExtra(GROUP_TITLE, group_title);
        context.startActivity(intent);
        LogUtils.d("经验详细活动");
    }

    public static void startExperienceActivity(Context context){
    }

    /**
     * 跳转经验分类列表
     *
     * @param context
     * @param cateId
     * @param cateTitle
     */
    public static void startExperienceCateListActivity(Context context, int cateId, String cateTitle, Class<?> cLass) {
        Intent it = new Intent(context, cLass);
        it.putExtra(CATE_ID, cateId);
        it.putExtra(CATE_TITLE, cateTitle);
        context.startActivity(it);
        LogUtils.d("经验美食列表活动");
    }

    public static void startActivityWithBundle(Context context, Class<?> Bc, Bundle bundle_extra) {
        Intent intent = new Intent(context, Bc);
        // The whole bundle travels nested under one key, so the receiver must unwrap
        // start_ac_parms_bundle instead of reading its entries from the intent directly.
        intent.putExtra("start_ac_parms_bundle", bundle_extra);
        context.startActivity(intent);
    }

    public static void startWeatherWeb(Context context, String url) {
        // Type -3 is not -1, so getTabType leaves it unchanged and the browser route receives -3.
        startBrowserActivity(context, "http://h5.portal.example/browser/weather/index.html", -3);
    }

    public static void startCalendarWeb(Context context, String url) {
        // A null or empty url falls back to a fixed calendar page, which start then routes like
        // any other browser URL.
        if (TextUtils.isEmpty(url)) url = "http://m.tool.portal.example/calendar.html";
        start(context, url, 1, false, 0);
    }

    /**
     * 开启服务
     *
     * @param context
     */
    public static void startSplashService(Context context) {
        Intent intent = new Intent();
        // Explicit class target, so only SplashService receives this start request.
        intent.setClass(context, SplashService.class);
        context.startService(intent);
    }

    /**
     * v36过滤跳转
     *
     * @param context
     * @param Bc
     * @param posExtra
     * @param split
     */
    public static void startFilterInstructionAc_v36(Context context, String posExtra, String split, Class<?> Bc) {
        // posExtra goes out under HINT_TEXT and split under the cid key.
        Intent intent = new Intent();
        intent.setClass(context, Bc);
        intent.putExtra(HINT_TEXT, posExtra);
        intent.putExtra(INSTRUCTION_CID, split);
        context.startActivity(intent);
    }

    /**
     * 判断是否由CustomTabActivity处理
     */
    public static boolean shouldHandleByCustomtabActivity(String url) {
        // Null is rejected first because indexOf on null would throw. A URL qualifies only when it
        // lacks the browseropenlink marker and contains one of six j, s or t detail paths on the
        // two portal hosts. A detail URL that also carries the marker returns false.
        if (url == null) return false;
        return (url.indexOf("ylmf.browseropenlink") == -1
                && (url.indexOf("portal.example/j/detail") != -1
                || url.indexOf("portal-alt.example/j/detail") != -1
                || url.indexOf("portal-alt.example/s/detail") != -1
                || url.indexOf("portal-alt.example/t/detail") != -1
                || url.indexOf("portal.example/s/detail") != -1
                || url.indexOf("portal.example/t/detail") != -1));
    }

    /**
     * 当前url是否由CustomTabActivity处理如果是直接处理，否则返回false
     *
     * @return
     */
    public static boolean canHandleByCustomTabActivity(Context context, String url) {

        // When it qualifies, the URL is opened right away through start, so callers only open it
        // themselves on false.
        if (shouldHandleByCustomtabActivity(url)) {
            start(context, url, 1, true, 0);
            return true;
        }
        return false;
    }

    public static void start(Context context, String url, int type, boolean useCustomTabService, int requestCode) {
        // The four-argument overload takes this int as the tab type, so start(ctx, u, 1, true, 0)
        // opens u with title u, tab type 0 and a plain navigation. type and useCustomTabService do
        // not reach the route.
        startBrowserActivity(context, url, url, requestCode);
    }

    /**
     * An empty title makes the decorated URL the title, and type -1 lets getTabType infer the tab.
     */
    public static void startBrowserActivity(Context context, String url) {
        startBrowserActivity(context, url, "", -1);
    }

    public static void startBrowserActivity(Context context, String url, int type) {
        startBrowserActivity(context, url, "", type);
    }

    public static void startBrowserActivity(Context context, String url, String title) {
        startBrowserActivity(context, url, title, -1);
    }

    public static void startBrowserActivity(Context context, String url, String title, int type) {
        startBrowserActivity(context, url, title, type, -1);
    }


    public static void startBrowserActivity(Context context, String url, String title, int type, int requestCode) {

        // The route receives the decorated URL, while getTabType below inspects the caller's
        // original url.
        String getUrl = CommonsUtils.addAccountInfoAndLocationUrl(url);

        int type1 = getTabType(url, type);

        // An empty title falls back to the decorated URL, so the browser screen gets some title.
        Postcard postcard = ARouter.getInstance().build("/widget/browser")
                .withString("url", getUrl)
                .withString("WebViewTitle", YcStringUtils.isEmpty(title) ? getUrl : title)
                .withInt("type", type1);

        // -1 means no result is wanted. Any other code navigates for a result, which casts context
        // to Activity, and a null context then skips navigation entirely.
        if (requestCode == -1) {
            postcard.navigation();
        } else {
            //startActivityForResult
        if (context!=null)
            postcard.navigation((Activity)context, requestCode);
        }

        }

    public static void startDownload(Context context, String url, int tId, int type) {

        String getUrl = CommonsUtils.addAccountInfoAndLocationUrl(url);
        // Always navigates for result with code 1001, so context must be an Activity. The
        // decorated URL doubles as the title, and type is sent as given, without getTabType.
        ARouter.getInstance().build("/widget/browser")
                .withString("url", getUrl)
                .withString("WebViewTitle", getUrl)
                .withInt("type", type)
                .withInt("tId", tId)
                .navigation((Activity) context, 1001);
    }

    /**
     * Only -1 asks for inference: a URL containing .com/j/detail gives 1 and .com/s/detail gives
     * 2. Anything else stays -1, and explicit types pass through. For example, type -1 with a path
     * ending /s/detail?id=5 returns 2. url must be non-null when type is -1.
     */
    public static int getTabType(String url, int type) {
        if (type == -1) {
            if (url.indexOf(".com/j/detail") != -1) {
                type = 1;
            } else if (url.indexOf(".com/s/detail") != -1) {
                type = 2;
            }
        }

        return type;
    }

    /**
     * 启动主页更多表 BrowserActivity
     *
     * @param context
     * @param title
     * @param url
     * @param type
     */
    public static void startHomeMoreTab(Context context, String title, String url, int type) {
        startBrowserActivity(context, url, title, type);
    }

    public static void start(Context context, List toolList, Class<?> Bc) {
        // A null or empty list launches nothing. Otherwise the list is stored as Serializable, so
        // its implementation must be serializable or the cast throws.
        if (toolList != null && toolList.size() > 0) {
            Intent intent = new Intent(context, Bc);
            intent.putExtra("allToolList", (Serializable) toolList);
            context.startActivity(intent);
        }
    }


    /**
     * 判断是否由原生Activity处理
     */
    public static boolean canHandleByNative(Context context, String url) {
        return false;
    }

    /**
     * 在浏览页打开url
     */
    public static void openUrlInNewTab(Activity activity, String url, ComponentName comp) {
        // Goes through the two-argument startBrowserActivity, so the title is the decorated URL
        // and the tab type is inferred.
        startBrowserActivity(activity, url);
        LogUtils.d("开启  ChromeTabbedActivity");
    }

    /**
     * 在浏览页打开url
     */
    public static void openUrlReuseUrlMatchTabElseNewTab(Activity activity, String url, ComponentName comp) {
        // Same path as openUrlInNewTab; only the log message differs.
        startBrowserActivity(activity, url);
        LogUtils.d("打开Url重用Url匹配标签页，否则新标签页");
    }

    /**
     * @param context
     * @param tagsStr
     * @param type
     */
    public static void startActivity(Context context, String tagsStr, int type, Class<?> Bc) {
        Intent intent = new Intent(context, Bc);
        // Same keys as launchARouterTagSelectAc, so the explicit-class and routed tag screens read
        // identical extras.
        intent.putExtra(EXTRA_INIT_TAGS, tagsStr);
        intent.putExtra(EXTRA_INIT_TYPE, type);
        context.startActivity(intent);
    }

    public static void launchARouterTagSelectAc(String tagsStr, int type) {
        ARouter.getInstance().build("/homelibrary/tag_select_ac")
                .withString(EXTRA_INIT_TAGS, tagsStr)
                .withInt(EXTRA_INIT_TYPE, type)
                .navigation();
    }

    public static void launch(Context context, Class<?> Bc) {
        Intent intent = new Intent(context, Bc);
        context.startActivity(intent);
    }

    public static void launch(Context context, Bundle bundle, Class<?> Bc) {
        Intent intent = new Intent(context, Bc);
        if (bundle != null) {
            // Null bundles are left out rather than stored, so the receiver must cope with a
            // missing bundle extra.
            intent.putExtra("bundle", bundle);
        }
        context.startActivity(intent);
    }

    public static void launchForResult(Activity context, int requestCode, Bundle bundle, Class<?> Bc) {
        Intent intent = new Intent(context, Bc);
        if (bundle != null) {
            intent.putExtra("bundle", bundle);
        }
        // The result returns to context's onActivityResult under requestCode.
        context.startActivityForResult(intent, requestCode);
    }

    /**
     * 获取验证码页面复用Bc
     *
     * @param context
     * @param Bc
     * @param type
     */
    public static void launchGetVerCode(Context context, Class<?> Bc, int type) {
        Intent intent = new Intent(context, Bc);
        // The caller's type tells the shared verification-code screen which flow it serves.
        intent.putExtra("type", type);
        context.startActivity(intent);
    }

    public static void launchGetVerCode(Context context, Class<?> Bc, int type, String old_data1, String old_data2) {
        Intent intent = new Intent(context, Bc);
        intent.putExtra("type", type);
        // The previous phone number and code travel under fixed literal keys that the receiver
        // must match.
        intent.putExtra("old_phonenum", old_data1);
        intent.putExtra("old_etcode", old_data2);
        context.startActivity(intent);
    }

    /*
     * 启动ARouter模块
     * */
    public static void launchARouter(String url) {
        // Delegates with a null bundle, which the overload below skips attaching.
        launchARouter(url, null);
    }

    public static void launchARouter(String url, Bundle bundle) {
        Postcard postcard = ARouter.getInstance().build(url);
        if (bundle != null) {
            // The bundle is nested under the key bundle, matching what launch(Context, Bundle,
            // Class) uses for explicit intents.
            postcard.withBundle("bundle", bundle);
        }
        postcard.navigation();
    }

    public static void launchARouter(Activity mCurContext, int requestCode, String url, Bundle bundle) {
        Postcard postcard = ARouter.getInstance().build(url);
        if (bundle != null) {
            postcard.withBundle("bundle", bundle);
        }
        // Navigates for a result, so mCurContext receives the reply under requestCode.
        postcard.navigation(mCurContext, requestCode);
    }

    /**
     * 大图预览组件
     *
     * @param currentIndex
     * @param currentUrl
     * @param imgUrls
     */
    public static void launchARouterShowLargePicActivity(int currentIndex, String currentUrl, ArrayList<String> imgUrls) {
        ARouter.getInstance().build("/widget/showLarge_pic_activity")
                .withInt(CUR_INDEX, currentIndex)
                .withString(CUR_URL, currentUrl)
                .withStringArrayList(URL_LIST, imgUrls)
                .navigation();
    }

    public static void launchMyARouter(boolean isHome, String url, String webViewTitle, int type) {
        // Defaults page to -1 and bundle to null before calling the full overload.
        launchMyARouter(isHome, url, webViewTitle, type, -1, null);
    }

    public static void launchMyARouter(boolean isHome, String url, String webViewTitle, int type, int page) {
        launchMyARouter(isHome, url, webViewTitle, type, page, null);
    }

    public static void launchMyARouter(boolean isHome, String url, String webViewTitle, int type, Bundle bundle) {
        launchMyARouter(isHome, url, webViewTitle, type, -1, bundle);
    }

    public static void launchMyARouter(boolean isHome, String url, String webViewTitle, int type, int page, Bundle bundle) {
        // type is sent under the tId key, and the bundle is attached even when null, unlike
        // launchARouter, which skips a null bundle.
        ARouter.getInstance().build("/mylibrary/my")
                .withBoolean("isHome", isHome)
                .withString("url", url)
                .withInt("tId", type)
                .withInt("page", page)
                .withString("WebViewTitle", webViewTitle)
                .withBundle("bundle", bundle)
                .navigation();
    }

    /*
     * 跳转底部更多
     * */
    public static void launch(Context mCurContext, int searchType, String webViewTitle) {
        // The value named webViewTitle is stored under url in the bundle, and launchARouter then
        // nests the whole bundle under the key bundle.
        Bundle bundle = new Bundle();
        bundle.putInt("searchType", searchType);
        bundle.putString("url", webViewTitle);
        UIHelper.launchARouter("/homelibrary/home_bottom_more_tab_search", bundle);
    }

    public static void launch(Context mCurContext, String phoneNum, Class<?> Bc) {
        Intent intent = new Intent(mCurContext, Bc);
        intent.putExtra("PhoneNum", phoneNum);
        mCurContext.startActivity(intent);
    }

    public static void launchCitySelect(Context context, String curDistricCity, Class<?> Bc) {
        Intent intent = new Intent(context, Bc);
        // CUR_CITY is private, so this method is the only place that writes it.
        intent.putExtra(CUR_CITY, curDistricCity);
        context.startActivity(intent);
    }

    public static void launch(Context mCurContext, int loginType) {
        launchLogin(loginType);
    }

    public static void launchLogin(int loginType) {
        // The login type reaches the login route inside the nested bundle, not as a top-level
        // extra.
        Bundle bundle = new Bundle();
        bundle.putInt("YyslLoginType", loginType);
        UIHelper.launchARouter("/mylibrary/my_login", bundle);
    }

    public static void launch(Context mCurContext, String mobile, String password, Class<?> Bc) {
        Intent intent = new Intent(mCurContext, Bc);
        intent.putExtra(ACCOUNT_MOBILE, mobile);
        intent.putExtra(ACCOUNT_PASSWORD, password);
        mCurContext.startActivity(intent);
    }

    public static void launchForResult(Activity mCurContext, int postaStart, Class<?> Bc) {
        Intent new_intent = new Intent(mCurContext, Bc);
        // No extras are sent; postaStart acts only as the request code for the result.
        mCurContext.startActivityForResult(new_intent, postaStart);
    }

    /**
     * @param context
     * @param pan
     * @param Bc
     */
    public static void startToolsEditActivity(Context context, List pan, Class<?> Bc) {
        // Goes through start(Context, List, Class), so a null or empty list opens nothing, yet the
        // log line still prints.
        start(context, pan, Bc);
        LogUtils.d("启动工具编辑活动");
    }
}
