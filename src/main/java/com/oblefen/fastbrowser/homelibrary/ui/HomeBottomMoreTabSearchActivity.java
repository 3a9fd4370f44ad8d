/*
 * Runs a search screen whose text box drives four tabbed result fragments, shows a tag cloud of
 * past queries from a greenDAO table, and on submit builds a search URL, records it in history and
 * hands it back to the caller through setResult before finishing. initView binds the views and
 * loads the saved search engine from the "newtabitem" preferences. initData reads launch values
 * from extras, an ARouter bundle or a deep-link query, loads history and builds the fragments.
 * onResume writes any preset text into the box once. Each edit passes through setSearchContent,
 * which switches between the history panel and the result pager and pushes the keyword to the
 * selected tab; navigateUrl is the exit path.
 */
package com.oblefen.fastbrowser.homelibrary.ui;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.yc.yclibrary.YcLogUtils;
import com.yc.yclibrary.YcStringUtils;
import com.yc.yclibrary.YcTimeUtils;
import com.yc.yclibrary.YcUtils;
import com.oblefen.fastbrowser.commonlibrary.base.BaseActivity;
import com.oblefen.fastbrowser.commonlibrary.base.StatisticsUtils;
import com.oblefen.fastbrowser.commonlibrary.base.TabPagerAdapter;
import com.oblefen.fastbrowser.commonlibrary.base.UrlConfig;
import com.oblefen.fastbrowser.commonlibrary.bean.MessageEvent;
import com.oblefen.fastbrowser.commonlibrary.interfaces.OnSimpleClickListener;
import com.oblefen.fastbrowser.commonlibrary.presenter.BasePresenter;
import com.oblefen.fastbrowser.commonlibrary.utils.ActivityUtils;
import com.oblefen.fastbrowser.commonlibrary.utils.CommonHelper;
import com.oblefen.fastbrowser.commonlibrary.utils.CommonsUtils;
import com.oblefen.fastbrowser.commonlibrary.utils.UIHelper;
import com.oblefen.fastbrowser.commonlibrary.view.edittext.IButtomMargin;
import com.oblefen.fastbrowser.commonlibrary.view.edittext.UrlEditQuikBar;
import com.oblefen.fastbrowser.commonlibrary.view.edittext.YywSearchFragmentEdit;
import com.oblefen.fastbrowser.commonlibrary.view.tablayout.FlowTagLayout;
import com.oblefen.fastbrowser.commonlibrary.view.tablayout.SlidingTabLayout;
import com.oblefen.fastbrowser.commonlibrary.view.tablayout.listener.OnTabSelectListener;
import com.oblefen.fastbrowser.greendao.QueryHistory;
import com.oblefen.fastbrowser.greendao.QueryHistoryDao;
import com.oblefen.fastbrowser.greendao.helper.GreenDaoManager;
import com.oblefen.fastbrowser.homelibrary.R;
import com.oblefen.fastbrowser.homelibrary.fragment.search.SearchComprehensiveFragment;
import com.oblefen.fastbrowser.homelibrary.fragment.search.SearchMixFragment;
import com.oblefen.fastbrowser.homelibrary.ui.instruction.TagSelectAc;
import com.oblefen.fastbrowser.homelibrary.utils.DataUtils;
import com.oblefen.fastbrowser.homelibrary.utils.NewTabManager;
import com.oblefen.fastbrowser.widget.adapter.TagAdapter;
import com.oblefen.fastbrowser.widget.utils.DialogUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.greendao.query.Query;

@Route(path = "/homelibrary/home_bottom_more_tab_search")
public class HomeBottomMoreTabSearchActivity extends BaseActivity implements IButtomMargin, TextWatcher, View.OnClickListener {

    private static final String TAG = "YyslSearchActivity";

    private SlidingTabLayout mSlidingTabLayout;
    private ViewPager mViewPager;

