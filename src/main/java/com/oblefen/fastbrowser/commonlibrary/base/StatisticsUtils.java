/*
 * Sends analytics calls to the TCAgent SDK and defines the string event IDs, page names and labels
 * passed to it. The page and event methods get their context from BaseApplication.getAppContext()
 * on each call, so callers pass none. The wrappers further down only forward to the onTD* methods;
 * the one exception is the int overload of addStatisticsEvent, which adds a label chosen by page
 * position. Each string is forwarded as given, and nothing checks whether it is meant as an event
 * ID or as a label.
 */
package com.oblefen.fastbrowser.commonlibrary.base;

import android.content.Context;

import com.tendcloud.tenddata.TCAgent;
import com.tendcloud.tenddata.TDAccount;

import java.util.Map;

public class StatisticsUtils {

    //泛频道的分类说明
    public static final String channel_HOTEL = "hotel";//酒店
    public static final String channel_HEALTHCLUB = "healthClub";//健身
    public static final String channel_GAME = "game"; //电竞
    public static final String channel_RESTAURANT = "restaurant"; //餐饮

    //访问页面
    public static final String _114Home = "114Home";//启动APP时
    public static final String signinPage = "signinPage";
    public static final String searchPage = "searchPage";
    public static final String settingPage = "settingPage";
    public static final String notificationPage = "notificationPage";
    public static final String aboutPage = "aboutPage";
    public static final String multiTabPage = "multiTabPage";
    public static final String signupPage = "signupPage";
    public static final String clearDataPage = "clearDataPage";
    public static final String browserTagPage = "browserTagPage";
    public static final String browseCurrently = "browseCurrently";
    public static final String historyBookmark = "historyBookmark";
    public static final String bookmark = "bookmark";
    public static final String searchEnginePage = "searchEnginePage";
    public static final String scanPage = "scanPage";
    public static final String putQuestionPage = "putQuestionPage";
    public static final String myAuthorPage = "myAuthorPage";
    //生活号统计
    public static final String noteList = "noteList";
    public static final String _noteList = "noteList";

    /**
     * In this note group, every value equals its field name, so an ID seen in reports maps
     * straight back to its constant.
     */
    public static final String goNoteList = "goNoteList";

    public static final String noteItemClick = "noteItemClick";

    public static final String homeNoteItem = "homeNoteItem";

    public static final String addNote = "addNote";

    public static final String noteDetail = "noteDetail";

    public static final String noteEdit = "noteEdit";

    public static final String newNoteSave = "newNoteSave";

    public static final String newNoteBack = "newNoteBack";

    public static final String newNoteRedo = "newNoteRedo";

    public static final String editNoteSave = "editNoteSave";

    public static final String editNoteBack = "editNoteBack";

    public static final String editNoteRedo = "editNoteRedo";

    public static final String noteDelete = "noteDelete";

    public static final String noteDeleteConfirm = "noteDeleteConfirm";

    public static final String noteDeleteCancel = "noteDeleteCancel";

    //安卓统计
    public static final String homeScan = "homeScan";

    public static final String homeSearch = "homeSearch";

    public static final String localCity = "localCity";

    public static final String localHome = "localHome";

    public static final String localShopDetail = "localShopDetail";

    public static final String userCenter = "userCenter";

    public static final String myProfile = "myProfile";

    public static final String myTab = "myTab";

    public static final String changeUsername = "changeUsername";

    public static final String changePassword = "changePassword";

    public static final String userCenterHome = "userCenterHome";

    public static final String myInstruction = "myInstruction";

    public static final String myCollection = "myCollection";

    public static final String retrievePassword = "retrievePassword";

    public static final String clickCalendar = "clickCalendar";

    public static final String clickWeather = "clickWeather";

    /**
     * Four distinct IDs that differ only in the trailing digit, so each is counted separately.
     */
    public static final String searchInputCommon1 = "searchInputCommon1";

    public static final String searchInputCommon2 = "searchInputCommon2";

    public static final String searchInputCommon3 = "searchInputCommon3";

    public static final String searchInputCommon4 = "searchInputCommon4";

