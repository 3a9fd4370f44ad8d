/*
 * Shows a mixed feed of HotDataList rows in a RecyclerView. Each item's row layout is chosen from
 * its type, style, picture count and ad source, and the item is bound into the matching view
 * holder. getViewType maps an item to a view-type constant, OnCreateViewHolder inflates the layout
 * for that constant, and each holder's setData fills the views and sets the click handler that
 * opens the item. Titles turn gray when a "hotFragment" preference keyed by the item's t_id is
 * true. Two native ad sources are handed out round-robin over their slots, with per-position maps
 * and counters kept in the adapter so a rebound position shows the same ad.
 */
package com.oblefen.fastbrowser.homelibrary.adapter.experiences;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Movie;
import android.os.AsyncTask;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.yc.yclibrary.YcGlideUtils;
import com.oblefen.fastbrowser.commonlibrary.base.BaseApplication;
import com.oblefen.fastbrowser.commonlibrary.base.StatisticsUtils;
import com.oblefen.fastbrowser.commonlibrary.bean.ad.AdDataWorkStorage;
import com.oblefen.fastbrowser.commonlibrary.bean.ad.HSPResponseModel;
import com.oblefen.fastbrowser.commonlibrary.utils.CommonsUtils;
import com.oblefen.fastbrowser.commonlibrary.utils.GlideUtils;
import com.oblefen.fastbrowser.commonlibrary.utils.UIHelper;
import com.oblefen.fastbrowser.homelibrary.R;
import com.oblefen.fastbrowser.homelibrary.bean.HotBean.HotDataList;
import com.oblefen.fastbrowser.homelibrary.presenter.experience.CommonPresenter;
import com.oblefen.fastbrowser.homelibrary.ui.experience.YyslExperDetailActivity;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

/**
 * Holders are inner classes, so they read the adapter's preferences, presenter and ad position
 * state directly; every holder, including the one that only uses the base setData, is bound
 * through setData.
 */
public class MultiStyleAdapter extends RecyclerArrayAdapter<HotDataList> implements View.OnClickListener, View.OnLongClickListener{
    /**
     * Created once from the constructor's context and reused for every row layout inflated in
     * OnCreateViewHolder.
     */
    private final LayoutInflater inflater;
    private Context mContext;
    /**
     * Opened through the application instance rather than the passed context and only read here: a
     * true value under the item's t_id, as a string, grays that item's title.
     */
    private SharedPreferences mSharedPreferences;
    /**
     * May be null, because the one-argument constructor passes null; when it is null, HomeHspVH
     * still shows its ad but sets no click handler and sends no tracking URLs.
     */
    private CommonPresenter mCommonPresenter;

    public MultiStyleAdapter(Context context) {
        // Delegates with no presenter, so ad click and impression tracking for the second ad
        // source is off for adapters built this way.
        this(context, null);
    }

    public MultiStyleAdapter(Context context, CommonPresenter commonPresenter) {
        super(context);
        mContext = context;
        inflater = LayoutInflater.from(context);
        // "hotFragment" is the preferences file name; the holders only look up Boolean flags in
        // it.
        mSharedPreferences = BaseApplication.getInstance().getSharedPreferences("hotFragment", context.MODE_PRIVATE);
        mCommonPresenter = commonPresenter;
        //清空集合
        adReportList.clear();
        // Clearing both position maps means the first ad slot bound by this adapter starts the
        // round-robin from scratch instead of reusing stored indexes.
        saveGdtPosMap.clear();
        saveHspPosMap.clear();
        // -1 means no ad handed out yet; the next new slot increments it to 0 before using it as a
        // list index.
        gdt_ad_pos = -1;
        hsp_ad_pos = -1;
    }

    /**
     * Each content style has a paired advertisement type one higher (0/1, 2/3, 4/5, 6/7);
     * getViewType picks the advertisement member of a pair for type 999 items by their style.
     */
    public static final int ITEM_TYPE_HASTHREEIMAGE = 0;
    public static final int ITEM_TYPE_HASTHREEIMAGE_ADVERTISEMENT = 1;

    public static final int ITEM_TYPE_HASONEIMAGER = 2;
    public static final int ITEM_TYPE_HASONEIMAGER_ADVERTISEMENT = 3;

    public static final int ITEM_TYPE_TEXT = 4;
    public static final int ITEM_TYPE_TEXT_ADVERTISEMENT = 5;

    public static final int ITEM_TYPE_SUMMARY = 6;
    public static final int ITEM_TYPE_SUMMARY_ADVERTISEMENT = 7;

    /**
     * Chosen instead of ITEM_TYPE_SUMMARY for type 2 items while use_summary2 is true, which is
     * its starting value.
     */
    public static final int ITEM_TYPE_SUMMARY2 = 8;//干群攻略样式
    /**
     * Chosen before any other check for items whose is_expGroup is 1, whatever their type.
     */
    public static final int ITEM_TYPE_EXPER_SET = 9;//智能更新

    /**
     * 广点通广告类型ITEM_type
     */
    private static final int TYPE_GG_GDT = ITEM_TYPE_HASONEIMAGER_ADVERTISEMENT + 8;
    /**
     * 和平爽广告类型ITEM_type
     */
    private static final int TYPE_GG_HSP = ITEM_TYPE_HASONEIMAGER_ADVERTISEMENT + 9;
    /**
     * 济态样式标识，默认true，
     */
    private boolean use_summary2=true;

