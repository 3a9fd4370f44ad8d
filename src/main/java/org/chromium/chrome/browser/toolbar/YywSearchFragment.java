/*
 * Shows a full-screen search panel with a text box, a suggestion list, a mixed-results layout and
 * a cloud of past searches, and turns what the user picks or types into a page load. The static
 * show and close helpers find or create the fragment under SEARCH_TAG and pass their settings
 * through the argument bundle. onActivityCreated reads those settings, then builds views in initUI
 * before wiring handlers in initListener. Each text change cancels pending work and reposts this
 * Runnable 200 ms later, and run() starts Volley requests whose replies are dropped if the text
 * has changed. navigateUrl builds the final URL, records history unless incognito and closes the
 * panel.
 */
package org.chromium.chrome.browser.toolbar;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.webkit.URLUtil;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.chromium.base.ApiCompatibilityUtils;
import org.chromium.base.ContextUtils;
import org.chromium.chrome.R;
import org.chromium.chrome.browser.ChromeActivity;
import org.chromium.chrome.browser.WindowDelegate;
import org.chromium.chrome.browser.account.util.NetworkUtil;
import org.chromium.chrome.browser.account.util.ToastUtils;
import org.chromium.chrome.browser.omnibox.OmniboxViewUtil;
import org.chromium.chrome.browser.preferences.ChromePreferenceManager;
import org.chromium.chrome.browser.util.UrlUtils;
import org.chromium.chrome.browser.widget.CustomAlertDialog;
import org.chromium.chrome.browser.widget.flowtag.FlowTagLayout;
import org.chromium.chrome.browser.yyw.base_interface.IButtomMargin;
import org.chromium.chrome.browser.yyw.helper.CommonHelper;
import org.chromium.chrome.browser.yyw.utils.CommonsUtils;
import org.chromium.chrome.browser.yyw.view.UrlEditQuikBar;
import org.chromium.chrome.browser.yyw.widget.EnvSettingActivity;
import org.chromium.chrome.browser.yyw_ntp.YywMixSearchLayout;
import org.chromium.chrome.browser.yyw_ntp.bean.SearchBean;
import org.chromium.chrome.browser.yyw_ntp.utils.Constans;
import org.chromium.ui.UiUtils;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Serves as its own text watcher (edit box), touch listener (hit test for the delete icon),
 * Runnable (the delayed search started by onTextChanged), fill callback for the suggestion
 * adapter, and bottom-margin callback for the quick bar.
 */