    public static final String searchWordClick = "searchWordClick";

    public static final String clearSearchContent = "clearSearchContent";

    public static final String rightTopFont = "rightTopFont";

    public static final String rightTopCopy = "rightTopCopy";

    public static final String rightTopShare = "rightTopShare";

    public static final String rightTopShareSuccess = "rightTopShareSuccess";

    public static final String rightTopFeedBack = "rightTopFeedBack";
    /**
     * rightTopFunction and the three function* IDs that follow are separate strings, so each
     * button press counts as its own event rather than as a label on a shared ID.
     */
    public static final String rightTopFunction = "rightTopFunction";

    public static final String functionSetting = "functionSetting";
    public static final String functionShare = "functionShare";
    public static final String functionRefresh = "functionRefresh";
    public static final String searchTool = "searchTool";

    // 书签与历史记录
    public static final String addBookmark = "addBookmark";
    public static final String addCategory = "addCategory";
    public static final String clearHistory = "clearHistory";
    public static final String clearRecent = "clearRecent";
    public static final String deleteRecent = "deleteRecent";
    public static final String download = "download";

    public static final String topScrollAdClick = "topScrollAdClick";//顶部活动滚动导流入口统计

    public static final String retrievePasswordControl = "retrievePasswordControl";//忘记密码输入帐号,相当于点击帐号输入框

    public static final String signupPasswordControl = "signupPasswordControl";

    public static final String verifyPhoneNumber = "verifyPhoneNumber";

    public static final String getSmsCode = "getSmsCode";

    public static final String signupButton = "signupButton";

    public static final String searchKeyboardGo = "searchKeyboardGo";

    public static final String shareSearchResult = "shareSearchResult";

    public static final String downloadManage = "downloadManage";

    public static final String pageShot = "pageShot";

    public static final String closeAll = "closeAll";

    public static final String homeMultiTab = "homeMultiTab";

    public static final String clickCloseTabPage = "clickCloseTabPage";
    public static final String slideCloseTabPage = "slideCloseTabPage";

    /**
     * Opening and closing this mode use separate IDs rather than one ID with a label, so each
     * direction is counted on its own.
     */
    public static final String openNonTraceMode = "openNonTraceMode"; // 打开无痕模式

    public static final String closeNonTraceMode = "closeNonTraceMode"; // 关闭无痕模式

    public static final String clickToTabPage = "clickToTabPage"; //点击进入标签页
    public static final String outMultiTab = "outMultiTab"; //退出标签
    public static final String addTabPage = "addTabPage";  //新建标签页

    public static final String loginButton = "loginButton";  //登录绑定页面点击登录

    public static final String switchAccount = "switchAccount";  //登录绑定页面点击切换账号

    public static final String bind115Account = "bind115Account";  //登录绑定页面点击绑定115账号

    public static final String signinWechat = "signinWechat";  //登录绑定页面点击绑定微信

    /**
     * Three IDs that differ only in the final digit, 1 to 3.
     */
    public static final String exCategoryLevel1 = "exCategoryLevel1";
    public static final String exCategoryLevel2 = "exCategoryLevel2";
    public static final String exCategoryLevel3 = "exCategoryLevel3";