    /**
     * mTitles and mFragments are filled in the same order, so index i of each belongs to tab i,
     * and the updateFragment methods map tabs 0 to 3 to fragments by that order.
     */
    private List<String> mTitles = new ArrayList<>();
    private List<Fragment> mFragments = new ArrayList<>();

    private YywSearchFragmentEdit et_search;
    private TextView tv_search_fragment_cancel;
    private UrlEditQuikBar bottom_quick_bar;
    private TextView mSearchEngineText;
    private ImageView mSearchEngineImg;

    private LinearLayout mHorEditEmptyPanel; // 搜索框终点隐藏显示
    private LinearLayout mEmptySearchResult; // 空结果外框
    private FlowTagLayout mTagHistory; // 搜索历史
    private View mTagTail; // 历史分割线
    private LinearLayout mGoBookmarkAndHistory; // 收藏夹和历史
    private ImageView mClearKey; // 清空搜索历史
    private ImageView mIvSearchEditTextClean; // 清除文本输入框

    private QueryHistoryDao mQueryHistoryDao;
    private Query<QueryHistory> mHistoryQuery;
    private TagAdapter<String> mTagAdapter;

    private Intent mIntent;
    private String mUrl;
    private LinearLayout mSearchEngine;
    private LinearLayout mSearchToolbar;
    private String mType;
    /**
     * Static, so it is shared by every instance; initView replaces it with the saved engine
     * prefix, and navigateUrl checks whether a built URL contains it to tell a keyword search from
     * a typed address.
     */
    private static String mEngineUrl_ = "http://www.baidu.com/s?from=1006749m&word=";
    /**
     * Static initial tab index, set in initData from the extras or the route bundle and read by
     * createFragment; it must fall within 0 to 3 to match a tab.
     */
    private static int searchType;
    private Map<String, Object> mMap;
    private int searchToolbarWidth;
    private SearchMixFragment mSearchMixExperienceFragment, mSearchMixInstructionFragment, mSearchMixToolFragment;
    private SearchComprehensiveFragment mSearchComprehensiveFragment;
    private SharedPreferences mSharedPreferences;
    /**
     * One event object reused across submissions; navigateUrl sets its count and tag before each
     * post.
     */
    private MessageEvent messageEvent = new MessageEvent();
    /**
     * Engine display name, used for the history title and the "keyword - engine" tab title;
     * initView overwrites the default with the saved title.
     */
    private String tabTitle = "百度";

    /**
     * Keeps onResume from reapplying the preset text when the screen resumes again, for example
     * after returning from another screen.
     */
    private boolean isOneOpen = true;

    /**
     * Filled by ARouter.inject in initView; stays null when the activity is started without a
     * routed bundle.
     */
    @Autowired(name = "bundle")
    public Bundle bundle;

    @Override
    protected int initLayoutInflater() {
        return R.layout.activity_home_bottom_more_tab_search;
    }