    /**
     * Evaluates to 10, while the two ad-source slot types evaluate to 11 and 12 (3 + 8 and 3 + 9),
     * so none of the three collides with the content and advertisement types 0 to 9.
     */
    public static final int ITEM_TYPE_AD = ITEM_TYPE_HASONEIMAGER_ADVERTISEMENT + 7;

    /**
     * Holds adapter positions, not ad indexes; HomeHspVH checks it before sending impression URLs,
     * so a position that is rebound does not report again while this adapter lives.
     */
    private List<Integer> adReportList = new ArrayList<>();//用于保存广告已上报的坐标集合

    /**
     * Keyed by adapter position with the ad list index as value; a position bound again reuses its
     * stored index instead of advancing the counter.
     */
    private Map<Integer,Integer> saveGdtPosMap = new HashMap<>();//保存ctenxt坐标对应的广点通内容坐标
    private Map<Integer,Integer> saveHspPosMap = new HashMap<>();//保存ctext坐标对应的和平爽广告内容坐标

    /**
     * Index of the ad handed out most recently from the first source's list; after the last index
     * it wraps to 0 on the next new position.
     */
    private int gdt_ad_pos;//广点通
    private int hsp_ad_pos;//和平爽
    {
        // Runs before the constructor body, which sets both counters to -1 again after clearing
        // the maps.
        gdt_ad_pos=-1;
        hsp_ad_pos=-1;
    }

    @Override
    public int getViewType(int position) {
        // Checked in order: the experience-group flag, then type. Examples: type 1 with 2 pictures
        // gives ITEM_TYPE_HASONEIMAGER and with 5 gives ITEM_TYPE_HASTHREEIMAGE; type 999 with
        // style 3 gives ITEM_TYPE_SUMMARY_ADVERTISEMENT; type 998 with adv_type 2 gives the second
        // ad-source slot.
        HotDataList data = getItem(position);
        if(data.is_expGroup==1){
            //智能更新
            return ITEM_TYPE_EXPER_SET;
        }
        // Type 999 items use the advertisement layouts; a style outside 1 to 4 falls through to
        // the base adapter's view type.
        if (data.type == 999) {
            if (data.style == 1) {
                return ITEM_TYPE_TEXT_ADVERTISEMENT;
            }
            if (data.style == 2) {
                return ITEM_TYPE_HASONEIMAGER_ADVERTISEMENT;
            }
            if (data.style == 3) {
                return MultiStyleAdapter.ITEM_TYPE_SUMMARY_ADVERTISEMENT;
            }
            if (data.style == 4) {
                return MultiStyleAdapter.ITEM_TYPE_HASTHREEIMAGE_ADVERTISEMENT;
            }
        } else if (data.type == 2) {
            if(use_summary2){
                return ITEM_TYPE_SUMMARY2;
            }
            return ITEM_TYPE_SUMMARY;
        } else if (data.type == 1) {
            // The picture count splits type 1 items three ways: 3 or more, 1 or 2, and none.
            // pics.size() is read without a null check, so type 1 items need a pics list.
            int imgLength = data.pics.size();
            //HasThreeImageViewHolder
            if (imgLength >= 3) {
                return MultiStyleAdapter.ITEM_TYPE_HASTHREEIMAGE;
            }
            //HasOneImageViewHolder
            if ((imgLength > 0) && (imgLength < 3)) {
                return MultiStyleAdapter.ITEM_TYPE_HASONEIMAGER;
            }
            //TextViewHolder
            if (imgLength == 0) {
                return ITEM_TYPE_TEXT;
            }
        } else if (data.type == 998) {
            // Type 998 items are ad slots whose content comes from AdDataWorkStorage, not from the
            // item itself; an adv_type other than 1 or 2 falls through to the base adapter's type.
            if(data.adv_type==1){
                //广点通，广告
                return TYPE_GG_GDT;
            }else if(data.adv_type==2){
                //和平爽，广告
                return TYPE_GG_HSP;
            }
        }
        return super.getViewType(position);
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        // Content layouts get this adapter as click and long-click listener. Advertisement layouts
        // get it for clicks on the item view and on their delete button, but not for long clicks.
        // The experience-set and ad-slot holders get no listeners here.
        if (viewType == MultiStyleAdapter.ITEM_TYPE_HASTHREEIMAGE) {
            View hasImage = inflater.inflate(R.layout.threeimage_item_recycler, parent, false);
            hasImage.setOnClickListener(this);
            hasImage.setOnLongClickListener(this);
            return new HasThreeImageViewHolder(hasImage);
        } else if (viewType == MultiStyleAdapter.ITEM_TYPE_HASONEIMAGER) {
            View text = inflater.inflate(R.layout.oneimage_item_recycler, parent, false);
            text.setOnClickListener(this);
            text.setOnLongClickListener(this);
            return new HasOneImageViewHolder(text);
        } else if (viewType == ITEM_TYPE_TEXT) {
            View text = inflater.inflate(R.layout.text_item_recycler, parent, false);
            text.setOnClickListener(this);
            text.setOnLongClickListener(this);
            return new TextViewHolder(text);
        } else if (viewType == MultiStyleAdapter.ITEM_TYPE_SUMMARY) {
            View text = inflater.inflate(R.layout.summary_item_recycler, parent, false);
            text.setOnClickListener(this);
            text.setOnLongClickListener(this);
            return new SummaryViewHolder(text);
        } else if (viewType == MultiStyleAdapter.ITEM_TYPE_SUMMARY2) {
            View text = inflater.inflate(R.layout.summary_item_recycler2, parent, false);
            text.setOnClickListener(this);
            text.setOnLongClickListener(this);
            return new SummaryViewHolder2(text);
        } else if (viewType == ITEM_TYPE_HASONEIMAGER_ADVERTISEMENT) {
            View text = inflater.inflate(R.layout.oneimage_item_recycler_advertisement, parent, false);
            // The delete button only gets the statistics listener; nothing in this adapter removes
            // the item when it is tapped.
            text.findViewById(R.id.item_recycler_advertisement_iv_delete).setOnClickListener(this);
            text.setOnClickListener(this);
            return new HasOneImageViewHolderAdvertisement(text);
        } else if (viewType == MultiStyleAdapter.ITEM_TYPE_HASTHREEIMAGE_ADVERTISEMENT) {
            View text = inflater.inflate(R.layout.threeimage_item_recycler_advertisement, parent, false);
            text.findViewById(R.id.item_recycler_advertisement_iv_delete).setOnClickListener(this);
            text.setOnClickListener(this);
            return new HasThreeImageViewHolderAdvertisement(text);
        } else if (viewType == ITEM_TYPE_SUMMARY_ADVERTISEMENT) {
            View text = inflater.inflate(R.layout.summary_item_recycler_advertisement, parent, false);
            text.findViewById(R.id.item_recycler_advertisement_iv_delete).setOnClickListener(this);
            text.setOnClickListener(this);
            return new SummaryViewHolderAdvertisement(text);
        } else if (viewType == ITEM_TYPE_TEXT_ADVERTISEMENT) {
            View text = inflater.inflate(R.layout.text_item_recycler_advertisement, parent, false);
            text.findViewById(R.id.item_recycler_advertisement_iv_delete).setOnClickListener(this);
            text.setOnClickListener(this);
            return new TextViewHolderAdvertisement(text);
        }else if(viewType==ITEM_TYPE_EXPER_SET){
            //智能更新
            View text = inflater.inflate(R.layout.item_exper_set, parent, false);
            return new ExperSetHolder(text);
        }else if(viewType==TYPE_GG_GDT){
            //广点通广告
            return new HomeGdtVH(parent);
        }else if(viewType==TYPE_GG_HSP){
            //和平爽广告
            return new HomeHspVH(parent);
        }
        // Any view type not listed above, including types reached through getViewType's fallback
        // to the base adapter, gets no holder from this method.
        return null;
    }

