/*
 * Shows mixed local search results for one query inside a scroll view: related tags, one tool, one
 * software entry, up to three experience and three summary entries, a share button and one
 * advertisement. onFinishInflate looks up every child view and wires the listeners that do not
 * depend on data. setYywSearchFragment then adds the fragment's touch listener and supplies the
 * fragment that the share dialog needs. setData only switches sections on (apart from the ad
 * container), so reset must run before each new setData or sections from earlier results stay
 * visible. The item click handlers, the "more" links and the share button all read the shared
 * mKey, mActivity, mIsIncognito and shareString fields.
 */
package org.chromium.chrome.browser.yyw_ntp;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.v4.app.FragmentActivity;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.List;

import org.chromium.chrome.R;
import org.chromium.chrome.browser.customtabs.CustomTabActivity;
import org.chromium.chrome.browser.share.ShareHelper;
import org.chromium.chrome.browser.toolbar.QueryHistory;
import org.chromium.chrome.browser.toolbar.YywSearchFragment;
import org.chromium.chrome.browser.toolbar.YywSearchManager;
import org.chromium.chrome.browser.util.UrlUtilities;
import org.chromium.chrome.browser.widget.flowtag.FlowTagLayout;
import org.chromium.chrome.browser.yyw.helper.CommonHelper;
import org.chromium.chrome.browser.yyw.location.LocationMgr;
import org.chromium.chrome.browser.yyw.utils.CommonsUtils;
import org.chromium.chrome.browser.yyw_ntp.bean.SearchBean;
import org.chromium.chrome.browser.yyw_ntp.fragment.ExpOrSummarySearchFragment;
import org.chromium.chrome.browser.yyw_ntp.utils.Constans;
import org.chromium.chrome.browser.yyw_ntp.widget.SaveStateImageView;

/**
 * 本地混合搜索展示布局
 */
public class YywMixSearchLayout extends ScrollView implements View.OnClickListener {

    /**
     * 工具, 软件, 经验, 说明书
     */
    private LinearLayout mHorToolPanel;
    private LinearLayout mHorSoftPanel;
    /**
     * The "1" rows are the inner rows of the tool and software panels. setData shows and reset
     * hides the outer panels, while these inner rows receive the click listeners from setData and
     * the touch listener from setYywSearchFragment.
     */
    private LinearLayout mHorToolPanel1;
    private LinearLayout mHorSoftPanel1;
    private LinearLayout mHorJingyanPanel;
    private LinearLayout mHorShuomingshuPanel;
    private ImageView mImgTool;
    private TextView mNameTool;
    private ImageView mImgSoft;
    private TextView mNameSoft;
    private TextView mSizeSoft;
    private LinearLayout mHorJingyan1;
    private LinearLayout mHorJingyan2;
    private LinearLayout mHorJingyan3;
    private LinearLayout mHorShuomingshu1;
    private LinearLayout mHorShuomingshu2;
    private LinearLayout mHorShuomingshu3;

    /**
     * 搜索推广广告
     */
    FrameLayout mHorAdvertisement;
    /**
     * These four views are alternative ad layouts inside mHorAdvertisement. initAdvertisementView
     * shows the one that matches the ad's style and hides the other three.
     */
    private View mViewAdOneImage;
    private View mViewAdSummaryItem;
    private View mViewAdTextItem;
    private View mViewAdThreeImage;

    private ImageView mImgJingyan1;
    private TextView mNameJingyan1;
    private ImageView mImgJingyan2;
    private TextView mNameJingyan2;
    private ImageView mImgJingyan3;
    private TextView mNameJingyan3;
    private ImageView mImgShuomingshu1;
    private TextView mNameShuomingshu1;
    private ImageView mImgShuomingshu2;
    private TextView mNameShuomingshu2;
    private ImageView mImgShuomingshu3;
    private TextView mNameShuomingshu3;
    private TextView mTvSoftwareMore;
    private TextView mTvToolMore;
    private TextView mTvExpMore;
    private TextView mTvSummaryMore;

    /**
     * 关键字+开始搜索
     */
    private TextView mTvGoSearch;

    /**
     * 相关关键字
     */
    FlowTagLayout mTagLayout;
    YywSearchFragment.TagAdapter<String> mTagLayoutAdapter;


    /**
     * layout中的成员
     */
    private FrameLayout mShare;
    public YywSearchFragment yywSearchFragment;

    /**
     * Fetched once in onFinishInflate and shared by every ImageLoader that setImageView and
     * setImageView2 create.
     */
    private RequestQueue mQueue;
    /**
     * The key from the last setData call. It is highlighted in item names, passed to the "more"
     * panels and URL-encoded into the software search URL. It stays null until setData runs with a
     * non-null bean.
     */
    private String mKey;
    
    /**
     * Set through setActivity and forwarded to ExpOrSummarySearchFragment. The experience and
     * summary click handlers also read it and finish it first when it is a CustomTabActivity.
     */
    FragmentActivity mActivity;
    
