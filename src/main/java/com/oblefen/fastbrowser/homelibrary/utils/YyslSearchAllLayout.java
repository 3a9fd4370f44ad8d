/*
 * Shows a scrollable panel of search results for one keyword. After inflation the view finds its
 * children once. Each setData call then turns on the sections that have data: related tags, one
 * tool, one software entry, up to three items from getExps and from getSummarys, and one
 * advertisement, with the keyword highlighted in red in names. setData only switches sections on;
 * the advertisement panel is the one it also switches off. Call reset before each new result so
 * sections left from an earlier result are hidden. Taps record a statistics event, save the tapped
 * name as a recent search unless incognito, and open a URL, an activity, or a page of the host
 * activity given through setActivity.
 */
package com.oblefen.fastbrowser.homelibrary.utils;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.oblefen.fastbrowser.commonlibrary.base.StatisticsUtils;
import com.oblefen.fastbrowser.commonlibrary.base.UrlConfig;
import com.oblefen.fastbrowser.commonlibrary.utils.CommonHelper;
import com.oblefen.fastbrowser.commonlibrary.utils.GlideUtils;
import com.oblefen.fastbrowser.commonlibrary.utils.UIHelper;
import com.oblefen.fastbrowser.commonlibrary.view.tablayout.FlowTagLayout;
import com.oblefen.fastbrowser.homelibrary.R;
import com.oblefen.fastbrowser.homelibrary.bean.search.QueryHistory;
import com.oblefen.fastbrowser.homelibrary.bean.search.SearchBean;
import com.oblefen.fastbrowser.homelibrary.ui.HomeBottomMoreTabSearchActivity;
import com.oblefen.fastbrowser.homelibrary.ui.instruction.TagSelectAc;
import com.oblefen.fastbrowser.widget.adapter.TagAdapter;

import java.util.List;

/**
 * Handles the four "more" links itself through onClick. Tags and result rows get their own
 * listeners.
 */
public class YyslSearchAllLayout extends ScrollView implements View.OnClickListener {

    /**
     * The one shared instance handed out by getInstance. Its context decides whether getInstance
     * reuses it.
     */
    private static YyslSearchAllLayout mYyslSearchAllLayout;

    /**
     * Used when the layout XML is inflated. No children exist yet, so the fields stay null until
     * onFinishInflate runs.
     */
    public YyslSearchAllLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Inflates the layout and keeps it in a static field. Every later call with an inflater of the
     * same context returns that same view; a different context inflates a new one. So data,
     * listeners and the incognito flag carry over between callers of the same context.
     */
    public static YyslSearchAllLayout getInstance(LayoutInflater lf, boolean isNightMode) {
        // Compares contexts by identity (!=), not equals, so any new context object forces a fresh
        // inflate.
        if (mYyslSearchAllLayout == null || mYyslSearchAllLayout.getContext() != lf.getContext()) {
            // Inflated with no parent, so the caller attaches it. The layout's root element must
            // be this class or the cast throws.
            mYyslSearchAllLayout = (YyslSearchAllLayout) lf.inflate(R.layout.yysl_searchall_layout, null);
        }

        return mYyslSearchAllLayout;
    }

    /**
     * Each section has an outer panel, which is shown or hidden, and for the tool and software
     * sections a separate inner row (the "1" fields) that takes the click listener.
     */
    private LinearLayout mHorToolPanel;
    private LinearLayout mHorSoftPanel;
    private LinearLayout mHorJingyanPanel;
    private LinearLayout mHorShuomingshuPanel;
    private LinearLayout mHorSoftPanel1;
    private LinearLayout mHorToolPanel1;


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
     * Container for the advertisement. initAdvertisementView shows one of the four variant views
     * inside it.
     */
    private FrameLayout mHorAdvertisement;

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

    private FlowTagLayout mTagLayout;
    private TagAdapter<String> mTagLayoutAdapter;
    private TextView mTvToolMore;
    private TextView mTvSoftwareMore;
    private TextView mTvExpMore;
    private TextView mTvSummaryMore;