    @Override
    public void onClick(View v) {
        // Records a statistics event only. The content and advertisement holders replace the item
        // view's click listener in setData, so after binding this runs for taps on the ad delete
        // buttons, while long presses on content rows still reach onLongClick.
        StatisticsUtils.addStatisticsEvent("recommendClick", "item");
    }

    @Override
    public boolean onLongClick(View v) {
        StatisticsUtils.addStatisticsEvent("recommendClick", "item");
        // Returning false leaves the long press unconsumed, so other long-press handling on the
        // view can still run.
        return false;
    }

    /**
     * getViewType routes items here only when they have at least three pictures, which is why
     * setData loads the first three without a size check.
     */
    public class HasThreeImageViewHolder extends BaseViewHolder<HotDataList> {
        private TextView subject;
        private ImageView imageView1;
        private ImageView imageView2;
        private ImageView imageView3;
        private TextView firstLable;
        private TextView praise;
        private FrameLayout maskView;

        public HasThreeImageViewHolder(View itemView) {
            super(itemView);
            subject = (TextView) $(R.id.three_item_recycler_subject);
            imageView1 = (ImageView) $(R.id.three_item_recycler_image1);
            imageView2 = (ImageView) $(R.id.three_item_recycler_image2);
            imageView3 = (ImageView) $(R.id.three_item_recycler_image3);
            firstLable = (TextView) $(R.id.three_item_recycler_firstlable);
            praise = (TextView) $(R.id.three_item_recycler_tv_praise);
            maskView = (FrameLayout) $(R.id.layout_mask);
        }