    @Override
    public void initView() {
        // Fills the @Autowired bundle field from the launch intent, so it has to run before bundle
        // is read.
        ARouter.getInstance().inject(this);

        mSlidingTabLayout = (SlidingTabLayout) findViewById(R.id.slidingTabLayout);
        mViewPager = (ViewPager) findViewById(R.id.viewpager);

        et_search = (YywSearchFragmentEdit) findViewById(R.id.et_searchFragment_text);
        tv_search_fragment_cancel = (TextView) findViewById(R.id.tv_search_fragment_cancel);
        mSearchEngineText = (TextView) findViewById(R.id.search_engine_text);
        mSearchEngineImg = (ImageView) findViewById(R.id.search_engine_img);
        bottom_quick_bar = (UrlEditQuikBar) findViewById(R.id.bottom_quick_bar);
        mSearchEngine = (LinearLayout) findViewById(R.id.search_engine);
        mSearchEngine.setOnClickListener(this);
        mSearchToolbar = (LinearLayout) findViewById(R.id.search_toolbar);

        // Binds the quick bar to the search box and registers this activity as its margin
        // callback; setButtomMargin does nothing here.
        bottom_quick_bar.BindUrlEditView(this, et_search, true);
        bottom_quick_bar.shouldButtomMargin(this);

        mSharedPreferences = getSharedPreferences("newtabitem", Context.MODE_PRIVATE);
        // Saved engine URL prefix, display title and icon position; with nothing saved they fall
        // back to the Baidu prefix, "百度" and position 0.
        mEngineUrl_ = mSharedPreferences.getString("url", "http://www.baidu.com/s?from=1006749m&word=");
        String title = mSharedPreferences.getString("title", "百度");
        tabTitle = title;
        int position = mSharedPreferences.getInt("search_position", 0);

        // Button label is "搜" plus the engine title, e.g. "搜百度".
        mSearchEngineText.setText("搜" + title);
        mSearchEngineImg.setImageBitmap(NewTabManager.getInstance().fetchItemImage(mEngineUrl_, title, position, this));

        mHorEditEmptyPanel = (LinearLayout) findViewById(R.id.edit_empty_panel);
        mTagTail = findViewById(R.id.tagHistory_tail);
        mGoBookmarkAndHistory = (LinearLayout) findViewById(R.id.llGoBookmarkAndHistory);
        mGoBookmarkAndHistory.setOnClickListener(this);

        mEmptySearchResult = (LinearLayout) findViewById(R.id.empty_search_result);
        mTagHistory = (FlowTagLayout) findViewById(R.id.tagHistory);
        mTagAdapter = new TagAdapter<String>(this);
        mTagHistory.setTagCheckedMode(0);
        mTagHistory.setAdapter(mTagAdapter);
        mClearKey = (ImageView) findViewById(R.id.clearKey);
        mIvSearchEditTextClean = (ImageView) findViewById(R.id.iv_search_edit_text_clean);
        mIvSearchEditTextClean.setOnClickListener(this);

    }

    /**
     * Builds the four pages once from initData; a second call would append duplicate titles and
     * fragments. An offscreen limit of 4 keeps the other three pages retained, so the fragment
     * fields stay in use, and the starting tab comes from searchType.
     */
    private void createFragment() {
        mTitles.add("综合");
        mTitles.add("经验");
        mTitles.add("说明书");
        mTitles.add("工具");

        mSearchComprehensiveFragment = SearchComprehensiveFragment.newInstance();
        mSearchMixExperienceFragment = SearchMixFragment.getExperienceInstance();
        mSearchMixInstructionFragment = SearchMixFragment.getInstructionInstance();
        mSearchMixToolFragment = SearchMixFragment.getToolInstance();

        mFragments.add(mSearchComprehensiveFragment);
        mFragments.add(mSearchMixExperienceFragment);
        mFragments.add(mSearchMixInstructionFragment);
        mFragments.add(mSearchMixToolFragment);
        TabPagerAdapter adapter = new TabPagerAdapter(getSupportFragmentManager(), mTitles, mFragments);
        mViewPager.setAdapter(adapter);
        mViewPager.setOffscreenPageLimit(4);
        mSlidingTabLayout.setViewPager(mViewPager);
        mSlidingTabLayout.setCurrentTab(searchType);
    }