    // 点击各种浏览发现页面打开浏览器统计
    // 经验发现页面
    public static final String experienceHome = "experienceHome";
    public static final String experienceRecommend = "experienceRecommend";
    public static final String experienceCategoryList = "experienceCategoryList";
    public static final String experienceCategoryDetail = "experienceCategoryDetail";
    // 说明书发现页面
    public static final String instructionHome = "instructionHome";
    public static final String instructionDetail = "instructionDetail";
    // 工具发现页面
    public static final String toolCategory = "toolCategory";
    public static final String toolCategoryClick = "toolCategoryClick";
    public static final String toolClick = "toolClick";
    public static final String toolShare = "toolShare";
    public static final String toolDetail = "toolDetail";
    // 搜索页面
    public static final String searchTabClick = "searchTabClick";// 点击综合，经验，说明书，工具这些选项卡
    public static final String searchExperience = "searchExperience";
    public static final String searchExperienceClick = "searchExperienceClick";
    public static final String searchExperienceMore = "searchExperienceMore"; // 经验更多入口被点
    public static final String searchInstruction = "searchInstruction";
    public static final String searchInstructionClick = "searchInstructionClick";
    public static final String searchInstructionMore = "searchInstructionMore"; // 说明书-更多入口被点击
    public static final String searchTagPage = "searchTagPage"; // 搜索框页面
    public static final String searchToolClick = "searchToolClick";
    public static final String searchToolMore = "searchToolMore";
    public static final String searchResult = "searchResult"; // 搜索结果
    public static final String searchOutWebClick = "searchOutWebClick";//点击广告进入外部网址
    public static final String searchHistoryItemClick = "searchHistoryItemClick";//搜索历史条目点击
    public static final String searchResultCancel = "searchResultCancel";//搜索结果页面点击右边取消
    public static final String searchHomeCancel = "searchHomeCancel";//搜索首页点击右边取消
    public static final String searchOutCick = "searchOutCick";//搜索历史之外的搜索结果点击
    public static final String scrollToExperience = "scrollToExperience";//顶部tab顶部"经验"入口
    public static final String scrollToInstruction = "scrollToInstruction";//顶部tab顶部"说明书"入口
    public static final String clickToExperience = "clickToExperience";//底部tab底部"经验"入口
    public static final String clickToInstruction = "clickToInstruction";//底部tab底部"说明书"入口
    public static final String clickToHome = "clickToHome";//底部tab"启动首页"入口
    public static final String scrollToHome = "scrollToHome";//顶部tab"启动首页"入口
    public static final String scrollToLocal = "scrollToLocal";//顶部tab"启动本地"入口
    public static final String recommendClick = "recommendClick"; // 更多搜索
    public static final String clickExperienceScrollAd = "clickExperienceScrollAd"; // 点击经验滚动导流
    public static final String switchTopScrollAd="switchTopScrollAd";//滑动顶部的滚动广告
    /**
     * Several of these IDs are described as first-time events, but this class holds no logic to
     * detect a first occurrence; the caller decides when to send them.
     */
    public static final String experienceUseful = "experienceUseful"; // 第一次进入经验页面统计
    public static final String experienceCollection = "experienceCollection";//第一次收藏经验
    public static final String experienceShare= "experienceShare";//第一次分享经验
    public static final String instructionUseful = "instructionUseful"; // 第一次进入说明书页面统计
    public static final String instructionCollection = "instructionCollection";//第一次收藏说明书
    public static final String instructionShare= "instructionShare";//第一次分享说明书
    public static final String signin115 = "signin115"; //115word登录统计

    /**
     * These two share a comment but carry different values.
     */
    public static final String insCategoryLevel1 = "insCategoryLevel1"; // 说明书分类页一级、二级页
    public static final String insCategoryLevel2 = "insCategoryLevel2"; // 说明书分类页一级、二级页
    public static final String insCategoryShowAll = "insCategoryShowAll"; // 说明书分类页，城市分类列表
    public static final String insCategoryHide = "insCategoryHide";

    // 发现首页进入的`我的提问`、`我要提问`点击进入页面的统计
    public static final String myQuestion = "myQuestion"; // 我的提问
    public static final String putQuestion = "putQuestion"; // 我要提问

    //发现通知页点击统计
    public static final String instruction = "instruction"; // 说明书
    public static final String instructionCollect = "instructionCollect";
    public static final String instructionDeleteClick = "instructionDeleteClick";
    public static final String instructionLongPress = "instructionLongPress";
    public static final String instructionClickAll = "instructionClickAll"; //说明书tab页面有数据
    public static final String instructionClickAllEmpty = "instructionClickAllEmpty"; //说明书tab页面空数据
    public static final String instructionClickItem = "instructionClickItem"; //说明书回答的某条数据

    /**
     * _experience and _home equal the labels that the int overload produces for position 0 and for
     * the default case, so they can serve as labels as well as IDs.
     */
    public static final String _experience = "experience"; // 经验