    public YywMixSearchLayout(Context context, AttributeSet attribute) {
        super(context, attribute);
    }


    @Override
    protected void onFinishInflate() {
        // findViewById returns null for an id missing from the inflated layout, and the unguarded
        // setVisibility and setOnClickListener calls below would then throw, so the layout must
        // contain every id looked up here.
        mHorToolPanel = (LinearLayout) findViewById(R.id.hor_tool_panel);
        mHorSoftPanel = (LinearLayout) findViewById(R.id.hor_software_panel);
        mHorToolPanel1 = (LinearLayout) findViewById(R.id.hor_tool_panel1);
        mHorSoftPanel1 = (LinearLayout) findViewById(R.id.hor_software_panel1);

        mHorJingyanPanel = (LinearLayout) findViewById(R.id.hor_jingyan_panel);
        mHorShuomingshuPanel = (LinearLayout) findViewById(R.id.hor_shuomingshu_panel);

        mImgTool = (ImageView) findViewById(R.id.imgTool);
        mNameTool = (TextView) findViewById(R.id.nameTool);
        mImgSoft = (ImageView) findViewById(R.id.imgSoft);
        mNameSoft = (TextView) findViewById(R.id.nameSoft);
        mSizeSoft = (TextView) findViewById(R.id.sizeSoft);

        mHorJingyan1 = (LinearLayout) findViewById(R.id.horJingyan1);
        mHorJingyan2 = (LinearLayout) findViewById(R.id.horJingyan2);
        mHorJingyan3 = (LinearLayout) findViewById(R.id.horJingyan3);
        mHorShuomingshu1 = (LinearLayout) findViewById(R.id.horShuomingshu1);
        mHorShuomingshu2 = (LinearLayout) findViewById(R.id.horShuomingshu2);
        mHorShuomingshu3 = (LinearLayout) findViewById(R.id.horShuomingshu3);
        mHorAdvertisement = (FrameLayout) findViewById(R.id.horAdvertisement);
        mViewAdOneImage = findViewById(R.id.oneimage_item_advertisement);
        mViewAdSummaryItem = findViewById(R.id.summary_item_advertisement);
        mViewAdTextItem = findViewById(R.id.text_item_advertisement);
        mViewAdThreeImage = findViewById(R.id.threeimage_item_advertisement);

        // All four ad layouts start hidden, so no ad view is visible until initAdvertisementView
        // picks one for a recognised style.
        mViewAdOneImage.setVisibility(View.GONE);
        mViewAdTextItem.setVisibility(View.GONE);
        mViewAdThreeImage.setVisibility(View.GONE);
        mViewAdSummaryItem.setVisibility(View.GONE);

        mImgJingyan1 = (ImageView) findViewById(R.id.imgJingyan1);
        mNameJingyan1 = (TextView) findViewById(R.id.nameJingyan1);
        mImgJingyan2 = (ImageView) findViewById(R.id.imgJingyan2);
        mNameJingyan2 = (TextView) findViewById(R.id.nameJingyan2);
        mImgJingyan3 = (ImageView) findViewById(R.id.imgJingyan3);
        mNameJingyan3 = (TextView) findViewById(R.id.nameJingyan3);
        mImgShuomingshu1 = (ImageView) findViewById(R.id.imgShuomingshu1);
        mNameShuomingshu1 = (TextView) findViewById(R.id.nameShuomingshu1);
        mImgShuomingshu2 = (ImageView) findViewById(R.id.imgShuomingshu2);
        mNameShuomingshu2 = (TextView) findViewById(R.id.nameShuomingshu2);
        mImgShuomingshu3 = (ImageView) findViewById(R.id.imgShuomingshu3);
        mNameShuomingshu3 = (TextView) findViewById(R.id.nameShuomingshu3);

        mShare = (FrameLayout) findViewById(R.id.share);
        
        mTvGoSearch = (TextView) findViewById(R.id.tvGoSearch);

        mTagLayout = (FlowTagLayout) findViewById(R.id.taggroup);
        mTagLayout.setTagCheckedMode(0);
        // The adapter receives the tag list and the key in setData through clearAndAddAll. The
        // click listener below reads tag strings back from it by position.
        mTagLayoutAdapter = new YywSearchFragment.TagAdapter<>(getContext());
        mTagLayout.setAdapter(mTagLayoutAdapter);
        
        mQueue = CommonHelper.get().getRequestQueue();

        mTvToolMore = (TextView) findViewById(R.id.tvToolMore);
        mTvSoftwareMore = (TextView) findViewById(R.id.tvSoftwareMore);
        mTvExpMore = (TextView) findViewById(R.id.tvExpMore);
        mTvSummaryMore = (TextView) findViewById(R.id.tvSummaryMore);

        mTvToolMore.setOnClickListener(this);
        mTvSoftwareMore.setOnClickListener(this);
        mTvExpMore.setOnClickListener(this);
        mTvSummaryMore.setOnClickListener(this);
        
        //分享图标
        Drawable dr_share_app_icon = getResources().getDrawable(R.drawable.ic_share);
        // The cast requires R.drawable.ic_share to resolve to a BitmapDrawable, otherwise
        // inflation ends in ClassCastException. The bitmap is passed as the image argument of the
        // share call.
        DefaultBitmap = ((BitmapDrawable) dr_share_app_icon).getBitmap();

        mTagLayout.setOnTagClickListener(new FlowTagLayout.OnTagClickListener() {
            @Override
            public void onItemClick(FlowTagLayout parent, View view, int position) {
                // A tapped tag is saved as the latest search key, unless mIsIncognito is set, and
                // then handed to TagSelectAc together with the value 1.
                String tag_name = (String) mTagLayoutAdapter.getItem(position);
                QueryHistory history = new QueryHistory(tag_name);
                if (!mIsIncognito)
                    YywSearchManager.get().saveLatestSearchKey(getContext(), history);
                TagSelectAc.startActivity(getContext(), tag_name, 1);
            }
        });

        mTagLayout.setOnTagChangeLineListener(new FlowTagLayout.OnTagChangeLineListener() {
            @Override
            public void OnItemChangeLine(int lineNumber) {
                // Child lineNumber - 1 of the tag layout is read as the row container holding
                // tv_tag. When that text overflows, its right margin is cleared to 0 so the text
                // can use the freed width.
                final LinearLayout ll_left = (LinearLayout) mTagLayout.getChildAt(lineNumber - 1);//所在行全部
                final TextView tv_tag = (TextView) ll_left.findViewById(R.id.tv_tag);
                if (CommonHelper.isTextViewOverflow(tv_tag)) {
                    LinearLayout.LayoutParams linear_left_params = (LinearLayout.LayoutParams) tv_tag.getLayoutParams();
                    linear_left_params.rightMargin = 0;//0px
                    tv_tag.setLayoutParams(linear_left_params);
                }
            }
        });

        mShare.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View view) {

                // The share is handled only when CommonHelper.isFastClick returns true. Any other
                // tap does nothing.
                if (CommonHelper.isFastClick()) {
                    try {
                        String kw = new String(shareString);
                        // The keyword is extracted only when the share URL contains the search
                        // prefix and its only "http" is at index 0. For example, with the prefix
                        // followed by "abc%20d", the part after the last '=' is "abc%20d" and it
                        // decodes to "abc d". In every other case kw is the whole share string.
                        if (shareString.contains("http://search.example/p/search?q=") && shareString.lastIndexOf("http") == 0) {
                            String str = shareString.substring(shareString.lastIndexOf("=") + 1);
                            kw = URLDecoder.decode(str, "utf-8");
                        }
                        // The title is the fixed prefix plus the keyword in quotes. The context
                        // must be an Activity, and yywSearchFragment must already be set, because
                        // its child fragment manager is used. A decoding failure is caught and
                        // silently skips the share.
                        ShareHelper.yyw_sharesearch((Activity) getContext(), yywSearchFragment.getChildFragmentManager(), "示例-搜索\"" + kw + "\"", shareString, DefaultBitmap, 1, "");
                    } catch (UnsupportedEncodingException e) {
                    }
                }

            }
        });

    }

    /**
     * Must run after inflation, because it uses the rows looked up in onFinishInflate. The same
     * touch listener from the fragment goes to every clickable result row and to the ad container.
     * The fragment stored here is the one the share button later uses.
     */
    public void setYywSearchFragment(YywSearchFragment yywSearchFragment) {
        this.yywSearchFragment = yywSearchFragment;
        this.mHorToolPanel1.setOnTouchListener(yywSearchFragment.getOnTouchListener());
        this.mHorSoftPanel1.setOnTouchListener(yywSearchFragment.getOnTouchListener());
        this.mHorJingyan1.setOnTouchListener(yywSearchFragment.getOnTouchListener());
        this.mHorJingyan2.setOnTouchListener(yywSearchFragment.getOnTouchListener());
        this.mHorJingyan3.setOnTouchListener(yywSearchFragment.getOnTouchListener());
        this.mHorShuomingshu1.setOnTouchListener(yywSearchFragment.getOnTouchListener());
        this.mHorShuomingshu2.setOnTouchListener(yywSearchFragment.getOnTouchListener());
        this.mHorShuomingshu3.setOnTouchListener(yywSearchFragment.getOnTouchListener());
        this.mHorAdvertisement.setOnTouchListener(yywSearchFragment.getOnTouchListener());
    }

    @Override
    public void onClick(View v) {
        // Handles the four "more" links registered in onFinishInflate. Tools, experiences and
        // summaries open an ExpOrSummarySearchFragment panel with modes 3, 1 and 2, while software
        // opens a search URL in a new tab. Each branch casts the context to FragmentActivity, so
        // this view must live inside one.
        if (v.getId() == R.id.tvToolMore) {
            CommonHelper.umengOnEvent(getContext(), "searchView_moreTool");
            // Inside YlmfFinalCategoryActivity the panel goes into root_layout_final_category;
            // everywhere else it goes into root_container. The context must also be a
            // FragmentActivity for the cast below.
            int viewId = R.id.root_container;
            if (getContext() instanceof YlmfFinalCategoryActivity) {
                viewId = R.id.root_layout_final_category;
            }
            ExpOrSummarySearchFragment.showSearchPanle((FragmentActivity) getContext(), viewId, 3, mKey, mActivity);
        } else if (v.getId() == R.id.tvSoftwareMore) {
            // The software search URL is the software home plus a fixed query path with the
            // URL-encoded key appended. For example, the key "a b" becomes "a+b". A null mKey
            // makes URLEncoder.encode throw, so this link expects setData to have run. An encoding
            // failure leaves the URL ending in "keyword=".
            String url = Constans.getUrlSoftwareHome() + "/a?ct=index&ac=search&keyword=";
            try {
                url += URLEncoder.encode(mKey, "UTF-8");
            } catch (UnsupportedEncodingException e) {
            }
            //open in new tab
            ComponentName doManager = CommonHelper.getChromeTabedActivity().getComponentName();
            Activity act = (Activity) v.getContext();
            // The URL opens in a new tab of the tabbed activity's component, and the search panel
            // is closed afterwards.
            CommonsUtils.openUrlInNewTab(act, url, doManager);
            YywSearchFragment.closeSearchPanle((FragmentActivity) getContext());
        } else if (v.getId() == R.id.tvExpMore) {
            // The event key "searchView_moreExperience" goes to CommonHelper.umengOnEvent before
            // the panel opens, matching the tool branch. The summary branch sends no event.
            CommonHelper.umengOnEvent(getContext(), "searchView_moreExperience");
            int viewId = R.id.root_container;
            if (getContext() instanceof YlmfFinalCategoryActivity) {
                viewId = R.id.root_layout_final_category;
            }
            ExpOrSummarySearchFragment.showSearchPanle((FragmentActivity) getContext(), viewId, 1, mKey, mActivity);
        } else if (v.getId() == R.id.tvSummaryMore) {
            int viewId = R.id.root_container;
            if (getContext() instanceof YlmfFinalCategoryActivity) {
                viewId = R.id.root_layout_final_category;
            }
            ExpOrSummarySearchFragment.showSearchPanle((FragmentActivity) getContext(), viewId, 2, mKey, mActivity);
        }
    }

    /**
     * Hides every section that setData can turn on, including the share button and the ad
     * container. The individual ad layouts keep their visibility, because initAdvertisementView
     * sets all four again whenever an ad with a recognised style is shown.
     */
    public void reset() {
        mTagLayout.setVisibility(View.GONE);
        mHorToolPanel.setVisibility(View.GONE);
        mHorSoftPanel.setVisibility(View.GONE);
        mHorJingyanPanel.setVisibility(View.GONE);
        mHorShuomingshuPanel.setVisibility(View.GONE);
        mHorJingyan1.setVisibility(View.GONE);
        mHorJingyan2.setVisibility(View.GONE);
        mHorJingyan3.setVisibility(View.GONE);
        mHorShuomingshu1.setVisibility(View.GONE);
        mHorShuomingshu2.setVisibility(View.GONE);
        mHorShuomingshu3.setVisibility(View.GONE);
        mHorAdvertisement.setVisibility(View.GONE);
        mShare.setVisibility(View.GONE);
    }
    
    /**
     * When true, the tag and item click handlers skip saving the tapped text as the latest search
     * key. Nothing else changes.
     */
    boolean mIsIncognito = false;
    public void setIsIncognito(boolean val) {
        mIsIncognito = val;
    }

    /**
     * Builds the "go search" line and highlights the query in it. Example for the engine "Foo" and
     * the query "abc": the text is "在Foo上搜索  abc" and start is 9, so the highlight search begins
     * after the engine name. A query that also appears inside the engine name is therefore not
     * coloured there. In the web branch, start is 2, which skips "访问", and the query is found
     * right after the two spaces.
     */
    public void updateSearchEngineText(final String engine_name, final String query) {
        if (CommonHelper.getMatcherWeb(query)) {
            String text = "访问" + "  " + query;
            setTextView(mTvGoSearch, text, query, 2);
        } else {
            String text = "在";
            text += engine_name;
            text += "上搜索";
            text += "  ";
            // start is taken before the query is appended, so it is exactly the query's offset in
            // the final text.
            int start = text.length();
            text += query;
            setTextView(mTvGoSearch, text, query, start);
        }
    }

    
    String shareString;
    Bitmap DefaultBitmap;
    /**
     * A null bean returns at once and leaves the views, mKey and shareString as they were.
     * Otherwise each section is filled only when its data is present.
     */
    public void setData(final SearchBean dataBean, final String key) {
        if (dataBean == null) {
            return;
        }
        mKey = key;
        shareString = dataBean.data.share;
        new StringBuilder("shareString = ").append(shareString);
        // The share button appears only for a non-null, non-empty share string and a positive
        // result count. That also ensures shareString is non-null whenever the share click handler
        // can run.
        if (shareString!= null && !shareString.equals("") && dataBean.data.count > 0) {
            mShare.setVisibility(View.VISIBLE);
        }

        List<String> tags= dataBean.getTags();
        // Tags are shown only for a non-empty list. The adapter is replaced with the new tags and
        // the key through clearAndAddAll.
        if (tags.size() > 0) {
            mTagLayout.setVisibility(View.VISIBLE);
            mTagLayoutAdapter.clearAndAddAll(tags, key);
        }

        final SearchBean.Tool tool = dataBean.getTool();
        // The tool row shows the name with the key highlighted from index 0 and the logo. On
        // click, it saves the tool name as history (unless incognito) and opens tool.url, reusing
        // a tab whose URL matches or else a new tab, then closes the search panel.
        if (tool != null) {
            mHorToolPanel.setVisibility(View.VISIBLE);
            setTextView(mNameTool, tool.name, key, 0);
            setImageView(mImgTool, tool.logo);
            mHorToolPanel1.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    CommonHelper.umengOnEvent(getContext(), "searchView_tool");
                    QueryHistory history = new QueryHistory(tool.name);
                    if (!mIsIncognito)
                        YywSearchManager.get().saveLatestSearchKey(getContext(), history);

                    //打开tool action url
                    ComponentName doManager = CommonHelper.getChromeTabedActivity().getComponentName();
                    Activity act = (Activity) v.getContext();
                    CommonsUtils.openUrlReuseUrlMatchTabElseNewTab(act, tool.url, doManager);
                    YywSearchFragment.closeSearchPanle((FragmentActivity) getContext());
                }
            });
        }

        final SearchBean.Software software = dataBean.getSoftware();
        if (software != null) {
            mHorSoftPanel.setVisibility(View.VISIBLE);
            setTextView(mNameSoft, software.name, key, 0);
            setImageView(mImgSoft, software.logo);
            mSizeSoft.setText(software.size);
            mHorSoftPanel1.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    QueryHistory history = new QueryHistory(software.name);
                    if (!mIsIncognito)
                        YywSearchManager.get().saveLatestSearchKey(getContext(), history);

                    //打开software action url

                    ComponentName doManager = CommonHelper.getChromeTabedActivity().getComponentName();
                    Activity act = (Activity) v.getContext();
                    // software.url is appended to the software home URL, so it is treated as a
                    // path relative to that home, and the result always opens in a new tab.
                    String softwareUrl = Constans.getUrlSoftwareHome() + software.url;

                    CommonsUtils.openUrlInNewTab(act, softwareUrl, doManager);
                    YywSearchFragment.closeSearchPanle((FragmentActivity) getContext());
                }
            });
        }


        final List<SearchBean.ExperienceOrSummary> exps = dataBean.getExps();
        // At most three experience entries are shown, one per row at indexes 0, 1 and 2, and any
        // further entries are ignored. Each handler captures the final list and a fixed index, so
        // the values it reads are those passed to this setData call.
        if (exps.size() > 0) {
            mHorJingyanPanel.setVisibility(View.VISIBLE);
            mHorJingyan1.setVisibility(View.VISIBLE);
            setTextView(mNameJingyan1, exps.get(0).subject, key, 0);
            String url = exps.get(0).getPic();
            setImageView(mImgJingyan1, url);
            mHorJingyan1.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    CommonHelper.umengOnEvent(getContext(), "searchView_experience");
                    QueryHistory history = new QueryHistory(exps.get(0).subject);
                    if (!mIsIncognito)
                        YywSearchManager.get().saveLatestSearchKey(getContext(), history);

                    //打开
                    if (mActivity != null) {
                        // The current activity is finished before the new one starts when it is a
                        // CustomTabActivity, so the opened entry replaces it instead of stacking
                        // on it.
                        if (mActivity instanceof CustomTabActivity) {
                            ((CustomTabActivity)mActivity).finish();
                        }
                    }
                    // The target is the entry URL followed by "?location=" and the location text
                    // from LocationMgr. For example, ".../a" becomes ".../a?location=" plus that
                    // text. Experience entries pass 1 and 1 as the numeric arguments, plus the
                    // entry's t_id.
                    CustomTabActivity.start(getContext(), exps.get(0).url + "?location=" + LocationMgr.instance().getLocInfoForAd(), 1, 1, exps.get(0).t_id);
                    new StringBuilder("url    ").append(exps.get(0).url).append("?location=").append(LocationMgr.instance().getLocInfoForAd());
                    YywSearchFragment.closeSearchPanle((FragmentActivity) getContext());
                }
            });

        }
        if (exps.size() > 1) {
            mHorJingyan2.setVisibility(View.VISIBLE);
            setTextView(mNameJingyan2, exps.get(1).subject, key, 0);
            String url = exps.get(1).getPic();
            setImageView(mImgJingyan2, url);
            mHorJingyan2.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    CommonHelper.umengOnEvent(getContext(), "searchView_experience");
                    QueryHistory history = new QueryHistory(exps.get(1).subject);
                    if (!mIsIncognito)
                        YywSearchManager.get().saveLatestSearchKey(getContext(), history);

                    //打开
                    if (mActivity != null) {
                        if (mActivity instanceof CustomTabActivity) {
                            ((CustomTabActivity)mActivity).finish();
                        }
                    }
                    
                    CustomTabActivity.start(getContext(), exps.get(1).url + "?location=" + LocationMgr.instance().getLocInfoForAd(), 1, 1, exps.get(1).t_id);
                    new StringBuilder("url    ").append(exps.get(1).url).append("?location=").append(LocationMgr.instance().getLocInfoForAd());

                    YywSearchFragment.closeSearchPanle((FragmentActivity) getContext());
                }
            });
        }
        if (exps.size() > 2) {
            mHorJingyan3.setVisibility(View.VISIBLE);
            setTextView(mNameJingyan3, exps.get(2).subject, key, 0);
            String url = exps.get(2).getPic();
            setImageView(mImgJingyan3, url);
            mHorJingyan3.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    CommonHelper.umengOnEvent(getContext(), "searchView_experience");
                    QueryHistory history = new QueryHistory(exps.get(2).subject);
                    if (!mIsIncognito)
                        YywSearchManager.get().saveLatestSearchKey(getContext(), history);

                    //打开
                    if (mActivity != null) {
                        if (mActivity instanceof CustomTabActivity) {
                            ((CustomTabActivity)mActivity).finish();
                        }
                    }
                    
                    CustomTabActivity.start(getContext(), exps.get(2).url + "?location=" + LocationMgr.instance().getLocInfoForAd(), 1, 1, exps.get(2).t_id);
                    new StringBuilder("url    ").append(exps.get(2).url).append("?location=").append(LocationMgr.instance().getLocInfoForAd());
                    YywSearchFragment.closeSearchPanle((FragmentActivity) getContext());
                }
            });

        }

        final List<SearchBean.ExperienceOrSummary> summarys = dataBean.getSummarys();
        // Summaries mirror the experience rows, capped at three entries. They pass 2 instead of 1
        // as the fourth argument of CustomTabActivity.start, and they send no event before
        // opening.
        if (summarys.size() > 0) {
            mHorShuomingshuPanel.setVisibility(View.VISIBLE);
            mHorShuomingshu1.setVisibility(View.VISIBLE);
            setTextView(mNameShuomingshu1, summarys.get(0).subject, key, 0);
            String url = summarys.get(0).getPic();
            setImageView(mImgShuomingshu1, url);
            mHorShuomingshu1.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    QueryHistory history = new QueryHistory(summarys.get(0).subject);
                    if (!mIsIncognito)
                        YywSearchManager.get().saveLatestSearchKey(getContext(), history);

                    //打开
                    if (mActivity != null) {
                        if (mActivity instanceof CustomTabActivity) {
                            ((CustomTabActivity)mActivity).finish();
                        }
                    }
                    
                    CustomTabActivity.start(getContext(), summarys.get(0).url + "?location=" + LocationMgr.instance().getLocInfoForAd(), 1, 2, summarys.get(0).t_id);
                    YywSearchFragment.closeSearchPanle((FragmentActivity) getContext());
                    new StringBuilder("url    ").append(summarys.get(0).url).append("?location=").append(LocationMgr.instance().getLocInfoForAd());
                }
            });
        }
        if (summarys.size() > 1) {
            mHorShuomingshu2.setVisibility(View.VISIBLE);
            setTextView(mNameShuomingshu2, summarys.get(1).subject, key, 0);
            String url = summarys.get(1).getPic();
            setImageView(mImgShuomingshu2, url);
            mHorShuomingshu2.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    QueryHistory history = new QueryHistory(summarys.get(1).subject);
                    if (!mIsIncognito)
                        YywSearchManager.get().saveLatestSearchKey(getContext(), history);

                    //打开
                    if (mActivity != null) {
                        if (mActivity instanceof CustomTabActivity) {
                            ((CustomTabActivity)mActivity).finish();
                        }
                    }
                    
                    CustomTabActivity.start(getContext(), summarys.get(1).url + "?location=" + LocationMgr.instance().getLocInfoForAd(), 1, 2, summarys.get(1).t_id);
                    new StringBuilder("url    ").append(summarys.get(1).url).append("?location=").append(LocationMgr.instance().getLocInfoForAd());
                    YywSearchFragment.closeSearchPanle((FragmentActivity) getContext());
                }
            });
        }
        if (summarys.size() > 2) {
            mHorShuomingshu3.setVisibility(View.VISIBLE);
            setTextView(mNameShuomingshu3, summarys.get(2).subject, key, 0);
            String url = summarys.get(2).getPic();
            setImageView(mImgShuomingshu3, url);
            mHorShuomingshu3.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    QueryHistory history = new QueryHistory(summarys.get(2).subject);
                    if (!mIsIncognito)
                        YywSearchManager.get().saveLatestSearchKey(getContext(), history);

                    //打开
                    if (mActivity != null) {
                        if (mActivity instanceof CustomTabActivity) {
                            ((CustomTabActivity)mActivity).finish();
                        }
                    }
                    
                    CustomTabActivity.start(getContext(), summarys.get(2).url + "?location=" + LocationMgr.instance().getLocInfoForAd(), 1, 2, summarys.get(2).t_id);
                    new StringBuilder("url    ").append(summarys.get(2).url).append("?location=").append(LocationMgr.instance().getLocInfoForAd());
                    YywSearchFragment.closeSearchPanle((FragmentActivity) getContext());
                }
            });
        }

        //混合结果显示
        // 广告显示
        List<org.chromium.chrome.browser.yyw_ntp.bean.SearchBean.Advertisement> mAdvertisements = dataBean.getAdvertisement();
        // Only the first advertisement is used. With none, the container is hidden here as well,
        // so this is the one section that setData can also switch off.
        if (mAdvertisements.size() > 0) {
            mHorAdvertisement.setVisibility(View.VISIBLE);
            // The ad URL is fixed up once, while setData runs, and the click handler opens that
            // stored value in a new tab.
            final String adUrl = UrlUtilities.fixupUrl(mAdvertisements.get(0).src);
            mHorAdvertisement.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    ComponentName doManager = CommonHelper.getChromeTabedActivity().getComponentName();
                    Activity act = (Activity) v.getContext();
                    CommonsUtils.openUrlInNewTab(act, adUrl, doManager);
                    YywSearchFragment.closeSearchPanle((FragmentActivity) getContext());
                }
            });

            // initAdvertisementView picks the layout from the ad's style and fills its title,
            // label and images.
            initAdvertisementView(mAdvertisements.get(0));
        } else {
            mHorAdvertisement.setVisibility(View.GONE);
        }

    }

    /**
     * Each call creates a new ImageLoader over the shared queue and the YywImageCache singleton.
     * The view shows search_default both while the image loads and when loading fails.
     */
    private void setImageView(ImageView view , String url) {
        ImageLoader mImageLoader = new ImageLoader(mQueue, YywImageCache.getInstance());
        mImageLoader.get(url , ImageLoader.getImageListener(view, R.drawable.search_default, R.drawable.search_default));
    }

    /**
     * 设置控件文本
     * @param textView 要设置的控件
     * @param text 要设置的控件文本
     * @param keyword 要在text中进行高亮显示的关键字
     * @param start 从text的start处开始搜索关键字,否则可能造成全文找不到关键字导致文字显示不全
     * 例如setTextView(mNameTool,tool.name,key,0);
     */
    private void setTextView(TextView textView,String text,String keyword,int start) {
        // The first occurrence of keyword at or after start gets a foreground colour span. When it
        // is not found, the plain text is set. Example: the text "abc tool", the key "abc" and
        // start 0 colour characters 0 to 3. A null text or keyword throws NullPointerException.
        final SpannableString spannableString = new SpannableString(text);
        final int keyStartIndex = text.indexOf(keyword,start);
        if (keyStartIndex != -1) {
            final int keyEndIndex = keyStartIndex+keyword.length();
            spannableString.setSpan(new ForegroundColorSpan(0xffff5656), keyStartIndex, keyEndIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            textView.setText(spannableString);
        } else {
            textView.setText(text);
        }
    }

    /**
     * Style 1 shows the text layout, style 2 the one-image layout, style 3 the summary layout and
     * style 4 the three-image layout, and the other three are hidden in each case. The text layout
     * is only made visible, with no fields filled here. Any other style changes nothing and
     * attaches no delete handler.
     */
    private void initAdvertisementView(SearchBean.Advertisement d) {
        View itemAdvertisement = null;
        if (d.style == 1) {
            mViewAdOneImage.setVisibility(View.GONE);
            mViewAdTextItem.setVisibility(View.VISIBLE);
            mViewAdThreeImage.setVisibility(View.GONE);
            mViewAdSummaryItem.setVisibility(View.GONE);
            itemAdvertisement = mViewAdTextItem;
        } else if (d.style == 2) {
            mViewAdOneImage.setVisibility(View.VISIBLE);
            mViewAdTextItem.setVisibility(View.GONE);
            mViewAdThreeImage.setVisibility(View.GONE);
            mViewAdSummaryItem.setVisibility(View.GONE);

            itemAdvertisement = mViewAdOneImage;
            TextView mTitle = (TextView) itemAdvertisement
                    .findViewById(R.id.oneimage_item_recycle_advertisement_tv_title);
            // Title and label are set only when non-null, so a null value leaves the text from a
            // previous ad in the reused view.
            if (null != d.title) mTitle.setText(d.title);
            TextView mFirstLable = (TextView) itemAdvertisement
                    .findViewById(R.id.oneimage_item_recycler_advertisement_firstlable);
            if (null != d.name) mFirstLable.setText(d.name);
            SaveStateImageView mImageView1 = (SaveStateImageView) itemAdvertisement
                    .findViewById(R.id.oneimage_item_recycle_advertisement_iv_image1);
            // Only the first picture is loaded into this layout, and a null or empty picture list
            // leaves the image view unchanged.
            if (null != d.pics && d.pics.size() > 0) {
                String url = d.pics.get(0).src;
                setImageView2(mImageView1, url);
            }
        } else if (d.style == 3) {
            mViewAdOneImage.setVisibility(View.GONE);
            mViewAdTextItem.setVisibility(View.GONE);
            mViewAdThreeImage.setVisibility(View.GONE);
            mViewAdSummaryItem.setVisibility(View.VISIBLE);
            itemAdvertisement = mViewAdSummaryItem;

            TextView mTitle = (TextView) itemAdvertisement
                    .findViewById(R.id.summary_item_recycle_advertisement_tv_title);
            TextView mFirstLable = (TextView) itemAdvertisement
                    .findViewById(R.id.summary_item_recycler_advertisement_firstlable);
            if (null != d.title) mTitle.setText(d.title);
            if (null != d.name) mFirstLable.setText(d.name);

            SaveStateImageView mImageView1 = (SaveStateImageView) itemAdvertisement
                    .findViewById(R.id.summary_item_recycle_advertisement_image1);
            if (null != d.pics && d.pics.size() > 0) {
                String url = d.pics.get(0).src;
                setImageView2(mImageView1, url);
            }
        } else if (d.style == 4) {
            mViewAdOneImage.setVisibility(View.GONE);
            mViewAdTextItem.setVisibility(View.GONE);
            mViewAdThreeImage.setVisibility(View.VISIBLE);
            mViewAdSummaryItem.setVisibility(View.GONE);

            itemAdvertisement = mViewAdThreeImage;

            TextView mTitle = (TextView) itemAdvertisement
                    .findViewById(R.id.three_item_recycler_advertisement_subject);
            TextView mFirstLable = (TextView) itemAdvertisement
                    .findViewById(R.id.three_item_recycler_advertisement_firstlable);
            if (null != d.title)
                mTitle.setText(d.title);
            if (null != d.name)
                mFirstLable.setText(d.name);

            SaveStateImageView mImageView1 = (SaveStateImageView) itemAdvertisement
                    .findViewById(R.id.three_item_recycler_advertisement_image1);
            SaveStateImageView mImageView2 = (SaveStateImageView) itemAdvertisement
                    .findViewById(R.id.three_item_recycler_advertisement_image2);
            SaveStateImageView mImageView3 = (SaveStateImageView) itemAdvertisement
                    .findViewById(R.id.three_item_recycler_advertisement_image3);
            // Up to three pictures are loaded in order into the three image slots. With two
            // pictures, for example, the third slot keeps whatever image it showed before.
            if (null != d.pics) {

                if (d.pics.size() > 0) {
                    setImageView2(mImageView1, d.pics.get(0).src);
                }
                if (d.pics.size() > 1) {
                    setImageView2(mImageView2, d.pics.get(1).src);
                }
                if (d.pics.size() > 2) {
                    setImageView2(mImageView3, d.pics.get(2).src);
                }
            }
        }
        // The delete button hides the whole ad container. The container stays hidden until setData
        // is called with an ad again. The layout's bottom separator line is always hidden.
        if (itemAdvertisement != null) {
            itemAdvertisement.findViewById(R.id.item_recycler_advertisement_iv_delete).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    mHorAdvertisement.setVisibility(View.GONE);
                }
            });
            itemAdvertisement.findViewById(R.id.ad_bottom_sep_line).setVisibility(View.GONE);
        }
    }

    /**
     * Like setImageView, this builds a new ImageLoader on the shared queue and cache.
     * SaveStateImageView loads the URL itself and shows icon_default as both the default and the
     * error image.
     */
    private void setImageView2(SaveStateImageView imageView, String url) {
        ImageLoader mImageLoader = new ImageLoader(mQueue, YywImageCache.getInstance());
        imageView.setDefaultImageResId(R.drawable.icon_default);
        imageView.setErrorImageResId(R.drawable.icon_default);
        imageView.setImageUrl(url, mImageLoader);
    }

    /**
     * 设置所属的Activity
     */
    public void setActivity(FragmentActivity act)   {
        // Stores the owner activity that the "more" panels and the item click handlers use. It may
        // stay null, and the click handlers then skip finishing it.
        mActivity = act;
    }

}