    @Override
    public void initData() {
        mIntent = getIntent();
        // Launch extras: "tag" names the caller type that navigateUrl branches on, and "url" is
        // the text to preload into the box.
        mType = mIntent.getStringExtra("tag");
        searchType = mIntent.getIntExtra("searchType", 0);

        mUrl = mIntent.getStringExtra("url");

        mIntent.getStringExtra("searchContent");
        mQueryHistoryDao = GreenDaoManager.getDaoSession().getQueryHistoryDao();
        // Newest first by the CreatTime column; each list() call reruns the query, and
        // saveLatestSearchKey relies on this order to drop the last entry.
        mHistoryQuery = mQueryHistoryDao.queryBuilder().orderDesc(QueryHistoryDao.Properties.CreatTime).build();
        // Needs mHistoryQuery built on the line above.
        getLocalHistory();

        //arouter进入收索页
        if (bundle != null) {
            mType = bundle.getString("type");
            mUrl = bundle.getString("url");
            bundle.getString("WebViewTitle");
            searchType = bundle.getInt("searchType");
        }

        // Deep links are checked by the start of the whole query string: "tags=..." opens
        // TagSelectAc with the value and closes this screen, and "word=abc" preloads "abc",
        // closing if the value is empty. Queries starting any other way are ignored.
        if (mIntent.getData() != null) {
            Uri uri = mIntent.getData();
            if (uri != null) {
                String query = uri.getQuery();
                if (query != null && query.startsWith("tags=")) {
                    String stringExtra = uri.getQueryParameter("tags");
                    if (!YcStringUtils.isEmpty(stringExtra)) {
                        UIHelper.startActivity(HomeBottomMoreTabSearchActivity.this, stringExtra, 1, TagSelectAc.class);
                    }
                    finish();
                } else if (query != null && query.startsWith("word=")) {
                    mUrl = uri.getQueryParameter("word");
                    if (YcStringUtils.isEmpty(mUrl)) {
                        finish();
                    }
                }
            }
        }

        // Runs after searchType has its final value, since the starting tab is read from it.
        createFragment();
    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Setting the text fires onTextChanged, which already runs setSearchContent; the explicit
        // call that follows returns early because mEtSearchEmp already holds the same text.
        if (isOneOpen) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!YcStringUtils.isEmpty(mUrl)) {
                        et_search.setText(mUrl);
                        et_search.setSelection(et_search.getText().length());
                        setSearchContent();
                    }
                }
            }, 100);
            isOneOpen = false;
        }
    }

    @Override
    protected void initListener() {
        super.initListener();
        mSlidingTabLayout.setOnTabSelectListener(mTabSelectListener);
        mSlidingTabLayout.setSnapOnTabClick(true);
        mViewPager.addOnPageChangeListener(mPageChangeListener);
        tv_search_fragment_cancel.setOnClickListener(this);
        et_search.addTextChangedListener(this);// 搜索框字符改变

        /**
         * 键盘上的“前往”键触发搜索
         */
        et_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's Go action submits; returning false for other actions leaves
                // them to default handling.
                if (actionId == EditorInfo.IME_ACTION_GO) {
                    StatisticsUtils.toEvent("searchKeyboardGo");
                    navigateUrl(et_search.getText().toString());
                    return true;
                } else {
                    return false;
                }
            }
        });

        mTagHistory.setOnTagClickListener(new FlowTagLayout.OnTagClickListener() {
            @Override
            public void onItemClick(FlowTagLayout parent, View view, int position) {
                // Items are the strings getLocalHistory produced. A view tagged "url" is submitted
                // straight away, while any other item is put into the box, where the text watcher
                // shows results for it.
                String item = (String) mTagAdapter.getItem(position);
                StatisticsUtils.toEvent("searchHistoryItemClick");

                if (view.getTag() != null && view.getTag().equals("url")) {
                    navigateUrl(item);
                } else {
                    et_search.setText(item);
                    et_search.setSelection(et_search.getText().length());
                }
            }
        });

        mTagHistory.setOnTagChangeLineListener(new FlowTagLayout.OnTagChangeLineListener() {
            @Override
            public void OnItemChangeLine(int line) {
                // Line numbers are handled as 1-based here, since the child at line - 1 is taken;
                // an overflowing tag loses its right margin.
                TextView tv_tag = (TextView) ((LinearLayout) mTagHistory.getChildAt(line - 1)).findViewById(R.id.tv_tag);
                if (CommonHelper.isTextViewOverflow(tv_tag)) {
                    ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) tv_tag.getLayoutParams();
                    layoutParams.rightMargin = 0;
                    tv_tag.setLayoutParams(layoutParams);
                }
            }
        });


        /**
         * 清空搜索历史
         */
        mClearKey.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StatisticsUtils.toEvent("clearHistory");
                // Deletes every history row only after the dialog confirms, then refreshes the
                // panel, which hides it when nothing is left.
                DialogUtils.showDialog(HomeBottomMoreTabSearchActivity.this, "清空搜索记录？", new OnSimpleClickListener() {
                    @Override
                    public void onCallBack(Object t) {
                        GreenDaoManager.getDaoSession().getQueryHistoryDao().deleteAll();
                        getLocalHistory();
                    }
                });
            }
        });
    }

    /**
     * 更新fragment页面参数
     */
    private void updateFragment() {
        // Empty text is ignored, so the fragments keep their previous results; tab indexes outside
        // 0 to 3 are ignored too.
        String key = et_search.getText().toString();
        if (TextUtils.isEmpty(key))
            return;

        int currentTab = mSlidingTabLayout.getCurrentTab();
        if (currentTab == 0) {
            mSearchComprehensiveFragment.updateKeyChanged(key);
        } else if (currentTab == 1) {
            mSearchMixExperienceFragment.updateKeyChanged(key);
        } else if (currentTab == 2) {
            mSearchMixInstructionFragment.updateKeyChanged(key);
        } else if (currentTab == 3) {
            mSearchMixToolFragment.updateKeyChanged(key);
        }
    }

    /**
     * 更新fragment页面参数
     */
    private void updateFragment(int flag) {
        String key = et_search.getText().toString();
        if (TextUtils.isEmpty(key))
            return;

        // A position of 0 or more is used as given, e.g. flag 2 updates the instruction fragment,
        // while a negative flag falls back to the tab strip's current tab.
        int curTab = flag;
        if (curTab < 0)
            curTab = mSlidingTabLayout.getCurrentTab();

        if (curTab == 0) {
            mSearchComprehensiveFragment.updateKeyChanged(key);
        } else if (curTab == 1) {
            mSearchMixExperienceFragment.updateKeyChanged(key);
        } else if (curTab == 2) {
            mSearchMixInstructionFragment.updateKeyChanged(key);
        } else if (curTab == 3) {
            mSearchMixToolFragment.updateKeyChanged(key);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Every edit, including programmatic setText calls, goes through setSearchContent.
        setSearchContent();
    }

    /**
     * Last text processed by setSearchContent. It starts as null so the first call always runs,
     * and later calls with unchanged text do nothing.
     */
    private String mEtSearchEmp = null;

    private void setSearchContent() {
        String searchContent = et_search.getText().toString();
        if (mEtSearchEmp != null && mEtSearchEmp.equals(searchContent)) {
            return;
        }

        mEtSearchEmp = searchContent;

        // The clear button shows only while there is text.
        if (mEtSearchEmp != null && mEtSearchEmp.length() > 0) {
            if (mIvSearchEditTextClean.getVisibility() == View.GONE) {
                mIvSearchEditTextClean.setVisibility(View.VISIBLE);
            }
        } else {
            mIvSearchEditTextClean.setVisibility(View.GONE);
        }
        // Width taken off the toolbar width when sizing the tab strip for results.
        int cancelWidth = YcUtils.dip2px(100);

        // INVISIBLE keeps the pager's layout space while the history panel shows, and the strip
        // goes back to full width. History is reloaded so entries saved since the last load
        // appear.
        if (searchContent.isEmpty()) {
            mViewPager.setVisibility(View.INVISIBLE);
            mEmptySearchResult.setVisibility(View.VISIBLE);
            mSlidingTabLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
            getLocalHistory();

        } else {
            mSearchEngine.setVisibility(View.VISIBLE);

            // Resizing happens only on the switch from hidden to visible: toolbar width minus
            // 100dp plus the engine button's translation, e.g. 1080px − 300px (at density 3) + 0 =
            // 780px.
            if (mViewPager.getVisibility() != View.VISIBLE) {
                mViewPager.setVisibility(View.VISIBLE);
                mEmptySearchResult.setVisibility(View.INVISIBLE);
                mSlidingTabLayout.setLayoutParams(new LinearLayout.LayoutParams(mSearchToolbar.getWidth() - cancelWidth + (int) mSearchEngine.getTranslationX(), LinearLayout.LayoutParams.MATCH_PARENT));
            }
            // Runs on every non-empty change, so the visible tab always gets the latest keyword.
            updateFragment();
        }
    }

    @Override
    public void setButtomMargin(int pading) {

    }

    @Override
    public void onClick(View v) {
        int vId = v.getId();
        // Cancel logs an extra event when text is present, then finishes without setting a result.
        if (vId == R.id.tv_search_fragment_cancel) {
            String content = et_search.getText().toString();
            if (!TextUtils.isEmpty(content)) {
                StatisticsUtils.toEvent("searchResultCancel");
            }
            StatisticsUtils.toEvent("searchHomeCancel");
            finish();

        } else if (vId == R.id.iv_search_edit_text_clean) {
            StatisticsUtils.toEvent("clearSearchContent");
            et_search.setText("");

        } else if (vId == R.id.search_engine) {
            navigateUrl(et_search.getText().toString());

        } else if (vId == R.id.llGoBookmarkAndHistory) {
            // Opens the bookmark and history screen through ARouter without closing this one.
            ARouter.getInstance().build("/mylibrary/my_bookmark_history").navigation();

        }
    }

    /**
     * tabLayout点击、滑动监听
     */
    private OnTabSelectListener mTabSelectListener = new OnTabSelectListener() {
        @Override
        public void onTabSelect(View view, int position) {
            updateFragment(position);
        }

        @Override
        public void onTabReselect(View view, int position) {
        }
    };

    /**
     * 搜索试图滑动监听
     */
    private ViewPager.OnPageChangeListener mPageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            updateFragment(position);
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    };

    /**
     * Submission path: the input is reused for an internal search link, opens a settings shortcut,
     * or is trimmed, capped, recorded and returned to the caller, after which the screen finishes.
     */
    public void navigateUrl(String url) {
        if (url == null || url.isEmpty())
            return;
        // For a link to the keyword search, the text between the first "=" and the first "#" (or
        // the end) goes back into the box and the screen stays open, e.g. "...?q=cats#top" gives
        // "cats"; with no "=" the index + 1 is 0, so the text is taken from the start.
        if (url.contains(UrlConfig.getSearchContainKeywordUrl())) {
            int index = url.indexOf("=");
            int index1 = url.indexOf("#");
            String keyword;
            if (index1 != -1) {
                keyword = url.substring(index + 1, index1);
            } else {
                keyword = url.substring(index + 1);
            }
            et_search.setText(keyword);
            et_search.setSelection(keyword.length());
            return;
        }

        String webURL = url.trim();
        // This exact input opens the environment settings screen instead of searching.
        if (webURL.equals("114://114")) {
            UIHelper.launchARouter("/mylibrary/env_setting_activity");
            return;
        }
        if (webURL.isEmpty())
            return;

        // Keeps only the first 1024 characters, e.g. a 1500-character input is cut to 1024.
        if (webURL.length() >= 1024) {
            webURL = webURL.substring(0, 1024);// 限制输入长度
        }

        String searchUrl = CommonsUtils.getUrl(webURL, mEngineUrl_);
        YcLogUtils.e("tag", searchUrl);
        QueryHistory queryHistory = new QueryHistory();
        queryHistory.setQueryKey(webURL);
        queryHistory.setUrl(searchUrl);
        queryHistory.setTitle(tabTitle);
        queryHistory.setCreatTime(YcTimeUtils.getNowString());

        // A built URL containing the engine prefix is stored as a keyword entry (hasUrl false),
        // anything else as an address; getLocalHistory shows the key for the first kind and the
        // URL for the second.
        if (searchUrl.contains(mEngineUrl_)) {
            queryHistory.setHasUrl(false);
        } else {
            queryHistory.setHasUrl(true);
        }

        saveLatestSearchKey(queryHistory);
        // Current number of home tabs, used for the event count and the new page position.
        int size = DataUtils.getInstance().getHomeMoreTabList().size();

        Intent intent = new Intent();
        intent.putExtra("url", CommonsUtils.addAccountInfoAndLocationUrl(searchUrl));
        intent.putExtra("searchContent", webURL);
        intent.putExtra("tag", "Search");
        intent.putExtra("tabTitle", webURL + " - " + tabTitle);

        // For the "HomeBottomMoreTabFragment" caller the caller's own page position is passed back
        // and the count stays at size. Otherwise a page is added at the end: with size 3 the event
        // carries 4 and pagePosition is 3.
        if ("HomeBottomMoreTabFragment".equals(mType)) {
            intent.putExtra("ScreenCapture", false);
            messageEvent.setAppBottomNumber(size);
            intent.putExtra("pagePosition", mIntent.getStringExtra("pagePosition"));
        } else {
            messageEvent.setAppBottomNumber(size + 1);
            intent.putExtra("ScreenCapture", true);
            intent.putExtra("pagePosition", size);
        }

        // Every caller type except "BrowserActivity" gets the "appBottom" event.
        if (!"BrowserActivity".equals(mType)) {
            messageEvent.setTag("appBottom");
            EventBus.getDefault().post(messageEvent);
        }

        try {
            // Failures closing the list screen are caught and printed, so the result is still set
            // and the screen still finishes.
            if ("HomeSearch".equals(mType) || "HomeBottomMoreTab".equals(mType)) {
                ActivityUtils.finishActivity(HomeBottomMoreTabListActivity.class);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The caller reads "url", "searchContent", "tag", "tabTitle", "ScreenCapture" and
        // "pagePosition" from this intent.
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * Entries with the same query key are deleted first, so a repeated search shows once at the
     * top after the save. When more than 10 remain, one entry is removed from the end of the
     * newest-first list, e.g. 10 plus a new key gives 11 and then back to 10.
     */
    private void saveLatestSearchKey(QueryHistory mQueryHistory) {
        for (int i = 0; i < mHistoryQuery.list().size(); i++) {
            if (mQueryHistory.getQueryKey().equals(mHistoryQuery.list().get(i).getQueryKey())) {
                mQueryHistoryDao.delete(mHistoryQuery.list().get(i));
            }
        }

        mQueryHistoryDao.save(mQueryHistory);
        if (mHistoryQuery.list().size() > 10) {
            mQueryHistoryDao.delete(mHistoryQuery.list().get(mHistoryQuery.list().size() - 1));
        }
    }

    /**
     * Replaces the adapter's tags with one string per entry, the URL for address entries and the
     * key for keyword entries. When there is no history, only the panel and divider are hidden and
     * the adapter is left as it was.
     */
    private void getLocalHistory() {
        List<QueryHistory> items = mHistoryQuery.list();
        if (items == null || items.isEmpty()) {
            mHorEditEmptyPanel.setVisibility(View.GONE);
            mTagTail.setVisibility(View.GONE);

        } else {
            mHorEditEmptyPanel.setVisibility(View.VISIBLE);
            mTagTail.setVisibility(View.VISIBLE);
            List<String> itemStrings = new ArrayList<String>();
            for (int i = 0; i < items.size(); i++) {
                QueryHistory item = items.get(i);
                if (item.getHasUrl()) {
                    itemStrings.add(item.getUrl());
                } else {
                    itemStrings.add(item.getQueryKey());
                }
            }
            mTagAdapter.clearAndAddAll(itemStrings, "");
        }
    }

    /**
     * Switches the tab strip by position, which follows the mTitles order from createFragment.
     */
    public void selectSearchPage(int position) {
        mSlidingTabLayout.setCurrentTab(position);
    }

    /**
     * Left empty; text handling happens in onTextChanged.
     */
    @Override
    public void afterTextChanged(Editable s) {

    }
}