    public static final String _instruction = "instruction";
    public static final String editClick = "editClick"; //点击小铅笔统计，更多tab页面
    public static final String moreToolClick = "moreToolClick"; //更多页面工具统计
    public static final String addToolClick = "addToolClick"; //添加tab页面工具统计

    public static final String _home = "home";
    /**
     * _homeEmpty is not one of the labels that overload produces.
     */
    public static final String _homeEmpty = "homeEmpty";

    public static final String _collection = "collection";

    public static final String _item = "item";

    public static final String experienceCollect = "experienceCollect";//经验收藏
    public static final String experienceTop = "experienceTop";  //经验置顶

    public static final String noLoginExperienceItem = "noLoginExperienceItem";  //游客登陆状态下，第一条流失入口点击统计
    public static final String experienceToolFunction ="experienceToolFunction";//经验工具栏中功能按钮
    public static final String instructionToolFunction ="instructionToolFunction";//说明书工具栏功能按钮
    /**
     * The browserTool* IDs each name one bottom-bar button, so every button has its own count.
     */
    public static final String browserToolFunction ="browserToolFunction"; // 底部功能按钮
    public static final String browserToolMultiTab ="browserToolMultiTab";// 多标签
    public static final String browserToolUser ="browserToolUser";// 用户中心
    public static final String browserToolHome ="browserToolHome";// 跳转首页
    public static final String browserToolRefresh ="browserToolRefresh";//底部刷新
    public static final String experienceDetail ="experienceDetail";//经验中的详情统计

    /**
     * Register and login forward their arguments unchanged to TCAgent and take no context, unlike
     * the page and event methods below.
     */
    public static final void onRegister(String accountId, TDAccount.AccountType type, String name) {
        TCAgent.onRegister(accountId, type, name);
    }

    public static final void onLogin(String accountId, TDAccount.AccountType type, String name) {
        TCAgent.onLogin(accountId, type, name);
    }

    /**
     * The context is fetched from BaseApplication.getAppContext() on every call, not cached here.
     */
    public static void onTDPageStart(String pageName) {
        TCAgent.onPageStart(BaseApplication.getAppContext(), pageName);
    }

    public static void onTDPageEnd(String pageName) {
        TCAgent.onPageEnd(BaseApplication.getAppContext(), pageName);
    }

    /**
     * The single-argument form sends the event with no label.
     */
    public static void onTDEvent(String eventId) {
        TCAgent.onEvent(BaseApplication.getAppContext(), eventId);
    }

    public static void onTDEvent(String eventId, String eventLabel) {
        TCAgent.onEvent(BaseApplication.getAppContext(), eventId, eventLabel);
    }

    /**
     * The three-argument form adds a string-to-string map of extra parameters, handed to TCAgent
     * as given.
     */
    public static void onTDEvent(String eventId, String eventLabel, Map<String, String> params) {
        TCAgent.onEvent(BaseApplication.getAppContext(), eventId, eventLabel, params);
    }

    /**
     * toEvent and the two-string addStatisticsEvent are aliases of the onTDEvent overloads that
     * take the same arguments.
     */
    public static void toEvent(String eventId) {
        onTDEvent(eventId);
    }

    public static void addStatisticsEvent(String eventId, String eventLabel) {
        onTDEvent(eventId, eventLabel);
    }

    // 按页面位置映射事件标签：0 经验，2 说明书，3 本地，其余为首页
    public static void addStatisticsEvent(int position, String eventId) {
        String label = "home";
        switch (position) {
            case 0:
                label = "experience";
                break;
            case 2:
                label = "instruction";
                break;
            case 3:
                label = "local";
                break;
            default:
                break;
        }
        onTDEvent(eventId, label);
    }

    /**
     * onPageStart and onPageEnd are plain aliases of onTDPageStart and onTDPageEnd.
     */
    public static void onPageStart(String pageName) {
        onTDPageStart(pageName);
    }

    public static void onPageEnd(String pageName) {
        onTDPageEnd(pageName);
    }

    public static void umengOnEvent(Context context, String eventId) {
    }
}
