/*
 * Hosts the browser's home screen and its open tabs as fragments that share one container. Index 0
 * of fragments is the HomeFragment, later indices are HomeBottomMoreTabFragment tabs, and
 * mPagePosition picks which one showFragment reveals. Each tab also has an entry in a list kept by
 * DataUtils, with title, icon and a saved screenshot key; screenshots() refreshes that entry and
 * closePageFragment trims it together with the fragment. Bottom-bar clicks, EventBus messages and
 * results from the tab-list activity add, switch and remove tabs. A presenter checks for app
 * updates once data is initialised.
 */
package com.oblefen.fastbrowser.homelibrary;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.umeng.socialize.UMShareAPI;
import com.oblefen.fastbrowser.commonlibrary.base.BaseActivity;
import com.oblefen.fastbrowser.commonlibrary.base.BaseApplication;
import com.oblefen.fastbrowser.commonlibrary.base.Constants;
import com.oblefen.fastbrowser.commonlibrary.base.UrlConfig;
import com.oblefen.fastbrowser.commonlibrary.base.account.AccountHelper;
import com.oblefen.fastbrowser.commonlibrary.bean.MessageEvent;
import com.oblefen.fastbrowser.commonlibrary.presenter.BasePresenter;
import com.oblefen.fastbrowser.commonlibrary.utils.CommonHelper;
import com.oblefen.fastbrowser.commonlibrary.utils.UIHelper;
import com.oblefen.fastbrowser.commonlibrary.utils.YcScreenCaptureUtils;
import com.oblefen.fastbrowser.homelibrary.adapter.YyslBasePresenter;
import com.oblefen.fastbrowser.homelibrary.bean.HomeBottomMoreTabEchelonBean;
import com.oblefen.fastbrowser.homelibrary.bean.HomeMoreTabListBean;
import com.oblefen.fastbrowser.homelibrary.fragment.HomeBottomMoreTabFragment;
import com.oblefen.fastbrowser.homelibrary.fragment.HomeFragment;
import com.oblefen.fastbrowser.homelibrary.ui.HomeBottomMoreTabListActivity;
import com.oblefen.fastbrowser.homelibrary.utils.DataUtils;
import com.oblefen.fastbrowser.homelibrary.view.AttachView;
import com.oblefen.fastbrowser.widget.utils.DialogUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@Route(path = "/homelibrary/home")
public class HomeActivity extends BaseActivity
        implements View.OnClickListener {
    /**
     * Filled by ARouter.getInstance().inject in initView; initData reads its "type" value and
     * skips the check when it is null.
     */
    @Autowired(name = "bundle")
    public Bundle bundle;
    // 通过@Autowired 注解，标注成员变量
    //必须提供可访问的 非 private 修饰的修饰符、也不可以是 static 修饰的类变量;
    private TextView mTvAppBottomTab;
    private LinearLayout mLlHome;
    private ImageView mIvAppBottomBackLeft, mIvAppBottomBackRight;
    private MessageEvent messageEvent = new MessageEvent();
    /**
     * A fragment's index here is the tab position kept in mPagePosition and exchanged with the
     * tab-list screen; deleting one shifts every later index down by one.
     */
    private ArrayList<Fragment> fragments = new ArrayList<>();

    /**
     * 0 means the home page; the back, forward and home buttons branch on this.
     */
    private int mPagePosition = 0;
    /**
     * The trailing space matters: screenshots marks an entry as the home page only when the title
     * equals "首页 " exactly.
     */
    private String tabTitle = "首页 ";
    private String mTabUrl;
    /**
     * Lets onResume schedule the first screenshot only once.
     */
    private boolean isOneShow = true;
    private long exitTime = 0;
    /**
     * While true, or while the stored tab list is empty, screenshots appends a new entry; once it
     * is false, screenshots overwrites the entry at mPagePosition. The first append sets it false,
     * and getSearchData sets it from the incoming Intent.
     */
    public static boolean ScreenCapture = true;

    private List<HomeBottomMoreTabEchelonBean> mHomeBottomMoreTabEchelonBeans;

    private Intent mIntent;
    private HomeFragment mHomeFragment;
    private int type;
    //  日更新
    private YyslBasePresenter mYyslBasePresenter;

    /**
     * Set by the button-state methods: when true, the right button opens the download manager
     * instead of moving the tab forward.
     */
    private boolean rightToFileManager = false;
    /**
     * Set by updateBottomBackState: when true, the left button opens the MyIntegrate URL instead
     * of going back in the tab.
     */
    private boolean LeftToMyIntegrate = false;
    private HomeMoreTabListBean mHomeMoreTabListBean;

    @Override
    protected int initLayoutInflater() {
        return R.layout.activity_home;
    }

    /**
     * Sets up the bottom bar, adds the HomeFragment as tab 0 and creates the update presenter.
     * checkVersionInfo dereferences that presenter, so this must run before initData.
     */
    @Override
    public void initView() {
        EventBus.getDefault().register(this);
        // 注入ARouter
        ARouter.getInstance().inject(this);
        RelativeLayout rl_app_bottom_tab = (RelativeLayout) findViewById(R.id.rl_app_bottom_tab);
        rl_app_bottom_tab.setOnClickListener(this);
        mLlHome = (LinearLayout) findViewById(R.id.ll_home);       // 截屏布局
        mIvAppBottomBackLeft = (ImageView) findViewById(R.id.iv_app_bottom_back_left);
        mIvAppBottomBackLeft.setOnClickListener(this);
        mIvAppBottomBackRight = (ImageView) findViewById(R.id.iv_app_bottom_back_right);
        mIvAppBottomBackRight.setOnClickListener(this);
        ImageView ib_app_bottom_home = (ImageView) findViewById(R.id.ib_app_bottom_home);  // 跳转首页
        ib_app_bottom_home.setOnClickListener(this);
        ImageView mIvAppBottomMore = (ImageView) findViewById(R.id.iv_app_bottom_more);
        mIvAppBottomMore.setOnClickListener(this);
        mTvAppBottomTab = (TextView) findViewById(R.id.tv_app_bottom_tab);

        mHomeFragment = new HomeFragment();
        fragments.add(mHomeFragment);  //首页
        showFragment(mPagePosition);

        // false/false is home mode: the right button shows the download icon and the left shows
        // the integral icon.
        updateBottomForwardState(false);
        updateBottomBackState(false);

        //  日更新
        mYyslBasePresenter = new YyslBasePresenter(HomeActivity.this);
        mYyslBasePresenter.onCreate();
        mYyslBasePresenter.attachView(mYyslBaseListener);
    }

    /**
     * Uses one transaction. The fragment at position is added to fl_home the first time and shown
     * afterwards; every other added fragment is hidden. Fragments never shown stay unattached, and
     * a position outside the list hides everything.
     */
    public void showFragment(int position) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        for (int i = 0; i < fragments.size(); i++) {
            Fragment fragment = fragments.get(i);
            if (i == position) {
                if (fragment.isAdded()) {
                    transaction.show(fragment);
                } else {
                    transaction.add(R.id.fl_home, fragment);
                }
            } else {
                if (fragment.isAdded()) {
                    transaction.hide(fragment);
                }
            }
        }
        transaction.commit();
    }

    /* 指定删除*/
    public void deletFragment(int position) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.remove(fragments.get(position));
        fragments.remove(position);
        transaction.commit();
    }

    /* 删除全部页面 */
    public void deletAllFragment() {
        // Walks from the end so each removal leaves the unvisited lower indices in place. Index 0
        // is skipped, so the HomeFragment stays; with 3 fragments it deletes index 2, then index
        // 1.
        for (int i = fragments.size() - 1; i >= 0; i--) {
            if (i != 0) {
                deletFragment(i);
            }
        }
    }

    @Override
    public void initData() {
        //    日更新检查更新
        checkVersionInfo();
        // type 1 leads to the check-in page when logged in, or to the login screen with code 13.
        if (bundle != null) {
            type = bundle.getInt("type");
            if (type == 1) {
                if (AccountHelper.get().isYlmfLogin()) {
                    UIHelper.launchARouter("/mylibrary/my_check_in_activity");
                } else {
                    UIHelper.launchLogin(13);
                }
            }
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // Saves a screenshot of the current page first, so the tab list shows an up-to-date
        // thumbnail; onActivityResult handles the reply under request code 100.
        if (id == R.id.rl_app_bottom_tab) {  //  标签页
            if (mPagePosition == 0) {
                tabTitle = "首页 ";
            }
            screenshots(true);
            mIntent = new Intent(HomeActivity.this, HomeBottomMoreTabListActivity.class);
            mIntent.putExtra("tag", "Home");        //  首页HomeActivity还是HomeOtherActivity
            mIntent.putExtra("pagePosition", mPagePosition);
            startActivityForResult(mIntent, 100);
            overridePendingTransition(0, 0);
        } else if (id == R.id.iv_app_bottom_back_left) { //  返回
            // True only in home mode, where this button opens the MyIntegrate page with code 0x01.
            if (LeftToMyIntegrate) {
                UIHelper.start(HomeActivity.this, UrlConfig.getMyIntegrateUrl(), 0x01, false, 0);
                return;
            }
            // On a tab this tells the tab fragment to go back; on the home page it has no effect
            // here.
            backHomePage();
        } else if (id == R.id.iv_app_bottom_back_right) { //  前进
            if (rightToFileManager) {
                UIHelper.launchARouter("/file_manager/download_manager_activity");
                return;
            }
            // Asks the current tab fragment to go forward; on the home page nothing happens.
            if (mPagePosition != 0 && fragments != null) {
                ((HomeBottomMoreTabFragment) fragments.get(mPagePosition)).fromeHomeDataToGo(new Bundle());
            }
        } else if (id == R.id.ib_app_bottom_home) {   //  主页
            // From a tab, this refreshes the tab's screenshot (screenshots always returns true),
            // then switches to home and resets the buttons. On the home page it moves the
            // HomeFragment pager instead.
            if (mPagePosition != 0) {
                if (screenshots(false)) {
                    tabTitle = "首页 ";
                    mPagePosition = 0;
                    updateBottomForwardState(false);
                    updateBottomBackState(false);
                    showFragment(mPagePosition);
                }
            } else {
                isToHomePage();
            }
        } else if (id == R.id.iv_app_bottom_more) {   //  更多
            Constants.full_page_screenshot = "from_home";
            String url = null;
            String title = null;
            boolean to_home = true;
            // A tab passes its url and title with to_home false; the home page passes nulls with
            // to_home true.
            if (mPagePosition != 0 && fragments != null) {
                Bundle bundle = ((HomeBottomMoreTabFragment) fragments.get(mPagePosition)).getArguments();
                url = bundle.getString("url");
                bundle.getInt("pagePosition");
                title = bundle.getString("WebViewTitle");
                to_home = false;
            }
            UIHelper.launchMyARouter(to_home, url, title, -1, mPagePosition);
            overridePendingTransition(0, 0);
        }
    }

    /**
     * Moves the HomeFragment pager to item 1 unless it is already there.
     */
    private void isToHomePage() {
        if (mHomeFragment != null) {
            if (mHomeFragment.getCurrentPagePosition() != 1) {
                mHomeFragment.setCurrentItem(1);
            }
        }
    }

    // 回到标签首页
    private boolean backHomePage() {
        if (mPagePosition != 0 && fragments != null) {
            ((HomeBottomMoreTabFragment) fragments.get(mPagePosition)).fromeHomeDataToBack(new Bundle());
            return false;
        }
        return true;
    }

    /**
     * 标签页截屏
     */
    private boolean screenshots(boolean isTab) {
        Bitmap bitmap = YcScreenCaptureUtils.loadBitmapFromView(mLlHome);
        HomeBottomMoreTabEchelonBean bean = new HomeBottomMoreTabEchelonBean();
        bean.setTitle(tabTitle);
        bean.setIcon(mTabUrl);
        bean.setHomePage("首页 ".equals(tabTitle));
        mHomeBottomMoreTabEchelonBeans = DataUtils.getInstance().getHomeMoreTabList();
        if (mHomeBottomMoreTabEchelonBeans.size() > 0 && !ScreenCapture) {
            String tempPosition = mHomeBottomMoreTabEchelonBeans.get(mPagePosition).getBmImage();    //  更新
            saveMoreTabBitmap(tempPosition, true, bitmap, bean);
            mHomeBottomMoreTabEchelonBeans.set(mPagePosition, bean);
        } else {    //  添加
            ScreenCapture = false;
            saveMoreTabBitmap(String.valueOf(System.currentTimeMillis()), false, bitmap, bean);
            mHomeBottomMoreTabEchelonBeans.add(bean);
        }
        DataUtils.getInstance().setHomeMoreTabList(mHomeBottomMoreTabEchelonBeans);
        return true;
    }

    /**
     * The old bitmap under this key is removed before saving only when replacing; the bean keeps
     * the key so the image can be found again.
     */
    public void saveMoreTabBitmap(String tempPosition, boolean isRemove, Bitmap bitmap, HomeBottomMoreTabEchelonBean bean) {
        if (isRemove) {
            DataUtils.getInstance().removeBitmap(tempPosition);
        }
        DataUtils.getInstance().saveBitmap(tempPosition, bitmap);
        bean.setBmImage(tempPosition);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent messageEvent) {
        if (messageEvent.getTag().equals("appBottom") || "removeTabPage".equals(messageEvent.getTag())) {
            resetTheNumberLabels(messageEvent.getAppBottomNumber());
            if ("removeTabPage".equals(messageEvent.getTag())) {
                Map map = messageEvent.getMap();
                int removePosition = (int) map.get("removePosition");
                mPagePosition = removePosition - 1; // pagePosition - 1
                showFragment(mPagePosition);
                deletFragment(removePosition);
            }
        } else if ("removeAllTabPageShowHomePage".equals(messageEvent.getTag())) {
            // Closing all tabs leaves only the home page, so the count is shown as 1.
            resetTheNumberLabels(1);
            mPagePosition = 0;
            showFragment(0);
            deletAllFragment();
        } else if ("historyRecord".equals(messageEvent.getTag()) || "my_book_mark".equals(messageEvent.getTag())
                || "SHOW_HOME_WEB_VIEW".equals(messageEvent.getTag())) {
        } else if ("updateMoreTabTitle".equals(messageEvent.getTag())) {
            // Changes title and icon on the in-memory entry at pagePosition.
            Bundle data = messageEvent.getBundle();
            String title = data.getString("tabTitle");
            int pagePosition = data.getInt("pagePosition");
            String url = data.getString("url");

            mHomeBottomMoreTabEchelonBeans.get(pagePosition).setTitle(title);
            mHomeBottomMoreTabEchelonBeans.get(pagePosition).setIcon(url);
        } else if ("isShowHomePage".equals(messageEvent.getTag())) {
            isToHomePage();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The first screenshot is posted 100 ms later rather than taken at once; isOneShow limits
        // it to the first resume.
        if (isOneShow) {
            Handler mHandler = new Handler();
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    screenshots(false);
                }
            }, 100);
            isOneShow = false;
        }
        // 添加推送 token
        BaseApplication.getInstance().setUMPushDeviceToken(1);
    }

    /**
     * Writes nothing to outState and skips super, so no instance state is saved here.
     */
    @Override
    @SuppressLint("MissingSuperCall")
    protected void onSaveInstanceState(Bundle outState) {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Stored tab entries and their screenshots are cleared whenever the activity is destroyed.
        DataUtils.getInstance().removeHomeMoreTabListAll();     //  清空保存到本地的标签的数据及本地保存的图片
    }

    @Override
    public void finish() {
        super.finish();
        //关闭Activity的进入和退出的动画
        overridePendingTransition(0, 0);
    }

    @Override
    public void onBackPressed() {   //  点击手机返回键
        if (this instanceof HomeActivity) {
            // On a tab, the back key steps back inside the tab. On home, two presses within 2000
            // ms exit: a press at t+1500 ms after the toast finishes, while one at t+2500 ms shows
            // the toast again and restarts the timer.
            if (backHomePage()) {
                // 连续两次退出应用
                if (System.currentTimeMillis() - exitTime > 2000) {
                    Toast.makeText(getApplicationContext(), "再按一次退出程序", Toast.LENGTH_SHORT).show();
                    exitTime = System.currentTimeMillis();
                } else {
                    DataUtils.getInstance().removeHomeMoreTabListAll();     //  清空保存到本地的标签的数据及本地保存的图片
                    finish();
                }
            } else {
                return;
            }
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is passed to UMShareAPI first, whatever its request code.
        UMShareAPI.get(HomeActivity.this).onActivityResult(requestCode, resultCode, data);
        if (null != data) {
            // "toPage" switches to an existing tab at "position" (-1 if the extra is missing); any
            // other tag opens a new tab through getSearchData. Position 0 puts the buttons in home
            // mode, any other position in tab mode.
            if (requestCode == 100 && resultCode == RESULT_OK) {
                if ("toPage".equals(data.getStringExtra("tag"))) {     //  跳转页面
                    mPagePosition = data.getIntExtra("position", -1);
                    mTabUrl = data.getStringExtra("url");
                    tabTitle = data.getStringExtra("tabTitle");
                    showFragment(mPagePosition);
                    if (mPagePosition == 0) {
                        updateBottomForwardState(false);
                        updateBottomBackState(false);
                    } else {
                        updateBottomBackState(true);
                        updateBottomForwardState(true);
                    }
                } else {        // 新建标签
                    getSearchData(data);
                }
            } else if (requestCode == 103 && resultCode == RESULT_OK) {
                // Request 103 opens the returned "result" string in the browser activity.
                String resultUrl = data.getStringExtra("result");
                UIHelper.startBrowserActivity(HomeActivity.this, resultUrl);
            }
        }
        // 文件选择结果交给当前标签页处理
        if (requestCode == Constants.FILECHOOSER_RESULTCODE_FOR_ANDROID_5) {
            if (fragments != null) {
                ((HomeBottomMoreTabFragment) fragments.get(mPagePosition)).uploadCallback(requestCode, resultCode, data);
            }
        }
    }

    /**
     * Reads the new tab's settings from the Intent and builds its arguments. It appends the
     * fragment, shows it, switches the buttons to tab mode and takes a screenshot, which appends
     * or replaces an entry depending on ScreenCapture.
     */
    private void getSearchData(@NonNull Intent data) {
        ScreenCapture = data.getBooleanExtra("ScreenCapture", false);
        tabTitle = data.getStringExtra("tabTitle");
        mPagePosition = data.getIntExtra("pagePosition", 0);
        mTabUrl = data.getStringExtra("url");
        String searchContent = data.getStringExtra("searchContent");
        Bundle bundle = new Bundle();
        bundle.putString("searchContent", searchContent);

        /** 新建标签页加载WebView所需的参数 */
        bundle.putString("url", mTabUrl);
        bundle.putInt("pagePosition", mPagePosition);
        bundle.putString("tabTitle", tabTitle);
        // A URL beginning with "http:" or "https:" is used as the page title; any other value
        // falls back to tabTitle.
        bundle.putString("WebViewTitle", ((mTabUrl.startsWith("http:") || mTabUrl.startsWith("https:")) ? mTabUrl : tabTitle));

        /** 标签页截屏标志 */
        bundle.putBoolean("ScreenCapture", ScreenCapture);
        createFragments(bundle);
        showFragment(mPagePosition);
        updateBottomForwardState(true);
        updateBottomBackState(true);
        screenshots(false);
    }

    /**
     * 创建新的标签页
     *
     * @param bundle
     */
    private void createFragments(Bundle bundle) {
        try {
            if (fragments != null) {
                HomeBottomMoreTabFragment fragment = HomeBottomMoreTabFragment.newInstance();
                fragment.setArguments(bundle);
                if (fragment != null) {
                    fragments.add(fragment);
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * 接收首页到标签的搜索
     *
     * @param data 上一个页面带过来的值
     */
    public void getFromHomeFragment(Intent data) {
        getSearchData(data);
    }

    /**
     * 关闭标签页
     */
    public void closePageFragment() {
        int pageSize = mHomeBottomMoreTabEchelonBeans.size() - 1;
        if (mPagePosition != pageSize) {
            showFragment(pageSize);
        } else {
            showFragment(pageSize - 1);
        }

        deletFragment(mPagePosition);
        mHomeBottomMoreTabEchelonBeans.remove(mPagePosition);      ///  移除指定页面
        DataUtils.getInstance().setHomeMoreTabList(mHomeBottomMoreTabEchelonBeans);
        mPagePosition = pageSize -1;  //  切换到最后一个标签页
        if (mPagePosition == 0) {
            updateBottomForwardState(false);
            updateBottomBackState(false);
        }
        resetTheNumberLabels(mHomeBottomMoreTabEchelonBeans.size());
    }

    /**
     * 更新标签页上的数量
     *
     * @param pageSize 当前有多少标签页数量
     */
    private void resetTheNumberLabels(int pageSize) {
        // A count of 0 or below is shown as 1.
        mTvAppBottomTab.setText(Integer.toString(pageSize <= 0 ? 1 : pageSize));
    }

    /**
     * 启用或禁用页面激活状态---前进
     */
    public void updateBottomForwardState(boolean isModel) {
        if (mIvAppBottomBackRight == null) {
            return;
        }
        rightToFileManager = !isModel;
        mIvAppBottomBackRight.setEnabled(true);
        mIvAppBottomBackRight.setImageResource(isModel ? R.drawable.bottom_menu_forward : R.drawable.icon_home_download);
    }

    /**
     * 更多标签页---启用或禁用页面激活状态---前进
     */
    public void updateMoreTabBottomForwardState(boolean isModel) {
        if (mIvAppBottomBackRight == null) {
            return;
        }
        rightToFileManager = !isModel;
        mIvAppBottomBackRight.setEnabled(isModel);
        mIvAppBottomBackRight.setImageResource(isModel ? R.drawable.bottom_menu_forward : R.drawable.bottom_menu_forward_disable);
    }

    /**
     * 启用或禁用页面激活状态---后退
     */
    public void updateBottomBackState(boolean isModel) {
        if (mIvAppBottomBackLeft == null) {
            return;
        }
        LeftToMyIntegrate = !isModel;
        mIvAppBottomBackLeft.setImageResource(isModel ? R.drawable.bottom_menu_back : R.drawable.icon_home_integral);
    }

    /**
     * 日更新
     */
    private void checkVersionInfo() {
        mYyslBasePresenter.checkVersionInfo(CommonHelper.get().getVersionInfoUrl());
    }

    /**
     * The update dialog appears only when CommonHelper reports a newer version and the stored
     * "update_notify" flag is true; errors are only logged.
     */
    private AttachView<String> mYyslBaseListener = new AttachView<String>() {
        @Override
        public void onSuccess(String o) {
            boolean updata = CommonHelper.get().onGetVersionInfoIsUpdata(HomeActivity.this, o);
            if (updata && AccountHelper.getSP().getBoolean("update_notify")) {
                DialogUtils.updateDownloadDialog(HomeActivity.this, AccountHelper.getSP().getString("downloadAppUrl"),
                        updata, AccountHelper.getSP().getString("remote_version"));
            }
        }

        @Override
        public void onError(@NonNull String e) {
            Log.e("UPDATE_REQUEST_TAG", "Error:" + e);
        }
    };

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }
}