    /**
     * The four advertisement layouts, one per style value 1 to 4. They start hidden, and at most
     * one is made visible per advertisement.
     */
    private View mViewAdOneImage;
    private View mViewAdSummaryItem;
    private View mViewAdTextItem;
    private View mViewAdThreeImage;

    /**
     * Host activity. It is cast to HomeBottomMoreTabSearchActivity when a tool, experience or
     * summary "more" link is tapped, so it must be that type by then.
     */
    private Activity mActivity;

    /**
     * Keyword from the last setData call. The software "more" link builds its search URL from it.
     */
    private String mKey;

    @Override
    protected void onFinishInflate() {
        // The super call comes first. After it the child views exist and findViewById can return
        // them.
        super.onFinishInflate();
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
        // All variants stay hidden until an advertisement's style selects one. Otherwise several
        // would show at once in the container.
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


        // The wrapper around the tag group. It is the view that reset hides and setData shows, not
        // the FlowTagLayout itself.
        mLyTagLayoutly = (LinearLayout) findViewById(R.id.ly_taggroup);
        mTagLayout = (FlowTagLayout) findViewById(R.id.taggroup);
        mTagLayout.setTagCheckedMode(0);
        // One adapter serves the whole life of the view. setData replaces its contents with
        // clearAndAddAll instead of creating a new adapter.
        mTagLayoutAdapter = new TagAdapter<String>(getContext());
        mTagLayout.setAdapter(mTagLayoutAdapter);

        mTvToolMore = (TextView) findViewById(R.id.tvToolMore);
        mTvSoftwareMore = (TextView) findViewById(R.id.tvSoftwareMore);
        mTvExpMore = (TextView) findViewById(R.id.tvExpMore);
        mTvSummaryMore = (TextView) findViewById(R.id.tvSummaryMore);
        mTvToolMore.setOnClickListener(this);
        mTvSoftwareMore.setOnClickListener(this);
        mTvExpMore.setOnClickListener(this);
        mTvSummaryMore.setOnClickListener(this);


        mTagLayout.setOnTagClickListener(new FlowTagLayout.OnTagClickListener() {
            @Override
            public void onItemClick(FlowTagLayout parent, View view, int position) {
                // The position is zero-based, so the third tag logs "No2". The result-row
                // listeners below start at "No1".
                StatisticsUtils.addStatisticsEvent("searchTabClick", "No" + position);
                String tag = (String) mTagLayoutAdapter.getItem(position);
                QueryHistory history = new QueryHistory(tag);
                // Incognito only skips saving history. The tag still opens in TagSelectAc.
                if (!isIncognito_) {
                    YywSearchManager.get().saveLatestSearchKey(getContext(), history);
                }
                UIHelper.startActivity(getContext(), tag, 1, TagSelectAc.class);
            }
        });
        mTagLayout.setOnTagChangeLineListener(new FlowTagLayout.OnTagChangeLineListener() {
            @Override
            public void OnItemChangeLine(int line) {
                // Takes the child just before the reported line index. For line = 3 that is child
                // 2, which must be a LinearLayout holding tv_tag.
                LinearLayout linearLayout = (LinearLayout) mTagLayout.getChildAt(line - 1);
                TextView textView = (TextView) linearLayout.findViewById(R.id.tv_tag);
                // If that tag's text is cut off, removing its right margin gives the text that
                // much more room on the line.
                if (CommonHelper.isTextViewOverflow(textView)) {
                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) textView.getLayoutParams();
                    layoutParams.rightMargin = 0;
                    textView.setLayoutParams(layoutParams);
                }
            }
        });
    }


    private LinearLayout mLyTagLayoutly;

    @Override
    public void onClick(View v) {

        // Dispatches by view id. Tool, experience and summary links switch the host activity to
        // pages 3, 1 and 2. The software link opens a web search instead.
        if (v.getId() == R.id.tvToolMore) {
            StatisticsUtils.toEvent("searchToolMore");
            ((HomeBottomMoreTabSearchActivity) mActivity).selectSearchPage(3);
        } else if (v.getId() == R.id.tvSoftwareMore) {
            // Uri.encode percent-escapes the keyword so it is safe in the query string. For
            // example "photo editor" becomes "photo%20editor".
            String url = UrlConfig.getUrlSoftwareHome() + "/a?ct=index&ac=search&keyword=" + Uri.encode(mKey);
            // The view's context is cast to Activity, so this view must have been inflated with an
            // Activity context.
            UIHelper.openUrlInNewTab((Activity) v.getContext(), url, null);

        } else if (v.getId() == R.id.tvExpMore) {
            StatisticsUtils.toEvent("searchExperienceMore");
            ((HomeBottomMoreTabSearchActivity) mActivity).selectSearchPage(1);
        } else if (v.getId() == R.id.tvSummaryMore) {
            StatisticsUtils.toEvent("searchInstructionMore");
            ((HomeBottomMoreTabSearchActivity) mActivity).selectSearchPage(2);
        }
    }

    /**
     * Read when a tap happens, not when setData runs. Changing it later affects listeners that are
     * already bound.
     */
    private boolean isIncognito_ = false;

    public void setIsIncognito(boolean incognito) {
        isIncognito_ = incognito;
    }

    /**
     * Only hides views. Texts, images, tag contents and click listeners from the previous result
     * stay in place until setData overwrites them.
     */
    public void reset() {
        mLyTagLayoutly.setVisibility(View.GONE);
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
    }


    private String shareString;

    /**
     * A null bean returns at once, leaving the panel and mKey exactly as they were.
     */
    public void setData(final SearchBean searchBean, String key) {
        if (searchBean == null) {
            return;
        }
        mKey = key;
        shareString=searchBean.data.share;
        List<String> tagList = searchBean.getTags();
        // An empty tag list leaves the tag wrapper as it was. The adapter also gets the key along
        // with the tags.
        if (tagList.size() > 0) {
            mLyTagLayoutly.setVisibility(View.VISIBLE);
            mTagLayoutAdapter.clearAndAddAll(tagList, key);
        }

        // No tool means the tool panel is not touched here. Only reset hides it.
        final SearchBean.Tool tool = searchBean.getTool();
        if (tool != null) {
            mHorToolPanel.setVisibility(View.VISIBLE);

            setTextView(mNameTool, tool.name, key, 0);
            setImageView(mImgTool, tool.logo);
            // setOnClickListener replaces the earlier listener, so each call rebinds the row to
            // the current tool.
            mHorToolPanel1.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    StatisticsUtils.toEvent("searchToolClick");
                    QueryHistory history = new QueryHistory(tool.name);
                    if (!isIncognito_) {
                        YywSearchManager.get().saveLatestSearchKey(getContext(), history);
                    }
                    // The tool's URL is opened as given. The software URL below is appended to
                    // UrlConfig.getUrlSoftwareHome() instead.
                    UIHelper.openUrlReuseUrlMatchTabElseNewTab((Activity) v.getContext(), tool.url, null);

                }
            });
        }


        final SearchBean.Software software = searchBean.getSoftware();
        if (software != null) {
            mHorSoftPanel.setVisibility(View.VISIBLE);
            setTextView(mNameSoft, software.name, key, 0);
            setImageView(mImgSoft, software.logo);
            // The size text is shown as it is, without keyword highlighting.
            mSizeSoft.setText(software.size);

            mHorSoftPanel1.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    QueryHistory history = new QueryHistory(software.name);
                    if (!isIncognito_) {
                        YywSearchManager.get().saveLatestSearchKey(getContext(), history);
                    }
                    UIHelper.openUrlInNewTab((Activity) v.getContext(),
                            UrlConfig.getUrlSoftwareHome() + software.url, null);
                }
            });

        }

        // Only the first three entries are shown, each guarded by its own size check. A list of
        // two shows rows 1 and 2. Row 3 keeps its earlier visibility unless reset ran first.
        final List<SearchBean.ExperienceOrSummary> expList = searchBean.getExps();
        if (expList.size() > 0) {
            mHorJingyanPanel.setVisibility(View.VISIBLE);
            mHorJingyan1.setVisibility(View.VISIBLE);
            setTextView(mNameJingyan1, expList.get(0).subject, key, 0);
            String pic = expList.get(0).getPic();
            setImageView(mImgJingyan1, pic);

            mHorJingyan1.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    StatisticsUtils.addStatisticsEvent("searchExperienceClick", "No1");
                    QueryHistory history = new QueryHistory(expList.get(0).subject);
                    if (!isIncognito_) {
                        YywSearchManager.get().saveLatestSearchKey(getContext(), history);
                    }
                    // Each listener reads expList.get(index) when tapped, from the final list
                    // captured here. The last argument is 1 here and 2 for summary rows.
                    UIHelper.start(getContext(), expList.get(0).url, 1, true, 1);
                }
            });
        }
        // Applies only when a second entry exists. The panel was already made visible by the
        // first-entry block.
        if (expList.size() > 1) {
            mHorJingyan2.setVisibility(View.VISIBLE);
            setTextView(mNameJingyan2, expList.get(1).subject, key, 0);
            String pic = expList.get(1).getPic();
            setImageView(mImgJingyan2, pic);

            mHorJingyan2.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    StatisticsUtils.addStatisticsEvent("searchExperienceClick", "No2");
                    QueryHistory history = new QueryHistory(expList.get(1).subject);
                    if (!isIncognito_) {
                        YywSearchManager.get().saveLatestSearchKey(getContext(), history);
                    }
                    UIHelper.start(getContext(), expList.get(1).url, 1, true, 1);
                }
            });
        }
        if (expList.size() > 2) {
            mHorJingyan3.setVisibility(View.VISIBLE);
            setTextView(mNameJingyan3, expList.get(2).subject, key, 0);
            String pic = expList.get(2).getPic();
            setImageView(mImgJingyan3, pic);
            mHorJingyan3.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    StatisticsUtils.addStatisticsEvent("searchExperienceClick", "No3");
                    QueryHistory history = new QueryHistory(expList.get(2).subject);
                    if (!isIncognito_) {
                        YywSearchManager.get().saveLatestSearchKey(getContext(), history);
                    }
                    UIHelper.start(getContext(), expList.get(2).url, 1, true, 1);
                }
            });
        }


        // Follows the same pattern as the experience rows: at most three entries, each row shown
        // only when its index exists.
        final List<SearchBean.ExperienceOrSummary> summarys = searchBean.getSummarys();
        if (summarys.size() > 0) {
            mHorShuomingshuPanel.setVisibility(View.VISIBLE);
            mHorShuomingshu1.setVisibility(View.VISIBLE);
            setTextView(mNameShuomingshu1, summarys.get(0).subject, key, 0);
            String pic = summarys.get(0).getPic();
            setImageView(mImgShuomingshu1, pic);

            mHorShuomingshu1.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    StatisticsUtils.addStatisticsEvent("searchInstructionClick", "No1");
                    QueryHistory history = new QueryHistory(summarys.get(0).subject);
                    if (!isIncognito_) {
                        YywSearchManager.get().saveLatestSearchKey(getContext(), history);
                    }
                    UIHelper.start(getContext(), summarys.get(0).url, 1, true, 2);
                }
            });
        }
        if (summarys.size() > 1) {
            mHorShuomingshu2.setVisibility(View.VISIBLE);
            setTextView(mNameShuomingshu2, summarys.get(1).subject, key, 0);
            String pic = summarys.get(1).getPic();
            setImageView(mImgShuomingshu2, pic);
            mHorShuomingshu2.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    StatisticsUtils.addStatisticsEvent("searchInstructionClick", "No2");
                    QueryHistory history = new QueryHistory(summarys.get(1).subject);
                    if (!isIncognito_) {
                        YywSearchManager.get().saveLatestSearchKey(getContext(), history);
                    }
                    UIHelper.start(getContext(), summarys.get(1).url, 1, true, 2);
                }
            });
        }
        if (summarys.size() > 2) {
            mHorShuomingshu3.setVisibility(View.VISIBLE);
            setTextView(mNameShuomingshu3, summarys.get(2).subject, key, 0);
            String pic = summarys.get(2).getPic();
            setImageView(mImgShuomingshu3, pic);
            mHorShuomingshu3.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    StatisticsUtils.addStatisticsEvent("searchInstructionClick", "No3");
                    QueryHistory history = new QueryHistory(summarys.get(2).subject);
                    if (!isIncognito_) {
                        YywSearchManager.get().saveLatestSearchKey(getContext(), history);
                    }
                    UIHelper.start(getContext(), summarys.get(2).url, 1, true, 2);
                }
            });
        }

        // Only the first advertisement is used. Unlike the other sections, an empty list hides the
        // container here explicitly.
        List<SearchBean.Advertisement> advertisements = searchBean.getAdvertisement();
        if (advertisements.size() > 0) {
            mHorAdvertisement.setVisibility(View.VISIBLE);
            // The URL is fixed up once at bind time. The listener reuses that captured string for
            // every tap.
            final String urlAd = UrlConfig.fixupUrl(advertisements.get(0).src);
            mHorAdvertisement.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    UIHelper.openUrlInNewTab((Activity) v.getContext(), urlAd, null);
                }
            });

            // Fills and selects the variant view after the container's click listener is set.
            initAdvertisementView(advertisements.get(0));
        } else {
            mHorAdvertisement.setVisibility(View.GONE);

        }


    }

    /**
     * Loads the picture through GlideUtils into the given view. The same call is used for result
     * rows and, through setImageView2, for advertisement images.
     */
    private void setImageView(ImageView i, String pic) {
        GlideUtils.loadImageViewLoding(getContext(), pic, i);
    }

    /**
     * Colours the first match of subStr at or after index s in opaque red (0xFFFF5656). For "Photo
     * Editor" with key "Editor" and s = 0, indexOf gives 6, so characters 6 to 12 are coloured.
     * The match is case-sensitive, so "editor" finds nothing and plain text is set.
     */
    private void setTextView(TextView i, String source, String subStr, int s) {
        SpannableString styledText = new SpannableString(source);
        int start = source.indexOf(subStr, s);
        if (start != -1) {
            // SPAN_EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge of the match out of the
            // colour.
            styledText.setSpan(
                    new ForegroundColorSpan(0xFFFF5656), start, start
                            + subStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            i.setText(styledText);
        } else {
            i.setText(source);
        }
    }

    /**
     * The style value picks the variant. Style 1 only switches to the text variant and fills
     * nothing. Styles 2 to 4 also fill title, name and images. Any other style leaves
     * advertisementView null, so the variants keep their previous visibility and no delete
     * listener is set.
     */
    private void initAdvertisementView(final SearchBean.Advertisement advertisement) {
        View advertisementView = null;

        int style = advertisement.style;
        if (style == 1) {
            mViewAdOneImage.setVisibility(View.GONE);
            mViewAdTextItem.setVisibility(View.VISIBLE);
            mViewAdThreeImage.setVisibility(View.GONE);
            mViewAdSummaryItem.setVisibility(View.GONE);
            advertisementView = mViewAdTextItem;
        } else if (style == 2) {
            mViewAdOneImage.setVisibility(View.VISIBLE);
            mViewAdTextItem.setVisibility(View.GONE);
            mViewAdThreeImage.setVisibility(View.GONE);
            mViewAdSummaryItem.setVisibility(View.GONE);
            advertisementView = mViewAdOneImage;
            TextView titleTv = (TextView) advertisementView.findViewById(R.id.oneimage_item_recycle_advertisement_tv_title);
            // A null title or name leaves the text from an earlier advertisement in place rather
            // than clearing it.
            if (advertisement.title != null) titleTv.setText(advertisement.title);

            TextView lableTv = (TextView) advertisementView.findViewById(R.id.oneimage_item_recycler_advertisement_firstlable);
            if (advertisement.name != null) lableTv.setText(advertisement.name);

            ImageView imageView = (ImageView) advertisementView.findViewById(R.id.oneimage_item_recycle_advertisement_iv_image1);
            if (advertisement.pics != null && advertisement.pics.size() > 0) {
                setImageView2(imageView, advertisement.pics.get(0).src);
            }
        } else if (style == 3) {
            mViewAdOneImage.setVisibility(View.GONE);
            mViewAdTextItem.setVisibility(View.GONE);
            mViewAdThreeImage.setVisibility(View.GONE);
            mViewAdSummaryItem.setVisibility(View.VISIBLE);
            advertisementView = mViewAdSummaryItem;
            TextView titleTv = (TextView) advertisementView.findViewById(R.id.summary_item_recycle_advertisement_tv_title);
            TextView lableTv = (TextView) advertisementView.findViewById(R.id.summary_item_recycler_advertisement_firstlable);
            if (advertisement.title != null) titleTv.setText(advertisement.title);
            if (advertisement.name != null) lableTv.setText(advertisement.name);

            ImageView imageView = (ImageView) advertisementView.findViewById(R.id.summary_item_recycle_advertisement_image1);
            if (advertisement.pics != null && advertisement.pics.size() > 0) {
                setImageView2(imageView, advertisement.pics.get(0).src);
            }
        } else if (style == 4) {
            mViewAdOneImage.setVisibility(View.GONE);
            mViewAdTextItem.setVisibility(View.GONE);
            mViewAdThreeImage.setVisibility(View.VISIBLE);
            mViewAdSummaryItem.setVisibility(View.GONE);
            advertisementView = mViewAdThreeImage;

            TextView titleTv = (TextView) advertisementView.findViewById(R.id.three_item_recycler_advertisement_subject);
            TextView lableTv = (TextView) advertisementView.findViewById(R.id.three_item_recycler_advertisement_firstlable);
            if (advertisement.title != null) titleTv.setText(advertisement.title);
            if (advertisement.name != null) lableTv.setText(advertisement.name);

            ImageView imageView1 = (ImageView) advertisementView.findViewById(R.id.three_item_recycler_advertisement_image1);
            ImageView imageView2 = (ImageView) advertisementView.findViewById(R.id.three_item_recycler_advertisement_image2);
            ImageView imageView3 = (ImageView) advertisementView.findViewById(R.id.three_item_recycler_advertisement_image3);

            // Fills up to three images in order. With two pics, the third image view keeps
            // whatever it showed before.
            if (advertisement.pics != null) {
                if (advertisement.pics.size() > 0) {
                    setImageView2(imageView1, advertisement.pics.get(0).src);
                }
                if (advertisement.pics.size() > 1) {
                    setImageView2(imageView2, advertisement.pics.get(1).src);
                }
                if (advertisement.pics.size() > 2) {
                    setImageView2(imageView3, advertisement.pics.get(2).src);
                }
            }
        }

        // Runs only when a known style chose a variant. The delete button and separator ids are
        // looked up inside that variant.
        if (advertisementView != null) {

            advertisementView.findViewById(R.id.item_recycler_advertisement_iv_delete).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Hides the whole container, not just the variant. A later setData with an
                    // advertisement shows it again.
                    mHorAdvertisement.setVisibility(View.GONE);
                }
            });
            // The separator inside the chosen variant is always hidden in this panel.
            advertisementView.findViewById(R.id.ad_bottom_sep_line).setVisibility(View.GONE);
        }

    }

    /**
     * Makes the same GlideUtils call as setImageView and is used for the advertisement pictures.
     */
    private void setImageView2(ImageView i, String pic) {
        GlideUtils.loadImageViewLoding(getContext(), pic, i);
    }

    /**
     * Must be called with a HomeBottomMoreTabSearchActivity before the tool, experience or summary
     * "more" links are tapped, since onClick casts this field.
     */
    public void setActivity(Activity activity) {
        mActivity = activity;
    }

}