public class YywSearchFragment extends Fragment
        implements TextWatcher, View.OnTouchListener, Runnable
        , YywSearchFragmentAdapter.FillKeyWordToSearch,IButtomMargin {

    /**
     * Used both as the fragment tag for findFragmentByTag and as the Volley request tag, so
     * mQueue.cancelAll(SEARCH_TAG) drops every pending suggestion and site-search request at once.
     */
    public final static String SEARCH_TAG = "SearchFragment";
    /**
     * Bundle key for an initial keyword; when it is present, initUI puts it in the box instead of
     * the URL.
     */
    public final static String SEARCH_KEYWORD = "keyword";

    YywMixSearchLayout yywMixSearchLayout;
    YywSearchFragmentAdapter mAdapter;

    /**
     * Backs mTagHistory; items are plain strings, either a stored URL or a stored query.
     */
    TagAdapter<String> mTagAdapter;
    FlowTagLayout mTagHistory;

    private ImageView mClearKey;
    ListView mListView;
    YywSearchFragmentEdit et_search;
    UrlEditQuikBar bottom_quick_bar;
    private TextView tv_search_fragment_cancel;
    private ImageView mLeftIcon;
    private RequestQueue mQueue;
    private View container;
    private View mLySeachTb;
    private View mEditTextDivider;
    private LinearLayout mHorEditEmptyPanel;
    /**
     * Set in onActivityCreated, so it is null before that and every method that uses it must run
     * after the fragment is attached.
     */
    Activity parentActivity;
    /**
     * Private prefs file "newtabitem"; the key "url" holds the search engine template and "title"
     * its display name.
     */
    private SharedPreferences mSharedPreferences;
    /**
     * Static, so it is shared by all instances; initUI reloads it from prefs. getNagativeUrl
     * appends "%s" to it as a search template, and navigateUrl uses it as a prefix test to tell
     * searches from site visits.
     */
    private static String mEngineUrl_ = "http://m.baidu.com/s?from=BAIDU_FROM_ID&word=";
    private static String mClipUrl = CommonHelper.get().getClipboardStr();
    private static boolean mShouldShowClipText = true;
    /**
     * True from onActivityCreated until onDestroy; being static it reflects the lifecycle of
     * whichever instance last ran those callbacks.
     */
    private static boolean mStSearchExist = false;
    /**
     * Set as the right compound drawable only while the box has text; onTouch uses its presence
     * and intrinsic width for the hit test.
     */
    private Drawable mDeleteIcon;
    private boolean updateRightText = false;
    private WindowDelegate mWindowDelegate;
    private String keyword;
    /**
     * When false, the go-search row stays hidden, hot-word suggestions are not fetched, and the
     * IME shows Done instead of Go.
     */
    boolean m_bFromAddressBar;
    /**
     * When true, navigateUrl does not save anything to the search history.
     */
    private boolean m_bIsIncognito;

    /**
     * Settings go into the argument bundle rather than fields so the fragment can be recreated by
     * the framework; with no keyword key, getString later returns null and initUI falls back to
     * the URL.
     */
    public static YywSearchFragment newInstance(String url, boolean bFromAddress, boolean bIsIncognito) {
        Bundle bArgs = new Bundle();
        bArgs.putString("url", url);
        bArgs.putBoolean("from_address_bar", bFromAddress);
        bArgs.putBoolean("isIncognito", bIsIncognito);
        YywSearchFragment fgm = new YywSearchFragment();
        fgm.setArguments(bArgs);
        return fgm;
    }
    /**
     * Same as the other factory, plus the keyword that initUI shows instead of the URL.
     */
    public static YywSearchFragment newInstance(String url, boolean bFromAddress, boolean bIsIncognito,String keyword) {
        Bundle bArgs = new Bundle();
        bArgs.putString("url", url);
        bArgs.putBoolean("from_address_bar", bFromAddress);
        bArgs.putBoolean("isIncognito", bIsIncognito);
        bArgs.putString(SEARCH_KEYWORD,keyword);
        YywSearchFragment fgm = new YywSearchFragment();
        fgm.setArguments(bArgs);
        return fgm;
    }
    /**根据输入形成跳转地址:
     * 如果123456，拼接成搜索
     * 如果www.baidu.com，拼接成内部跳转
     */
    public static String getNagativeUrl(String input) {
        String retUrl = null;
        if (input == null) {
            return null;
        }

        if (input.startsWith("content://")) {
            return input;
        }
        retUrl = UrlUtils.smartUrlFilter(input, true, mEngineUrl_+"%s");

        return retUrl;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Only inflates; every findViewById happens later through getView() in onActivityCreated,
        // once the view exists.
        View view = inflater.inflate(R.layout.search_fragment_of_layout, null);
        return view;
    }

    /**
     * Runs on each text change; it only acts for panels opened from the address bar.
     */
    private void updateSearchEngineText() {
        if (!m_bFromAddressBar)
            return;
        if (et_search == null) {
            return;
        }
            String key = et_search.getText().toString().trim();
            // Trimmed empty text hides the go-search row; otherwise the row shows the stored
            // engine title (a fixed default when unset) together with the key.
            if (key.isEmpty()) {
                getView().findViewById(R.id.llGoSearch).setVisibility(View.GONE);
            } else {
                getView().findViewById(R.id.llGoSearch).setVisibility(View.VISIBLE);
                String engineTitle = mSharedPreferences.getString("title", "百度");
                yywMixSearchLayout.updateSearchEngineText(engineTitle,key);
            }
    }

    @Override
    public void onStart() {
        // Reapplies day or night colors on every start, so a mode change made while the panel was
        // stopped is picked up; the helper returns early if the views are not bound yet.
        updateUiForNightMode();

        super.onStart();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        parentActivity = getActivity();

        // Uses adjust-pan while the panel is open; onDestroy asks ChromeActivity to restore the
        // input mode afterwards.
        mWindowDelegate = new WindowDelegate(parentActivity.getWindow());
        mWindowDelegate.setWindowSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);


        mSharedPreferences = this.getActivity().getSharedPreferences(
                "newtabitem", Context.MODE_PRIVATE);
        // Shared queue; requests are tagged with SEARCH_TAG so onDestroy and onTextChanged can
        // cancel them.
        mQueue = CommonHelper.get().getRequestQueue();

        // Both flags are read before initUI, because setText inside initUI already triggers
        // onTextChanged, which checks m_bFromAddressBar.
        m_bFromAddressBar =  getArguments().getBoolean("from_address_bar");
        m_bIsIncognito = getArguments().getBoolean("isIncognito");
        keyword = getArguments().getString(SEARCH_KEYWORD);
        // initListener dereferences views that only initUI assigns (mTagHistory, mLeftIcon,
        // mClearKey and others), so swapping the two calls would throw NullPointerException.
        initUI();//init must ahead of the initListener()
        initListener();
        yywMixSearchLayout.setActivity((FragmentActivity) parentActivity);
        mStSearchExist = true;
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onDestroy() {
        // Resets the shared static flags so isSearchExist reports false once this panel is gone.
        mShouldShowClipText = false;
        mStSearchExist = false;

        if(getActivity() instanceof ChromeActivity){
            ChromeActivity activity= (ChromeActivity) getActivity();
            if(activity != null) {
                activity.postSetSoftInputModeAfterCloseSchFgm();
            }
        }

        // Undoes the BindUrlEditView call from initUI; cancelAll then drops in-flight requests so
        // their callbacks do not touch this destroyed panel.
        bottom_quick_bar.UnBindUrlEditView();
        mQueue.cancelAll(SEARCH_TAG);
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Swaps the contents of change_panel for the given view, sized to fill the panel.
     */
    public void replaceMixSearchView(View view){
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        LinearLayout lineLayoutNav = (LinearLayout) getView().findViewById(
                R.id.change_panel);
        lineLayoutNav.removeAllViews();
        lineLayoutNav.addView(view, params);
    }

    private void initUI() {
        LayoutInflater inflater =LayoutInflater.from(getActivity());
        // The intent extra picks the mixed-search layout: 2 and 3 select their own layouts, and
        // any other value, including the default 1 when the extra is missing, gets the default
        // layout.
        int  t_type  = parentActivity.getIntent().getIntExtra("CustomTabActivity.Extra_t_type",1);
        if (t_type==2) {
            replaceMixSearchView(inflater.inflate(R.layout.mix_search_reme, null));
        } else if (t_type==3) {
            replaceMixSearchView(inflater.inflate(R.layout.mix_search_tools, null));
        } else {
            replaceMixSearchView(inflater.inflate(R.layout.mix_search_exp, null));
        }

        mHorEditEmptyPanel = (LinearLayout) getView().findViewById(R.id.edit_empty_panel);

        mTagHistory = (FlowTagLayout) getView().findViewById(R.id.tagHistory);
        mTagAdapter = new TagAdapter<String>(getActivity());
        mTagHistory.setTagCheckedMode(0);
        mTagHistory.setAdapter(mTagAdapter);

        yywMixSearchLayout = (YywMixSearchLayout) getView().findViewById(
                R.id.scroll_view);
        yywMixSearchLayout.setIsIncognito(m_bIsIncognito);
        yywMixSearchLayout.setYywSearchFragment(this);

        mClearKey = (ImageView) getView().findViewById(R.id.clearKey);

        container = getView().findViewById(R.id.container);
        mLySeachTb = getView().findViewById(R.id.ly_search_tb);
        et_search = (YywSearchFragmentEdit) getView().findViewById(R.id.et_searchFragment_text);
        mListView = (ListView) getView().findViewById(R.id.hot_word_list);
        tv_search_fragment_cancel = (TextView) getView().findViewById(R.id.tv_search_fragment_cancel);

        bottom_quick_bar = (UrlEditQuikBar) getView().findViewById(R.id.bottom_quick_bar);
        // Binds the quick bar to the edit box; shouldButtomMargin(this) lets the bar call back
        // setButtomMargin.
        bottom_quick_bar.BindUrlEditView(getActivity(), et_search, true);
        bottom_quick_bar.shouldButtomMargin(this);

        mEditTextDivider = getView().findViewById(R.id.edit_text_divider);

        mAdapter = new YywSearchFragmentAdapter(parentActivity);

        mListView.setAdapter(mAdapter);

        mDeleteIcon = ApiCompatibilityUtils.getDrawable(getResources(), R.drawable.edit_delete_icon);
        // setCompoundDrawables does not size drawables itself, so bounds are set once here from
        // the minimum size; night mode also dims the icon to alpha 200.
        mDeleteIcon.setBounds(0, 0, mDeleteIcon.getMinimumWidth(), mDeleteIcon.getMinimumHeight());

        if (CommonHelper.get().isNightMode()) {
            mDeleteIcon.setAlpha(200);
        }

        mLeftIcon = (ImageView)getView().findViewById(R.id.left_icon_of_search_toolbar);

        String url = getArguments().getString("url");
        // Pulls the search words out of a search-result URL unless it contains the fixed
        // question-page prefix. For example "...&from=x&word=hello+world" keeps "hello+world",
        // which is percent-decoded and has "+" turned into spaces, giving "hello world".
        int idx = url.indexOf("&word=");
        String waitStr = "https://zhidao.baidu.com/question";
        if (idx != -1 && !url.contains(waitStr)) {
            idx += 6;
            String wordStr = url.substring(idx);
            String decodeUrl = new String(URLUtil.decode(wordStr.getBytes()));
            String urlWith = decodeUrl.replace("+", " ");
            url = urlWith;
        }

        // True only when there is neither URL nor keyword text, in which case the delete icon and
        // the divider are hidden.
        boolean showLeft = url.isEmpty() && (keyword==null || keyword.isEmpty());
        mEngineUrl_ = mSharedPreferences.getString("url", "http://m.baidu.com/s?from=BAIDU_FROM_ID&word=");

        // The watcher is added before setText, so the initial text already runs onTextChanged and
        // schedules a search for it; every view that onTextChanged touches is bound above this
        // line.
        et_search.addTextChangedListener(this);
        // A non-null keyword wins even if it is empty, in which case the URL is ignored.
        if(keyword!=null) {
            et_search.setText(keyword);
        }else {
            et_search.setText(url);
        }

        et_search.setCompoundDrawables(null, null, showLeft ? null : mDeleteIcon, null);
        mEditTextDivider.setVisibility(showLeft ? View.GONE : View.VISIBLE);

        setLeftIcon();
        if (m_bFromAddressBar == false) {
            getView().findViewById(R.id.llGoSearch).setVisibility(View.GONE);

            int iOption = et_search.getImeOptions();
            // Outside the address bar, the GO action is swapped for DONE: GO (2) becomes DONE (6)
            // and other flag bits are kept. onEditorAction only navigates on IME_ACTION_GO, so
            // Done there does not navigate.
            iOption &= ~EditorInfo.IME_ACTION_GO;
            iOption |= EditorInfo.IME_ACTION_DONE;
            et_search.setImeOptions(iOption);
        }
    }

    /**
     * Only the address-bar variant swaps in the search icon; otherwise the layout's icon is kept.
     */
    private void setLeftIcon() {
        if (m_bFromAddressBar){
            mLeftIcon.setImageResource(R.drawable.search_small_search);
        }
    }

    private void initListener() {
        // Navigates with the untrimmed text; navigateUrl trims it later.
        getView().findViewById(R.id.llGoSearch).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CommonHelper.umengOnEvent(ContextUtils.getApplicationContext(), "searchView_goForward");
                navigateUrl(et_search.getText().toString());
            }
        });

        mTagHistory.setOnTagClickListener(new FlowTagLayout.OnTagClickListener() {
            @Override
            public void onItemClick(FlowTagLayout parent, View view, int position) {
                String tagText = (String) mTagAdapter.getItem(position);
                // TagAdapter.getView tags a row "url" when its text looks like a web address. Such
                // tags load directly, and other tags are copied into the box with the cursor at
                // the end, which sets off a new delayed search through onTextChanged.
                if (view.getTag() != null && view.getTag().equals("url")) {
                    navigateUrl(tagText);
                } else {
                    et_search.setText(tagText);
                    et_search.setSelection(et_search.getText().length());
                }
            }
        });
        mTagHistory.setOnTagChangeLineListener(new FlowTagLayout.OnTagChangeLineListener() {
            @Override
            public void OnItemChangeLine(int linePosition) {
                // linePosition - 1 is used as a child index; if that tag's text overflows, its
                // right margin is dropped to 0 to give the text more room.
                LinearLayout view = (LinearLayout) mTagHistory.getChildAt(linePosition - 1);
                TextView tv_searchTag = (TextView) view.findViewById(R.id.tv_tag);
                if (CommonHelper.isTextViewOverflow(tv_searchTag)) {
                    ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) tv_searchTag.getLayoutParams();
                    layoutParams.rightMargin = 0;
                    tv_searchTag.setLayoutParams(layoutParams);
                }
            }
        });
        mLeftIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
        // Routes touches on the box to onTouch, which clears the text when the delete icon is
        // tapped.
        et_search.setOnTouchListener(this);
        mClearKey.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CustomAlertDialog.Builder builder = new CustomAlertDialog.Builder(parentActivity);
                builder.setMessage("清空搜索记录？")
                        .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.dismiss();
                            }
                        })
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                // After the stored latest search key is blanked, the history is
                                // reloaded; getLocalHistory hides the panel if the manager now
                                // returns nothing.
                                ChromePreferenceManager.getInstance(parentActivity).setLatestSearchKey("");
                                getLocalHistory("");
                                dialog.dismiss();
                            }
                        });
                builder.create().show();
            }
        });
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                QueryHistory bo = mAdapter.getItem(position);

                // Rows carrying a non-empty URL load that URL; the rest load the query text, which
                // navigateUrl turns into a search.
                String url = (bo.isHasUrl() && !bo.getUrl().isEmpty()) ? bo.getUrl() : bo.getQueryKey();
                navigateUrl(url);
            }
        });

        // The shared touchListener hides the keyboard and quick bar whenever these areas are
        // touched, and returns false so scrolling and clicks still work.
        yywMixSearchLayout.setOnTouchListener(touchListener);
        mListView.setOnTouchListener(touchListener);
        getView().findViewById(R.id.llGoSearch).setOnTouchListener(touchListener);
        mHorEditEmptyPanel.setOnTouchListener(touchListener);

        mAdapter.setFillKeyWordToSearch(this);

        et_search.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Returning false lets the default long-press handling of the edit box run.
                return false;
            }
        });

        et_search.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Keeps the soft keyboard in step with focus on the edit box.
                if (!hasFocus){
                    UiUtils.hideKeyboard(et_search);
                }else{
                    UiUtils.showKeyboard(et_search);
                }
            }
        });

        // Checks the clipboard 100 ms after setup. It only shows the text when an engine URL is
        // stored, the clipboard holds a web URL and the one-shot preference flag is set; clearing
        // that flag afterwards stops later panels from showing it again until the flag is set once
        // more.
        new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
                String content = (yywMixSearchLayout==null) ? "" : CommonHelper.get().getClipboardStr();
				if (!mSharedPreferences.contains("url") || content.isEmpty()
                        || !CommonHelper.get().isWebUrl(content)) {
					return;
				}
				if(ChromePreferenceManager.getInstance(ContextUtils.getApplicationContext()).getShouldShowClipBoardTemp()){
                        yywMixSearchLayout.setClipBoardText(content);
				    ChromePreferenceManager.getInstance(ContextUtils.getApplicationContext()).setShouldShowClipBoardTemp(false);
				}
			}
		} , 100);

        et_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                // Only the Go action navigates; panels not opened from the address bar get Done,
                // which falls through and returns false.
                if (actionId == EditorInfo.IME_ACTION_GO) {
                    navigateUrl(et_search.getText().toString());
                    handled = true;
                }
                return handled;
            }
        });

        tv_search_fragment_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CommonHelper.umengOnEvent(ContextUtils.getApplicationContext(), "searchView_cancel");
                closeSearchPanle(getActivity());
            }
        });
    }
    /**
     * Rejects null or empty input. Search-result URLs are turned back into their keyword, the flag
     * string opens a settings screen, and everything else becomes a URL, is opened and recorded,
     * after which the panel closes.
     */
    final void navigateUrl(String s) {
        if (s==null || s.isEmpty()) {
            return;
        }

        // 从包含搜索关键词的url中取出关键词, 填入输入框
        if (s.contains(Constans.getSearchContainKeywordUrl())){
            String keyword;
            // The keyword is the text between the first "=" and the first "#", or to the end when
            // there is no "#"; for example "...?wd=abc#top" gives "abc". Without any "=", begin +
            // 1 is 0, so the text starts at the beginning.
            int begin = s.indexOf("=");
            int end = s.indexOf("#");
            if (end != -1) {
                keyword = s.substring(begin+1,end);
            } else {
                keyword = s.substring(begin+1);
            }

            // Putting the keyword in the box starts a fresh delayed search and keeps the panel
            // open instead of navigating.
            et_search.setText(keyword);
            et_search.setSelection(keyword.length());
            return;
        }

        // Sanitizes the text the same way as a paste into the omnibox, then trims; the emptiness
        // check below is needed because trimming can leave nothing.
        s = OmniboxViewUtil.sanitizeTextForPaste(s).trim();

        if (s.equals("115br://flag")){
            EnvSettingActivity.launch(getActivity());
            return;
        }

        if (s.isEmpty()) { // 防止空白时非法加载
            return;
        }

        // Caps the input at 1024 characters; a 1500-character paste keeps only its first 1024.
        if (s.length() >= 1024) {
            s = s.substring(0, 1024);
        }
        String surl = getNagativeUrl(s);
        if (surl == null || surl.isEmpty())
            return;

        String userUrl = surl;
        // 对于包含"#"的url,只需要对"#"后面的部分进行编码.
        try {
            int i = userUrl.indexOf("#");
            if (i!=-1) {
                surl = userUrl.substring(0, i+1);
                if (i < userUrl.length() - 1) {
                    surl = surl + urlEncoder(userUrl.substring(i + 1, userUrl.length())).toString();
                }
            }
        } catch (UnsupportedEncodingException e) {
            surl = userUrl;
        }

        // 检查url是否可以在cct处理
        boolean bCCT = CommonsUtils.canHandleByCustomTabActivity(parentActivity, s);

        if (!bCCT) {
            ComponentName currentTabedActivity = CommonHelper.getChromeTabedActivity().getComponentName();
            CommonsUtils.openUrlInNewTab(parentActivity, surl, currentTabedActivity);
        }

        // URLs built from the engine template are saved as plain queries holding the typed text.
        // Any other URL is saved with the text, the URL and the has-URL flag, after the search
        // manager is told a tab is in progress.
        if (surl.contains(mEngineUrl_)) {
            // 搜索引擎的搜索词仍然用原输入值.
            QueryHistory bean = new QueryHistory(s);
            if(!m_bIsIncognito) {
                saveLatestSearchKey(bean);
            }
        } else {
            YywSearchManager.get().setTabProcess(true);
            QueryHistory bean = new QueryHistory(s, s, surl, true);
            if(!m_bIsIncognito) {
                saveLatestSearchKey(bean);
            }
        }

        closeSearchPanle(getActivity());
    }

    /**
     * Percent-encodes in UTF-8 only the listed characters and copies every other character
     * unchanged; for example "a^b" gives "a%5Eb" and "a/b" stays "a/b".
     */
    private StringBuilder urlEncoder(String s) throws UnsupportedEncodingException {
        StringBuilder str = new StringBuilder();
        for (int i=0;i<s.length();i++) {
            if (s.charAt(i) == '#' ||
                    s.charAt(i) == '‘' ||
                    s.charAt(i) == '^' ||
                    s.charAt(i) == '{' ||
                    s.charAt(i) == '}' ||
                    s.charAt(i) == '\"' ||
                    s.charAt(i) == '[' ||
                    s.charAt(i) == ']' ||
                    s.charAt(i) == '\\' ||
                    s.charAt(i) == '<' ||
                    s.charAt(i) == '>') {
                str.append(URLEncoder.encode(String.valueOf(s.charAt(i)), "utf-8"));
            } else {
                str.append(s.charAt(i));
            }
        }

        return str;
    }

    @Override
    public void onFillKeyWord(QueryHistory bean) {
        String url = adjustUrl(bean.getUrl());
        if (bean.isHasUrl()) {
            et_search.setText(url);
        } else {
            et_search.setText(bean.getQueryKey());
        }
        et_search.setSelection(et_search.getText().length());
    }

    private String adjustUrl(String url){
        if (url != null) {
            if (url.substring(url.length() - 1).equals("#")) {
                url = url.substring(0, url.length() - 1);
            }
        }

        return url;
    }

    /**
     * Text last handled by onTextChanged; it starts as a fixed placeholder so the first real
     * change, including empty text, is not taken for a repeat.
     */
    private String mEtSearchEmp = "portal-one--tmp--portal-two";

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        String key = null;
        key = et_search.getText().toString();
        if (mEtSearchEmp.equals(key)) {
            // 连续两次的值相同，则不进行内部的操作
            return;
        }
        mEtSearchEmp = key;

        updateSearchEngineText();

        et_search.setCompoundDrawables(null, null, key.isEmpty() ? null : mDeleteIcon, null);
        mEditTextDivider.setVisibility(key.isEmpty() ? View.GONE : View.VISIBLE);
        et_search.removeCallbacks(this);
        mQueue.cancelAll(SEARCH_TAG);
        if (key.isEmpty()) {
            yywMixSearchLayout.setVisibility(View.GONE); // empty string
            mHorEditEmptyPanel.setVisibility(View.VISIBLE);
            getLocalHistory("");
        } else {
            et_search.postDelayed(this, 200);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
    }



    /**
     * Exposes the same keyboard-hiding listener so other views can use it.
     */
    public View.OnTouchListener getOnTouchListener(){
        return touchListener;
    }
    private View.OnTouchListener touchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Also hides the quick bar when it is bound; the listener only reacts to touches and
            // never consumes them.
            UiUtils.hideKeyboard(et_search);
            if(bottom_quick_bar != null) {
                bottom_quick_bar.hideQuickBar();
            }
            v.getTag();
            return false;
        }
    };

    @Override
    public boolean onTouch(View v, MotionEvent event) {

        boolean showLeft = false;
            showLeft = et_search.getCompoundDrawables()[2] != null;
        if (showLeft) {
            final boolean isInnerWidth = (event.getX() > (et_search.getWidth() - et_search.getPaddingRight() - mDeleteIcon.getIntrinsicWidth()));
            if (isInnerWidth) {
                if (event.getAction() == MotionEvent.ACTION_UP) {// 抬手时清空
                    et_search.setText("");
                }
            }
        }

        return false;
    }

    @Override
    public void run() {
        // 用户开始搜索的时候, 用于热词切换
        String key = null;
        key = et_search.getText().toString();

        if (key != null) {
            try {
                // Escape every "%" not followed by two hex digits so URLDecoder.decode does not
                // throw IllegalArgumentException. For example "100%" becomes "100%25", while "%41"
                // is left alone. The escaped and decoded results are discarded, so the key passed
                // on is the text as typed.
                String escaped = key.replaceAll("%(?![0-9a-fA-F]{2})", "%25");

                URLDecoder.decode(escaped, "utf-8");
            } catch (UnsupportedEncodingException e) {
            }
        }
        mAdapter.mStrKey = key;

        yywMixSearchLayout.setVisibility(View.VISIBLE);
        mHorEditEmptyPanel.setVisibility(View.GONE);

        mAdapter.mStrKey = key;

        if(m_bFromAddressBar)
            getHotWord(key);
        getSiteInternalSearch(key);
    }

    /**
     * Reloads the history tags from the search manager. An empty result hides the panel; otherwise
     * each entry shows its URL if it has one, else its query, and the list is passed with an empty
     * highlight key.
     */
    final void getLocalHistory(String key) {
        ArrayList<QueryHistory> data = new ArrayList<QueryHistory>();
        YywSearchManager.get().getLocalHistory(parentActivity, key, data);
        int size = data.size();

        if (size == 0) {
            mHorEditEmptyPanel.setVisibility(View.GONE);
        } else {
            mHorEditEmptyPanel.setVisibility(View.VISIBLE);
            List<String> tagList = new ArrayList<String>();
            for (int i = 0; i < size; i++) {
                QueryHistory bean = data.get(i);
                tagList.add(bean.isHasUrl() ? bean.getUrl() : bean.getQueryKey());
            }
            mTagAdapter.clearAndAddAll(tagList,"");
        }
    }

    /**
     * Clears and hides the suggestion list before asking for new hot words, so an error or a stale
     * reply leaves it hidden; when offline it only shows a toast and hides the keyboard.
     */
    private void getHotWord(final String key) {
        mAdapter.clear();
        mListView.setVisibility(View.GONE);

        if (!NetworkUtil.isConnected(getActivity())){
            ToastUtils.show(ContextUtils.getApplicationContext(), "网络异常，请检查网络连接", ToastUtils.Style.TOAST_FAILED);

            UiUtils.hideKeyboard(et_search);

            return;
        }

        String url = "http://h5.suggest-host.example/unionsug.php?wd=";
        try {
            // The key is URL-encoded; if encoding fails, the bare base URL without the key is
            // requested.
            url = "http://h5.suggest-host.example/unionsug.php?wd=" + URLEncoder.encode(key, "UTF-8");
        } catch (UnsupportedEncodingException e1) {
        }
        JsonObjectRequest jsonReq = new JsonObjectRequest(
                url, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        String now = et_search.getText().toString();
                        // Replies for text the user has since changed are ignored, so late
                        // responses cannot overwrite newer suggestions.
                        if (!key.equals(now)) {
                            // 输入字段和网络返回字段不相同时不作处理
                            return;
                        }
                        String jsonData = response.toString();
                        new StringBuilder("getHotWord jsonData = ").append(jsonData);
                        if (jsonData.isEmpty()) {
                            return;
                        }

                        try {
                            ArrayList<QueryHistory> listSug = new ArrayList<QueryHistory>();
                            if (key.equals("w") || key.equals("ww") || key.equals("www") || key.equals("www.")) {
                                listSug.add(new QueryHistory("www.portal-one.example"));
                                listSug.add(new QueryHistory("www.portal-two.example"));
                            }
                            JSONObject jsonObject = new JSONObject(jsonData);
                            JSONObject objData = jsonObject.getJSONObject("data");
                            // Only data.state == 1 is treated as success; null array slots are
                            // skipped. A missing "data" object throws and is swallowed by the
                            // catch below, leaving the list hidden.
                            if (objData != null && objData.optInt("state") == 1) {
                                JSONArray arr = objData.optJSONArray("list");
                                if (arr != null) {
                                    int size = arr.length();
                                    for (int i = 0; i < size; ++i) {
                                        if(!arr.isNull(i)) {
                                            QueryHistory ani = new QueryHistory(arr.optString(i));
                                            listSug.add(ani);
                                        }
                                    }
                                }
                            }
                            mAdapter.addAll(listSug);
                            // Sizes the list to its rows so it shows in full inside its scrolling
                            // parent, then shows it only if there are rows.
                            setListViewHeightBasedOnChildren(mListView);  //解决listview高度不能自适应
                            int visibility = mAdapter.getCount() > 0 ? View.VISIBLE : View.GONE;
                            mListView.setVisibility(visibility);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }, // provide request callback for success and fail;
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        String errorStr = error.getMessage();
                    }
                });

        jsonReq.setTag(SEARCH_TAG);
        mQueue.add(jsonReq);
    }

    private void getSiteInternalSearch(final String key) {
        // Clears old results before the key check, so an empty key still leaves the layout reset.
        yywMixSearchLayout.reset();
        if (null == key || key.isEmpty()) {
            return;
        }

        if (!NetworkUtil.isConnected(getActivity())){
            ToastUtils.show(ContextUtils.getApplicationContext(), "网络异常，请检查网络连接", ToastUtils.Style.TOAST_FAILED);

            UiUtils.hideKeyboard(et_search);

            return;
        }

        String url = Constans.getUrlMixSearch();
        try {
            url = url + URLEncoder.encode(key, "UTF-8");
        } catch (UnsupportedEncodingException e) {
        }

        JsonObjectRequest jsonReq = new JsonObjectRequest(
                url, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        String now = et_search.getText().toString();
                        // Same stale-reply guard as getHotWord: only the reply for the current
                        // text is shown.
                        if (!key.equals(now)) {
                            // 输入字段和网络返回字段不相同时不作处理
                            return;
                        }
                        String jsonData = response.toString();
                        new StringBuilder("getSiteInternalSearch jsonData = ").append(jsonData);
                        if (jsonData.isEmpty()) {
                            return;
                        }
                        GsonBuilder mGsonBuilder = new GsonBuilder();
                        // List items need the custom deserializer registered here; the parsed
                        // result and the key go to the mixed-search layout.
                        mGsonBuilder.registerTypeAdapter(SearchBean.SearchDataListItem.class,
                                new SearchBean.SearchDataListItemDeserializer());
                        mGsonBuilder.serializeNulls();
                        Gson mGson = mGsonBuilder.create();
                        SearchBean searchBean = mGson.fromJson(jsonData, SearchBean.class);
                        yywMixSearchLayout.setData(searchBean, key);

                    }
                }, // provide request callback for success and fail;
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        String errorStr = error.getMessage();
                    }
                });

        jsonReq.setTag(SEARCH_TAG);
        mQueue.add(jsonReq);
    }

    private void saveLatestSearchKey(QueryHistory key) {
        // Saves through the search manager; callers skip this for incognito panels.
        YywSearchManager.get().saveLatestSearchKey(parentActivity, key);
    }

    @Override
    public void setButtomMargin(int buttomMargin) {
        if(bottom_quick_bar != null ) {
            FrameLayout.LayoutParams flLayoutParams = (FrameLayout.LayoutParams) bottom_quick_bar.getLayoutParams();
            flLayoutParams.bottomMargin = buttomMargin;
            bottom_quick_bar.setLayoutParams(flLayoutParams);
        }
    }

    /**
     * Feeds FlowTagLayout with tag rows. Each getView inflates a new row without reusing
     * convertView; only String items get text, and a row whose text looks like a web address is
     * tagged "url" for the click handler.
     */
    public static class TagAdapter<T> extends BaseAdapter implements FlowTagLayout.OnInitSelectedPosition {
        private final Context mContext;
        private final List<T> mDataList;
        Drawable mWebIcon;// 网址地址匹配网页小图标
        private String mKey;
        /**
         * 5 dp in pixels, e.g. 15 px at density 3.0; used as the gap between the web icon and the
         * text.
         */
        int drawablePadding=0;

        public TagAdapter(Context context) {
            mContext = context;
            mDataList = new ArrayList<T>();
            mWebIcon = ApiCompatibilityUtils.getDrawable(mContext.getResources(), R.drawable.ic_web_fav);
            mWebIcon.setBounds(0,0,mWebIcon.getMinimumWidth(),mWebIcon.getMinimumHeight());
            final float scale = mContext.getResources().getDisplayMetrics().density;

            drawablePadding =(int) (5*scale); //设置pad
        }
        /** 设置文字 及相应相似度颜色显示 */
        private boolean setTextView(final TextView view,String text,String key) {
            // Wraps an occurrence of key in a fixed highlight color when key is found in the text.
            // Text matching the web-address pattern also gets the web icon, and the return value
            // tells getView to tag the row "url".
            boolean isUrl = false;
                SpannableString spanString = new SpannableString(text);
                int start = text.indexOf(key);
                if(start != -1){
                    ForegroundColorSpan span = new ForegroundColorSpan(0xffff5656);
                    spanString.setSpan(span, start, start+key.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    view.setText(spanString);
                }else{
                    view.setText(text);
                }

                //设置网址地址匹配的网页小图标(基于tag_item_gray.xml)
                if (CommonHelper.getMatcherWeb(text)) {
                    view.setCompoundDrawables(mWebIcon,null, null, null);
                    view.setCompoundDrawablePadding(drawablePadding);
                    isUrl = true;
                }
            return  isUrl;
        }

        @Override
        public boolean isSelectedPosition(int position) {
            // Returns true for every position.
            return true;
        }

        @Override
        public int getCount() {
            return mDataList.size();
        }

        @Override
        public Object getItem(int position) {
            return mDataList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.tag_item_gray, null);
            TextView textView = (TextView) view.findViewById(R.id.tv_tag);
            T t = mDataList.get(position);
            if (t instanceof String) {
                textView.setText((String) t);
                if(setTextView(textView,(String) t,mKey)){
					view.setTag("url");
				}
            }
            return view;
        }


        /**
         * Appends without clearing and keeps the current highlight key.
         */
        public void onlyAddAll(List<T> datas) {
            mDataList.addAll(datas);
            notifyDataSetChanged();
        }

        /**
         * Replaces all items and the highlight key, then redraws through onlyAddAll.
         */
        public void clearAndAddAll(List<T> datas,String key) {
            mDataList.clear();
            mKey = key;
            onlyAddAll(datas);
        }

    }

    /**
     * Measures each adapter row with unspecified size and sums the heights plus dividers between
     * rows; three 48 px rows with 1 px dividers give 3 * 48 + 2 * 1 = 146 px.
     */
    public static void  setListViewHeightBasedOnChildren(ListView listView) {
        if (listView == null) return;

        ListAdapter listAdapter =  listView.getAdapter();
        if (listAdapter == null) {
            return;
        }

        int totalHeight = 0;
        for (int i = 0; i < listAdapter.getCount(); i++) {
            View listItem = listAdapter.getView(i, null, listView);
            listItem.measure(0,0);
            totalHeight += listItem.getMeasuredHeight();
        }

        ViewGroup.LayoutParams params =  listView.getLayoutParams();
        params.height = totalHeight + (listView.getDividerHeight() * (listAdapter.getCount() - 1));

        listView.setLayoutParams(params);
    }

    private void updateUiForNightMode() {
        // Does nothing until initUI has bound the views, which is why onStart can call it safely.
        if (container == null || mLySeachTb == null || et_search == null || mEditTextDivider == null
                || tv_search_fragment_cancel == null || mListView == null || mLeftIcon == null) {
            return;
        }

        if (CommonHelper.get().isNightMode()) {
            container.setBackgroundColor(ApiCompatibilityUtils.getColor(getResources(),R.color.selector_keyboard_selected_night));
            et_search.setTextColor(ApiCompatibilityUtils.getColor(getResources(),R.color.common_text_color_night));
            et_search.setHintTextColor(ApiCompatibilityUtils.getColor(getResources(),R.color.common_text_color_night));
            mEditTextDivider.setBackgroundColor(ApiCompatibilityUtils.getColor(getResources(),R.color.divider_color));
            mEditTextDivider.setBackgroundColor(ApiCompatibilityUtils.getColor(getResources(),R.color.divider_color_night));
            mListView.setDivider(new ColorDrawable(ApiCompatibilityUtils.getColor(getResources(),R.color.divider_color_night)));

            Drawable drawable = ApiCompatibilityUtils.getDrawable(getResources(), R.drawable.ic_history_clear);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            drawable.setAlpha(120);
            mClearKey.setImageDrawable(drawable);

            mLeftIcon.setAlpha(0.66f);
        } else {
            container.setBackgroundColor(ApiCompatibilityUtils.getColor(getResources(),R.color.white));
            et_search.setTextColor(ApiCompatibilityUtils.getColor(getResources(),R.color.common_black_color));
            et_search.setHintTextColor(ApiCompatibilityUtils.getColor(getResources(),R.color.bottom_popup_menu_text_unclickable));
            mEditTextDivider.setBackgroundColor(ApiCompatibilityUtils.getColor(getResources(),R.color.toolbar_ver_devider_color_night));
            mEditTextDivider.setBackgroundColor(ApiCompatibilityUtils.getColor(getResources(),R.color.divider_color));
            mListView.setDivider(new ColorDrawable(ApiCompatibilityUtils.getColor(getResources(),R.color.divider_color)));

            Drawable drawable = ApiCompatibilityUtils.getDrawable(getResources(), R.drawable.ic_history_clear);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            drawable.setAlpha(255);
            mClearKey.setImageDrawable(drawable);

            mLeftIcon.setAlpha(1.0f);
        }

        // A 1 px divider is applied in both modes because the setDivider calls above replace the
        // list's divider drawable.
        mListView.setDividerHeight(1);
    }

    /**
     * Does nothing when a fragment with SEARCH_TAG already exists; otherwise it creates a new one
     * and places it in the container resId.
     */
    public static void showSearchPanle(FragmentActivity activity, int resId, String url,boolean bFromAddress, boolean bIsIncognito) {
        YywSearchFragment fgm = (YywSearchFragment) activity.getSupportFragmentManager().findFragmentByTag(SEARCH_TAG);
        if (fgm == null) {
            fgm = newInstance(url, bFromAddress, bIsIncognito);
            activity.getSupportFragmentManager().beginTransaction().a(resId, fgm, SEARCH_TAG).b();
        }
    }
    /**
     * When no panel exists, the keyword is percent-decoded first. When one exists, the old panel
     * is replaced by a new one in the same container.
     */
    public static void showSearchPanleWithKeyWord(FragmentActivity activity, int resId, String url,boolean bFromAddress, boolean bIsIncognito,String keyword) {
        YywSearchFragment fgm = (YywSearchFragment) activity.getSupportFragmentManager().findFragmentByTag(SEARCH_TAG);
        if (fgm == null) {
            String decodeUrl = keyword != null ? new String(URLUtil.decode(keyword.getBytes())) : keyword;
            fgm = newInstance(url, bFromAddress, bIsIncognito, decodeUrl);
            activity.getSupportFragmentManager().beginTransaction().a(resId, fgm, SEARCH_TAG).b();
        }else {
            YywSearchFragment old = fgm;
            // Removes the old panel's pending delayed search so it cannot run after the panel is
            // replaced.
            old.et_search.removeCallbacks(old);
            fgm = newInstance(url, bFromAddress, bIsIncognito, keyword);
            activity.getSupportFragmentManager().beginTransaction().a(old).a(resId, fgm, SEARCH_TAG).b();
        }
    }
    /**
     * Restores the bottom menu for ChromeActivity hosts even when no panel is found. It cancels
     * the panel's pending delayed search and returns true only if a panel with SEARCH_TAG was
     * found.
     */
    public static boolean closeSearchPanle(FragmentActivity activity) {
        if(activity instanceof  ChromeActivity) {
            ChromeActivity activity2 = (ChromeActivity) activity;
            activity2.showBottomMenu(true);
        }

        boolean bClose = false;
        YywSearchFragment fgm = (YywSearchFragment) activity.getSupportFragmentManager().findFragmentByTag(SEARCH_TAG);
        if (fgm != null) {
            activity.getSupportFragmentManager().beginTransaction().a(fgm).b();
            fgm.et_search.removeCallbacks(fgm);
            bClose = true;
        }
        return bClose;
    }

    /**
     * Reads the shared static flag, which reports whether a panel has been created and not yet
     * destroyed.
     */
    public static boolean isSearchExist(){
        return mStSearchExist;
    }

}