        @Override
        public void setData(final HotDataList data) {
            super.setData(data);
            // status is set to 1 just before it is read, so the mask is hidden and the
            // open-on-click listener is set on every bind; the holders below repeat this pattern.
            data.status = 1;
            praise.setText("" + data.useful_num);
            subject.setText(data.subject);
            maskView.setVisibility(data.status == 0 ? View.VISIBLE : View.GONE);
            Boolean cantainsValue = false;
            if (mSharedPreferences != null) {
                // A missing key counts as false, so a title is drawn in #333333 unless its t_id
                // has been stored as true.
                cantainsValue = mSharedPreferences.getBoolean(data.t_id + "", false);
            }
            subject.setTextColor(cantainsValue ? Color.GRAY : Color.parseColor("#333333"));
            if (data.pics != null) {
                setImageView(imageView1, data.pics.get(0).src);
                setImageView(imageView2, data.pics.get(1).src);
                setImageView(imageView3, data.pics.get(2).src);
            }
            firstLable.setText(data.getTags());
            if (data.status == 1) {
                // Replaces the adapter-level listener from OnCreateViewHolder. Graying the title
                // here changes only this view and writes no preference, so the next bind colors
                // the title from the stored preference again.
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        subject.setTextColor(Color.GRAY);
                        startCustomTabActivity(data);
                    }
                });
            }
        }
    }

    /**
     * Opens the item's URL only when it is non-empty and matches Patterns.WEB_URL; otherwise a tap
     * changes nothing beyond the title color the caller already set. addGrade2(3) runs only after
     * a URL has been opened.
     */
    public void startCustomTabActivity(HotDataList data) {
        String url = data.url;
        if (!TextUtils.isEmpty(url) && Patterns.WEB_URL.matcher(url).matches()) {
            UIHelper.start(getContext(), url, 1, true, 1);
            BaseApplication.getInstance().addGrade2(3);
        }
    }

    /**
     * Holds a static ImageView and a GifImageView for the same picture; requestImg decides after
     * the download which one is visible.
     */
    public class HasOneImageViewHolder extends BaseViewHolder<HotDataList> {
        private final TextView title;
        private final TextView firstLable;
        private final TextView praise;
        private final ImageView imageView1;
        private final GifImageView gifImageView;
        private FrameLayout maskView;

        public HasOneImageViewHolder(View itemView) {
            super(itemView);
            title = (TextView) $(R.id.oneimage_item_recycle_tv_title);
            firstLable = (TextView) $(R.id.oneimage_item_recycle_tv_firstlable);
            praise = (TextView) $(R.id.oneimage_item_recycle_tv_praise);
            imageView1 = (ImageView) $(R.id.oneimage_item_recycle_iv_image1);
            gifImageView = (GifImageView) $(R.id.iv_gif);
            maskView = (FrameLayout) $(R.id.layout_mask);
        }

        @Override
        public void setData(final HotDataList data) {
            super.setData(data);
            data.status = 1;
            maskView.setVisibility(data.status == 0 ? View.VISIBLE : View.GONE);
            Boolean cantainsValue = false;
            if (mSharedPreferences != null) {
                cantainsValue = mSharedPreferences.getBoolean(data.t_id + "", false);
            }
            title.setTextColor(cantainsValue ? Color.GRAY : Color.parseColor("#333333"));
            String pic = data.getPic();
            // The URL is stored as the GIF view's tag before the download starts, and requestImg's
            // callbacks compare against it. Example: bind URL A, then rebind the recycled holder
            // with B before A finishes; the tag is B, so A's result is dropped.
            gifImageView.setTag(pic);
            // With an empty URL nothing is requested, and both image views keep the visibility and
            // content left by the holder's previous binding.
            if (!TextUtils.isEmpty(pic)) {
                requestImg(imageView1, gifImageView, pic);
            }
            title.setText(data.subject);
            firstLable.setText(data.getTags());
            praise.setText("" + data.useful_num);
            if (data.status == 1) {
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        title.setTextColor(Color.GRAY);
                        startCustomTabActivity(data);
                    }
                });
            }
        }
    }

    public class SummaryViewHolder extends BaseViewHolder<HotDataList> {
        private final TextView title;
        private final TextView firstLable;
        private final TextView praise;
        private final ImageView imageView1;
        private FrameLayout maskView;

        public SummaryViewHolder(View itemView) {
            super(itemView);
            title = (TextView) $(R.id.summary_item_recycle_tv_title);
            firstLable = (TextView) $(R.id.summary_item_recycler_tv_firstlable);
            praise = (TextView) $(R.id.summary_item_recycle_tv_praise);
            imageView1 = (ImageView) $(R.id.summary_item_recycle_image1);
            maskView = (FrameLayout) $(R.id.layout_mask);
        }

        @Override
        public void setData(final HotDataList data) {
            super.setData(data);
            // Only null is filtered out here; an empty string is still passed to the image loader.
            if (data.getPic() != null) {
                setImageView(imageView1, data.getPic());
            }

            data.status = 1;
            maskView.setVisibility(data.status == 0 ? View.VISIBLE : View.GONE);

            title.setText(data.subject);
            Boolean cantainsValue = false;
            if (mSharedPreferences != null) {
                cantainsValue = mSharedPreferences.getBoolean(data.t_id + "", false);
            }
            title.setTextColor(cantainsValue ? Color.GRAY : Color.parseColor("#333333"));
            firstLable.setText(data.getTags());
            praise.setText("" + data.useful_num);
            if (data.status == 1) {
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        title.setTextColor(Color.GRAY);
                        startCustomTabActivity(data);
                    }
                });
            }
        }
    }

    public class TextViewHolder extends BaseViewHolder<HotDataList> {
        private final TextView subject;
        private final TextView summary;
        private final TextView praise;
        private final TextView firstLable;
        private FrameLayout maskView;

        public TextViewHolder(View itemView) {
            super(itemView);
            subject = (TextView) $(R.id.text_item_recycle_tv_subject);
            summary = (TextView) $(R.id.text_item_recycle_tv_summary);
            praise = (TextView) $(R.id.text_item_recycler_tv_praise);
            firstLable = (TextView) $(R.id.text_item_recycler_firstlable);
            maskView = (FrameLayout) $(R.id.layout_mask);
        }

        @Override
        public void setData(final HotDataList data) {
            super.setData(data);
            data.status = 1;
            maskView.setVisibility(data.status == 0 ? View.VISIBLE : View.GONE);
            subject.setText(data.subject);
            Boolean cantainsValue = false;
            if (mSharedPreferences != null) {
                cantainsValue = mSharedPreferences.getBoolean(data.t_id + "", false);
            }
            subject.setTextColor(cantainsValue ? Color.GRAY : Color.parseColor("#333333"));
            // summary is compared with "" directly, so it must not be null. The layout params are
            // cast to LinearLayout.LayoutParams, so the subject's parent in text_item_recycler
            // must be a LinearLayout.
            if (data.summary.equals("")) {
                summary.setVisibility(View.GONE);
                // Bottom margins are in pixels: 32 without a summary and 5 with one.
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) subject.getLayoutParams();
                layoutParams.bottomMargin = 32;
                subject.setLayoutParams(layoutParams);
            } else {
                summary.setVisibility(View.VISIBLE);
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) subject.getLayoutParams();
                layoutParams.bottomMargin = 5;
                subject.setLayoutParams(layoutParams);
                summary.setText(data.summary);
            }
            praise.setText("" + data.useful_num);
            firstLable.setText(data.getTags());

            if (data.status == 1) {
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        subject.setTextColor(Color.GRAY);
                        startCustomTabActivity(data);
                    }
                });
            }
        }
    }

    /**
     * Binds nothing beyond the base setData, so the row shows only what its layout declares.
     */
    public class TextViewHolderAdvertisement extends BaseViewHolder<HotDataList> {

        public TextViewHolderAdvertisement(View itemView) {
            super(itemView);
        }
    }

    /**
     * Used for type 999 items. It reads title, name and the first picture instead of subject, tags
     * and praise, and skips any null field, so a recycled view keeps the previous item's text for
     * that field.
     */
    public class HasOneImageViewHolderAdvertisement extends BaseViewHolder<HotDataList> {

        private final TextView title;
        private final TextView name;
        private final ImageView imageView1;
        private FrameLayout maskView;

        public HasOneImageViewHolderAdvertisement(View itemView) {
            super(itemView);
            title = (TextView) $(R.id.oneimage_item_recycle_advertisement_tv_title);
            name = (TextView) $(R.id.oneimage_item_recycler_advertisement_firstlable);
            imageView1 = (ImageView) $(R.id.oneimage_item_recycle_advertisement_iv_image1);
            maskView = (FrameLayout) $(R.id.layout_mask);
        }

        @Override
        public void setData(final HotDataList data) {
            super.setData(data);
            data.status = 1;
            maskView.setVisibility(data.status == 0 ? View.VISIBLE : View.GONE);
            if (data.title != null) {
                title.setText(data.title);
            }
            if (data.name != null) {
                name.setText(data.name);
            }
            if (data.pics != null && data.pics.size() > 0) {
                setImageView(imageView1, data.pics.get(0).src);
            }
            if (data.status == 1) {
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        title.setTextColor(Color.GRAY);
                        startCustomTabActivity(data);
                    }
                });
            }
        }
    }

    public class HasThreeImageViewHolderAdvertisement extends BaseViewHolder<HotDataList> {
        private final TextView title;
        private final TextView name;
        private final ImageView imageView1;
        private final ImageView imageView2;
        private final ImageView imageView3;
        private FrameLayout maskView;

        public HasThreeImageViewHolderAdvertisement(View itemView) {
            super(itemView);
            title = (TextView) $(R.id.three_item_recycler_advertisement_subject);
            name = (TextView) $(R.id.three_item_recycler_advertisement_firstlable);
            imageView1 = (ImageView) $(R.id.three_item_recycler_advertisement_image1);
            imageView2 = (ImageView) $(R.id.three_item_recycler_advertisement_image2);
            imageView3 = (ImageView) $(R.id.three_item_recycler_advertisement_image3);
            maskView = (FrameLayout) $(R.id.layout_mask);
        }

        @Override
        public void setData(final HotDataList data) {
            super.setData(data);
            data.status = 1;
            maskView.setVisibility(data.status == 0 ? View.VISIBLE : View.GONE);
            if (data.title != null) {
                title.setText(data.title);
            }
            if (data.name != null) {
                name.setText(data.name);
            }
            // The size is checked before each picture, so an ad with one or two pictures leaves
            // the remaining image views as they were from earlier bindings.
            if (data.pics != null && data.pics.size() > 0) {
                setImageView(imageView1, data.pics.get(0).src);
                if (data.pics.size() > 1) {
                    setImageView(imageView2, data.pics.get(1).src);
                }
                if (data.pics.size() > 2) {
                    setImageView(imageView3, data.pics.get(2).src);
                }
            }
            if (data.status == 1) {
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        title.setTextColor(Color.GRAY);
                        startCustomTabActivity(data);
                    }
                });
            }
        }
    }

    /**
     * Same binding as the one-image advertisement holder, applied to the summary advertisement
     * layout.
     */
    public class SummaryViewHolderAdvertisement extends BaseViewHolder<HotDataList> {
        private final TextView title;
        private final TextView name;
        private final ImageView imageView1;
        private FrameLayout maskView;

        public SummaryViewHolderAdvertisement(View itemView) {
            super(itemView);
            title = (TextView) $(R.id.summary_item_recycle_advertisement_tv_title);
            name = (TextView) $(R.id.summary_item_recycler_advertisement_firstlable);
            imageView1 = (ImageView) $(R.id.summary_item_recycle_advertisement_image1);
            maskView = (FrameLayout) $(R.id.layout_mask);
        }

        @Override
        public void setData(final HotDataList data) {
            super.setData(data);
            data.status = 1;
            maskView.setVisibility(data.status == 0 ? View.VISIBLE : View.GONE);
            if (data.title != null) {
                title.setText(data.title);
            }
            if (data.name != null) {
                name.setText(data.name);
            }
            if (data.pics != null && data.pics.size() > 0) {
                setImageView(imageView1, data.pics.get(0).src);
            }
            if (data.status == 1) {
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        title.setTextColor(Color.GRAY);
                        startCustomTabActivity(data);
                    }
                });
            }
        }
    }

    /**
     * Hides an item as GONE with a 0 by 0 size in its RecyclerView.LayoutParams so the row takes
     * no space, and restores WRAP_CONTENT height and MATCH_PARENT width when a recycled ad holder
     * gets an ad again. A null view is ignored.
     */
    private void setItemViewVisiable(View view,boolean visiable){
        if (view != null) {
            RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) view.getLayoutParams();
            if(visiable){
                layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                view.setVisibility(View.VISIBLE);
            }else{
                view.setVisibility(View.GONE);
                layoutParams.height = 0;
                layoutParams.width = 0;
            }
            // setLayoutParams runs in both branches so the new size is applied at the next layout
            // pass.
            view.setLayoutParams(layoutParams);
        }
    }

    /**
     * Every picture in the content and advertisement rows goes through this helper, with a corner
     * radius of 3 in whatever unit GlideUtils uses.
     */
    private void setImageView(ImageView imageView, String url) {
        GlideUtils.loadRoundCornerImageView(mContext,3, url, imageView);
    }

    /**
     * 获取广告显示位置
     * @param pos 当前ctenxt位置
     * @param adSize 广告集合数量
     * @return 广告显示下坐标
     */
    private int getAdPos(int pos,int adSize){
        // Wraps a position into the ad list range by remainder: position 7 with 3 ads gives 1.
        // adSize must be positive, since a remainder by zero throws ArithmeticException.
        int ad_pos = pos % adSize;
        return ad_pos;
    }

    /**
     * Downloads the image bytes and shows them as a GIF when possible, otherwise as a static image.
     */
    private void requestImg(final ImageView imageView1, final GifImageView gifImageView,  final String urlStr) {
        // Downloads on the AsyncTask background thread and hands the bytes to onPostExecute on the
        // main thread. A non-200 response or any exception hands showStateImg to CommonsUtils.post
        // and leaves the result null; onPostExecute routes that null to the same static fallback,
        // so it can run twice for one failure.
        new AsyncTask<Void,Void,byte[]>(){
            @Override
            protected byte[] doInBackground(Void... params) {
                byte[] result = null;
                HttpURLConnection httpconn = null;
                try {
                    URL url = new URL(urlStr);
                    httpconn=(HttpURLConnection) url .openConnection() ;
                    // The connect and read limits are 15 seconds each; a timeout throws, so it
                    // reaches the catch block and the static image.
                    httpconn.setConnectTimeout(15000);
                    httpconn.setReadTimeout(15000);
                    ByteArrayOutputStream outStream = new ByteArrayOutputStream();
                    InputStream in  = httpconn.getInputStream();
                    int respCode = httpconn.getResponseCode();
                    if(respCode == 200 ){
                        // The whole body is kept in memory, read in 1024-byte chunks until read
                        // returns 0 or less.
                        byte[] data  = new byte[1024];
                        int len  = 0;
                        while((len = in.read(data))>0){
                            outStream.write(data, 0, len);
                        }
                        result = outStream.toByteArray();
                    }else{
                        CommonsUtils.post(new Runnable() {
                            @Override
                            public void run() {
                                showStateImg(gifImageView, imageView1, urlStr);
                            }
                        });
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    CommonsUtils.post(new Runnable() {
                        @Override
                        public void run() {
                            showStateImg(gifImageView, imageView1, urlStr);
                        }
                    });
                }finally {
                    if (httpconn != null) {
                        httpconn.disconnect();
                    }
                }
                return result;
            }

            @Override
            protected void onPostExecute(byte[] result) {
                // The tag check drops the result when the holder has been rebound to another URL
                // in the meantime.
                if (urlStr.equals(gifImageView.getTag())) {
                    showImg(result, gifImageView, imageView1, urlStr);
                }
            }
        }.execute();
    }
    /**
     * Shows the static ImageView and loads the same URL into it through setImageView. It does
     * nothing if the GIF view's tag now holds another URL.
     */
    private void showStateImg(GifImageView gifImageView, ImageView imageView1, String urlStr) {
        if (!urlStr.equals(gifImageView.getTag())) {
            return;
        }
        gifImageView.setVisibility(View.GONE);
        imageView1.setVisibility(View.VISIBLE);
        setImageView(imageView1, urlStr);
    }

    private void showImg(byte[] result, GifImageView gifImageView, ImageView imageView1, String urlStr) {
        if(result!=null && result.length!=0){
            // Movie.decodeByteArray only tests whether the bytes decode as an animation; the
            // drawable that is shown comes from GifDrawable.
            if(Movie.decodeByteArray(result , 0, result.length)!=null){
                gifImageView.setVisibility(View.VISIBLE);
                imageView1.setVisibility(View.GONE);
                try {
                    // If GifDrawable cannot read the bytes, the IOException path switches back to
                    // the static view.
                    GifDrawable gifDrawable= new GifDrawable(result);
                    gifImageView.setImageDrawable(gifDrawable);
                } catch (IOException e) {
                    e.printStackTrace();
                    showStateImg(gifImageView, imageView1, urlStr);
                }
            }else{
                //静态图
                showStateImg(gifImageView, imageView1, urlStr);
            }
        }else{
            //静态图
            showStateImg(gifImageView, imageView1, urlStr);
        }
    }

    //智能更新
    public class ExperSetHolder extends BaseViewHolder<HotDataList> {
        public ImageView mIv_expSet;//智能更新背景图
        public TextView mTv_expSet_desc;//智能更新描述内容
        private FrameLayout maskView;

        public ExperSetHolder(View itemView) {
            super(itemView);
            mIv_expSet = (ImageView) $(R.id.iv_expSet);
            mTv_expSet_desc = (TextView) $(R.id.tv_expSet_desc);
            maskView = (FrameLayout) $(R.id.layout_mask);
        }

        @Override
        public void setData(final HotDataList data) {
            super.setData(data);
            data.status = 1;
            maskView.setVisibility(data.status == 0 ? View.VISIBLE : View.GONE);
            // The background image comes from image_url through YcGlideUtils.loadingBlurformation,
            // and the description text is the item's subject.
            YcGlideUtils.loadingBlurformation(mContext,data.image_url,mIv_expSet);
            mTv_expSet_desc.setText(data.subject);
            if (data.status == 1) {
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A tap records a "collection" statistics event and opens
                        // YyslExperDetailActivity with the group id and subject, without going
                        // through startCustomTabActivity.
                        StatisticsUtils.addStatisticsEvent("recommendClick", "collection");

                        UIHelper.startYyslExperDetailActivity(getContext(),data.group_id,data.subject, YyslExperDetailActivity.class);
                    }
                });
            }
        }
    }

    //济态干群攻略二版
    public class SummaryViewHolder2 extends BaseViewHolder<HotDataList> {
        private final TextView title;
        private final TextView firstLable;
        private final TextView common;
        private final TextView praise;
        private final ImageView imageView1;
        private FrameLayout maskView;

        public SummaryViewHolder2(View itemView) {
            super(itemView);
            title = (TextView) $(R.id.tvName);
            common = (TextView) $(R.id.tvCommon);
            firstLable = (TextView) $(R.id.summary_item_recycler_tv_firstlable);
            praise = (TextView) $(R.id.summary_item_recycle_tv_praise);
            imageView1 =(ImageView) $(R.id.iv);
            maskView = (FrameLayout) $(R.id.layout_mask);
        }

        @Override
        public void setData(final HotDataList data) {
            super.setData(data);
            // icon_url decides whether an image is loaded, but the URL passed is getPic(). With
            // icon_url null, the image view keeps the previous binding's picture.
            if (data.icon_url != null) {
                setImageView(imageView1, data.getPic());
            }

            data.status = 1;
            //状态判断是不是正常

            maskView.setVisibility(data.status == 0 ? View.VISIBLE : View.GONE);

            title.setText(data.subject);
            common.setText(data.summary);
            Boolean cantainsValue = false;
            if (mSharedPreferences != null) {
                cantainsValue = mSharedPreferences.getBoolean(data.t_id + "", false);
            }
            // Unread titles are plain black here, not #333333 as in the other content rows.
            title.setTextColor(cantainsValue ? Color.GRAY : Color.BLACK);
            firstLable.setText(data.getTags());
            praise.setText("" + data.useful_num);
            if (data.status == 1) {
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        title.setTextColor(Color.GRAY);
                        startCustomTabActivity(data);
                    }
                });
            }
        }
    }

    /**
     * Read on each getViewType call, so only rows whose view type is computed after the change
     * switch layouts; rows already shown keep their holder until the adapter is told the data
     * changed.
     */
    public void setUseSummary2(boolean use_summary2) {
        this.use_summary2 = use_summary2;
    }

    /**
     * 广点通广告VH
     */
    public class HomeGdtVH extends BaseViewHolder<HotDataList>{
        public ViewGroup container;//原生广告容器
        private View splitView;//页尾分隔view
        private NativeExpressADView nativeExpressADView;

        /**
         * Inflates item_ad_gdt itself through the BaseViewHolder(parent, layout) constructor,
         * which is why OnCreateViewHolder passes it only the parent.
         */
        public HomeGdtVH(ViewGroup parent) {
            super(parent, R.layout.item_ad_gdt);
            container = (ViewGroup) $(R.id.express_ad_container);
            splitView = $(R.id.view_split);
        }

        @Override
        public void setData(final HotDataList data) {
            super.setData(data);

            // The ad views come from AdDataWorkStorage, not from the bound item; a missing or
            // empty list hides the row and its separator.
            List<NativeExpressADView> adData = AdDataWorkStorage.getInstance().getNativeExperAdData();
            if(adData==null||adData.size()==0){
                //没拿到广点通的广告数据，不显示该item
                splitView.setVisibility(View.GONE);
                setItemViewVisiable(itemView,false);
                return;
            }
            int adSize = adData.size();
            // Round-robin example with 3 ads: first binds at positions 4, 10 and 16 store 0, 1 and
            // 2. Scrolling back to 10 sets the counter to its stored 1, so a new position 22 then
            // gets 2, and the next new one wraps to 0.
            int pos = getAdapterPosition();
            if(saveGdtPosMap.containsKey(pos)){
                gdt_ad_pos = saveGdtPosMap.get(pos);
            }else{
                if(gdt_ad_pos==adSize-1){
                    gdt_ad_pos=-1;
                }
                gdt_ad_pos++;
                saveGdtPosMap.put(pos,gdt_ad_pos);
            }
            nativeExpressADView = adData.get(gdt_ad_pos);

            // A null entry in the list also hides the row and the separator.
            if(nativeExpressADView==null){//也没拿到广点通广告数据
                splitView.setVisibility(View.GONE);
                setItemViewVisiable(itemView,false);
                return;
            }
            splitView.setVisibility(View.VISIBLE);
            setItemViewVisiable(itemView,true);
            // Rebinding a holder that already shows this exact ad view skips detaching, re-adding
            // and rendering it.
            if(container.getChildCount()>0&&container.getChildAt(0)==nativeExpressADView){
                //容器已包含对应的广点通广告，不再继续子view展示请求
                return;
            }

            //改变显示状态
            if (container.getChildCount()>0) {
                container.removeAllViews();
            }
            // The ad view may still sit in another holder's container; Android throws
            // IllegalStateException when adding a view that already has a parent, so it is
            // detached first.
            if (nativeExpressADView.getParent() != null) {
                ((ViewGroup) nativeExpressADView.getParent()).removeView(nativeExpressADView);
            }

            container.addView(nativeExpressADView);
            // render() is called each time the ad view is newly attached to this container.
            nativeExpressADView.render();
        }
    }

    /**
     * 和平爽广告VH
     */
    public class HomeHspVH extends BaseViewHolder<HotDataList>{
        public RelativeLayout mItem_layout_ad;//自定义样式广告
        public ImageView mImageView;//自定义广告图标
        public ImageView mIvSign;//自定义广告标识
        public TextView mTvDesc;//自定义广告描述
        private View splitView;//页尾分隔view

        private HSPResponseModel.AdInfoVO adInfoVO;

        public HomeHspVH(ViewGroup parent) {
            super(parent, R.layout.item_hsp_ad);
            mItem_layout_ad = (RelativeLayout) $(R.id.item_layout_ad);
            mImageView = (ImageView) $(R.id.imageView);
            mIvSign = (ImageView) $(R.id.iv_sign);
            mTvDesc = (TextView) $(R.id.tv_desc);
            splitView = $(R.id.view_split);
        }

        @Override
        public void setData(HotDataList data) {
            super.setData(data);
            // Same storage pattern as HomeGdtVH; a missing or empty list hides the row and its
            // separator.
            List<HSPResponseModel.AdInfoVO> hspData = AdDataWorkStorage.getInstance().getHspExperResponseData();
            if(hspData==null||hspData.size()==0){
                //没拿到和平爽的广告数据，不显示该item
                splitView.setVisibility(View.GONE);
                setItemViewVisiable(itemView,false);
                return;
            }
            int adSize = hspData.size();
            // Same round-robin as HomeGdtVH but with its own map and counter, so the two ad
            // sources advance independently.
            int pos = getAdapterPosition();
            if(saveHspPosMap.containsKey(pos)){
                hsp_ad_pos = saveHspPosMap.get(pos);
            }else{
                if(hsp_ad_pos==adSize-1){
                    hsp_ad_pos=-1;
                }
                hsp_ad_pos++;
                saveHspPosMap.put(pos,hsp_ad_pos);
            }
            adInfoVO = hspData.get(hsp_ad_pos);
            // A null entry or a null adCreative each hide the row, before any image or text is
            // set.
            if(adInfoVO==null){
                splitView.setVisibility(View.GONE);
                setItemViewVisiable(itemView,false);
                return;
            }
            //构建资源
            HSPResponseModel.AdCreative adCreative = adInfoVO.adCreative;
            if(adCreative==null){
                splitView.setVisibility(View.GONE);
                setItemViewVisiable(itemView,false);
                return;
            }
            splitView.setVisibility(View.VISIBLE);
            setItemViewVisiable(itemView,true);
            List<String> imgList = adCreative.imgList;
            // The first imgList entry is used when present; otherwise imageUrls is passed as a
            // single URL, even if it is null or empty.
            if(imgList!=null&&imgList.size()>0){
                GlideUtils.loadImageViewLoding(mContext,imgList.get(0),mImageView);
            }else{
                String imgUrl = adCreative.imageUrls;
                GlideUtils.loadImageViewLoding(mContext,imgUrl,mImageView);
            }
            String title = adCreative.title;
            String desc = adCreative.description;
            // The title is shown when it is non-empty; otherwise the description is shown.
            String adDesc= !TextUtils.isEmpty(title)?title:desc;
            mTvDesc.setText(adDesc);

            //资源加载完成、开始进行事件监听
            if(mCommonPresenter==null){
                // Without a presenter the ad stays visible but gets no click listener and sends no
                // impression URLs.
                return;
            }
            // Maps event keys to URL lists: "clc" URLs go out on every click, and "exp" URLs go
            // out once per adapter position.
            final Map<String, List<String>> eventTracking = adInfoVO.eventTracking;
            //构建点击事件监听
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // All "clc" URLs are passed to dealAdTracking before clickUrl is checked, so a
                    // tap is tracked even when clickUrl is empty or does not match
                    // Patterns.WEB_URL.
                    if (eventTracking.containsKey("clc")) {
                        List<String> clickList = eventTracking.get("clc");
                        if (clickList != null && clickList.size() > 0) {
                            for (int i = 0; i < clickList.size(); i++) {
                                String clc_url = clickList.get(i);
                                mCommonPresenter.dealAdTracking(clc_url);
                            }
                        }
                    }
                    String clickUrl = adInfoVO.clickUrl;
                    if (!TextUtils.isEmpty(clickUrl) && Patterns.WEB_URL.matcher(clickUrl).matches()) {
                        // Opened with the third flag false, while content items pass true in
                        // startCustomTabActivity.
                        UIHelper.start(getContext(), clickUrl, 1, false, 1);
                    }
                }
            });
            //构建广告展示
            if (adReportList.contains(pos)) {
                //已上报
                return;
            }
            // The position is recorded before the URLs are sent, so it counts as reported even
            // when eventTracking has no "exp" key.
            adReportList.add(pos);
            if (eventTracking.containsKey("exp")) {
                List<String> expList = eventTracking.get("exp");
                if (expList != null && expList.size() > 0) {
                    for (int i = 0; i < expList.size(); i++) {
                        String exp_url = expList.get(i);
                        mCommonPresenter.dealAdTracking(exp_url);
                    }
                }
            }
        }
    }
}
