/*
 * Binds rows of a hot-content feed into one of several layouts, chosen from each item's type,
 * style, picture count and a summary-layout flag. getNormalItemViewType maps an item to a layout
 * constant, and the matching onBind method fills that layout's views from the item at the same
 * position of the shared list. The binders for regular items grey the title when a true boolean is
 * stored under the item's t_id in the private "hotFragment" preferences. Images all go through
 * setImageView, which loads a URL through Volley with one request queue and the YywImageCache
 * singleton.
 */
package org.chromium.chrome.browser.yyw_ntp.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;

import java.util.List;

import org.chromium.base.ContextUtils;
import org.chromium.chrome.R;
import org.chromium.chrome.browser.yyw.helper.CommonHelper;
import org.chromium.chrome.browser.yyw_ntp.YywImageCache;
import org.chromium.chrome.browser.yyw_ntp.bean.HotBean;
import org.chromium.chrome.browser.yyw_ntp.widget.SaveStateImageView;

public class HotRecycleViewAdapter extends SuperBaseRecycleViewAdapter<HotBean.HotDataList> {

    /**
     * The same list handed to the superclass; every binder reads from it by position, so a bound
     * position must exist in it.
     */
    private List<HotBean.HotDataList> hotDataLists;
    /**
     * Volley queue taken once from CommonHelper and reused by each ImageLoader that setImageView
     * builds.
     */
    private RequestQueue requestQueue;
    /**
     * Read-state store: a true value under an item's t_id string turns that item's title grey.
     */
    private SharedPreferences mSharedPreferences;
    /**
     * Changed only through setUseSummary2; it decides whether type 2 items take the SUMMARY2
     * layout instead of SUMMARY.
     */
    private boolean use_summary2=false;


    public HotRecycleViewAdapter(List<HotBean.HotDataList> hotDataLists) {
        super(hotDataLists);
        this.hotDataLists = hotDataLists;
        this.requestQueue = CommonHelper.get().getRequestQueue();
        // The preferences are opened from the application context, so the adapter keeps no
        // reference to an Activity.
        mSharedPreferences = ContextUtils.getApplicationContext().getSharedPreferences("hotFragment",
                Context.MODE_PRIVATE);
    }

    /**
     * No refresh is triggered here, so rows already laid out keep their old layout until they are
     * rebound.
     */
    public void setUseSummary2(boolean flag){
        use_summary2=flag;
    }

    /**
     * Returns null only when the list itself is null; an out-of-range position still throws from
     * List.get.
     */
    public HotBean.HotDataList getItem(int position) {
        return hotDataLists == null ? null : hotDataLists.get(position);
    }

    /**
     * Type 999 marks an ad, whose style 1 to 4 picks the text, one-image, summary or three-image
     * ad layout. Type 2 always takes a summary layout, whatever its pictures. Type 1 is split by
     * picture count: 4 pictures give three-image, 2 give one-image and 0 give text. Any other
     * type, or an ad style outside 1 to 4, falls through to the LOADMORE constant at the end.
     */
    @Override
    protected int getNormalItemViewType(int position) {
        if (hotDataLists.get(position).type == 999) {    //广告
            if (hotDataLists.get(position).style == 1) {   //纯文本广告
                return ITEM_TYPE.ITEM_TYPE_TEXT_ADVERTISEMENT.ordinal();
            }
            if (hotDataLists.get(position).style == 2) {    //带一张图片的广告
                return ITEM_TYPE.ITEM_TYPE_HASONEIMAGER_ADVERTISEMENT.ordinal();
            }
            if (hotDataLists.get(position).style == 3) {    //简述型广告
                return ITEM_TYPE.ITEM_TYPE_SUMMARY_ADVERTISEMENT.ordinal();
            }
            if (hotDataLists.get(position).style == 4) {    //带三张图片的广告
                return ITEM_TYPE.ITEM_TYPE_HASTHREEIMAGE_ADVERTISEMENT.ordinal();
            }

        } else {    //非广告
            if(hotDataLists.get(position).type==2){
                return use_summary2?ITEM_TYPE.ITEM_TYPE_SUMMARY2.ordinal():
                        ITEM_TYPE.ITEM_TYPE_SUMMARY.ordinal();     //简述型布局 无论是否有pic
            }else {
                if (hotDataLists.get(position).type == 1) {   //按pic数量选择布局
                    // pics must be non-null for type 1 items, because size() is called on it
                    // directly.
                    int size = hotDataLists.get(position).pics.size();
                    return size >= 3 ? ITEM_TYPE.ITEM_TYPE_HASTHREEIMAGE.ordinal() :
                            (size > 0 && size < 3 ? ITEM_TYPE.ITEM_TYPE_HASONEIMAGER.ordinal() :
                                    (size == 0 ? ITEM_TYPE.ITEM_TYPE_TEXT.ordinal() :
                                            ITEM_TYPE.ITEM_TYPE_LOADMORE.ordinal()));
                }
            }
        }
        return ITEM_TYPE.ITEM_TYPE_LOADMORE.ordinal();
    }

    @Override
    protected void onBindOneImageHolder(RecyclerView.ViewHolder holder, int position) {
        TextView title = (TextView) holder.itemView.findViewById(R.id.oneimage_item_recycle_tv_title);//标题显示

        // t_id is turned into a string key, and a missing key reads as false, so unseen items keep
        // the dark #333333 title.
        boolean isRead = mSharedPreferences == null ? false : mSharedPreferences.getBoolean(hotDataLists.get(position).t_id + "", false);
        title.setTextColor(isRead ? Color.GRAY : Color.parseColor("#333333"));

        TextView tags = (TextView) holder.itemView.findViewById(R.id.oneimage_item_recycle_tv_firstlable);
        TextView praise = (TextView) holder.itemView.findViewById(R.id.oneimage_item_recycle_tv_praise);//点赞人数显示

        SaveStateImageView imageView = (SaveStateImageView) holder.itemView.findViewById(R.id.oneimage_item_recycle_iv_image1);
        // The URL comes from getPic(), while icon_url only decides whether one is requested; when
        // icon_url is null, setImageView still runs, with a null url.
        if (hotDataLists.get(position).icon_url != null) {
            String url = hotDataLists.get(position).getPic();
            setImageView(imageView, url);
        } else {
            setImageView(imageView, null);
        }
        title.setText(hotDataLists.get(position).subject);
        tags.setText(hotDataLists.get(position).getTags());

        // Prefixing "" hands setText a String whatever the field's type, avoiding the int overload
        // that expects a resource id.
        praise.setText("" + hotDataLists.get(position).useful_num);
    }

    @Override
    protected void onBindTextHolder(RecyclerView.ViewHolder holder, int position) {
        TextView subject = (TextView) holder.itemView.findViewById(R.id.text_item_recycle_tv_subject);//标题显示
        TextView summary = (TextView) holder.itemView.findViewById(R.id.text_item_recycle_tv_summary);//正文显示
        TextView praise = (TextView) holder.itemView.findViewById(R.id.text_item_recycler_tv_praise);//点赞人数显示
        TextView tag = (TextView) holder.itemView.findViewById(R.id.text_item_recycler_firstlable); //第一个标签
        subject.setText(hotDataLists.get(position).subject);

        boolean isRead = mSharedPreferences == null ? false : mSharedPreferences.getBoolean(hotDataLists.get(position).t_id + "", false);
        subject.setTextColor(isRead ? Color.GRAY : Color.parseColor("#333333"));

        // Recycled rows keep their last visibility and margins, so both branches set them. An
        // empty summary hides the summary view and gives the title a bottom margin of 32; a
        // non-empty one shows it with a margin of 5. Both values are raw pixels in the layout
        // params.
        if (hotDataLists.get(position).summary.equals("")) {
            summary.setVisibility(View.GONE);
            // The cast holds only while the subject view sits directly inside a LinearLayout.
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) subject.getLayoutParams();
            layoutParams.bottomMargin = 32;
            subject.setLayoutParams(layoutParams);
        } else {
            summary.setVisibility(View.VISIBLE);
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) subject.getLayoutParams();
            layoutParams.bottomMargin = 5;
            subject.setLayoutParams(layoutParams);
            summary.setText(hotDataLists.get(position).summary);
        }
        praise.setText("" + hotDataLists.get(position).useful_num);
        tag.setText(hotDataLists.get(position).getTags());
    }

    @Override
    protected void onBindThreeImageHolder(RecyclerView.ViewHolder holder, int position) {
        TextView subject = (TextView) holder.itemView.findViewById(R.id.three_item_recycler_subject);
        SaveStateImageView image1 = (SaveStateImageView) holder.itemView.findViewById(R.id.three_item_recycler_image1);
        SaveStateImageView image2 = (SaveStateImageView) holder.itemView.findViewById(R.id.three_item_recycler_image2);
        SaveStateImageView image3 = (SaveStateImageView) holder.itemView.findViewById(R.id.three_item_recycler_image3);
        TextView tag = (TextView) holder.itemView.findViewById(R.id.three_item_recycler_firstlable);
        TextView praise = (TextView) holder.itemView.findViewById(R.id.three_item_recycler_tv_praise);//点赞人数显示
        praise.setText("" + hotDataLists.get(position).useful_num);
        subject.setText(hotDataLists.get(position).subject);

        boolean isRead = mSharedPreferences == null ? false : mSharedPreferences.getBoolean(hotDataLists.get(position).t_id + "", false);
        subject.setTextColor(isRead ? Color.GRAY : Color.parseColor("#333333"));

        // get(0) to get(2) rely on this layout being chosen only for type 1 items with at least
        // three pictures, as getNormalItemViewType does.
        if (hotDataLists.get(position).pics != null) {
            setImageView(image1, hotDataLists.get(position).pics.get(0).src);  //显示图片
            setImageView(image2, hotDataLists.get(position).pics.get(1).src);
            setImageView(image3, hotDataLists.get(position).pics.get(2).src);
        }
        tag.setText(hotDataLists.get(position).getTags());    //显示标签
    }

    @Override
    protected void onBindSummaryHolder(RecyclerView.ViewHolder holder, int position) {
        TextView title = (TextView) holder.itemView.findViewById(R.id.summary_item_recycle_tv_title);//标题显示
        TextView firsttag = (TextView) holder.itemView.findViewById(R.id.summary_item_recycler_tv_firstlable);//第一个标签
        TextView praise = (TextView) holder.itemView.findViewById(R.id.summary_item_recycle_tv_praise);//点赞人数显示

        SaveStateImageView imageView = (SaveStateImageView) holder.itemView.findViewById(R.id.summary_item_recycle_image1);
        // getPic() supplies the URL; icon_url only gates whether a load is requested, and no image
        // call is made when it is null.
        if (hotDataLists.get(position).icon_url != null) {
            String url = hotDataLists.get(position).getPic();//得到url
            setImageView(imageView, url);
        }
        title.setText(hotDataLists.get(position).subject);

        boolean isRead = mSharedPreferences == null ? false : mSharedPreferences.getBoolean(hotDataLists.get(position).t_id + "", false);
        title.setTextColor(isRead ? Color.GRAY : Color.parseColor("#333333"));

        firsttag.setText(hotDataLists.get(position).getTags());//显示tag
        praise.setText("" + hotDataLists.get(position).useful_num);
    }



    /**
     * Used when use_summary2 is set: the subject goes into tvName and the summary into tvCommon,
     * and a read item's name turns grey against black rather than #333333.
     */
    @Override
    protected void onBindSummaryHolder2(RecyclerView.ViewHolder holder, int position) {

        TextView name=(TextView)holder.itemView.findViewById(R.id.tvName);
        TextView common=(TextView)holder.itemView.findViewById(R.id.tvCommon);
        TextView firsttag = (TextView) holder.itemView.findViewById(R.id.summary_item_recycler_tv_firstlable);//第一个标签
        TextView praise = (TextView) holder.itemView.findViewById(R.id.summary_item_recycle_tv_praise);//点赞人数显示
        SaveStateImageView imageView = (SaveStateImageView) holder.itemView.findViewById(R.id.iv);
        // Same image rule as the plain summary layout: only a non-null icon_url leads to a load.
        if (hotDataLists.get(position).icon_url != null) {
            String url = hotDataLists.get(position).getPic();//得到url
            setImageView(imageView, url);
        }
        name.setText(hotDataLists.get(position).subject);
        common.setText(hotDataLists.get(position).summary);

        boolean isRead = mSharedPreferences == null ? false : mSharedPreferences.getBoolean(hotDataLists.get(position).t_id + "", false);
        name.setTextColor(isRead ? Color.GRAY : Color.BLACK);

        firsttag.setText(hotDataLists.get(position).getTags());//显示tag
        praise.setText("" + hotDataLists.get(position).useful_num);
    }


    /**
     * Ad rows show title and name in place of subject and tags, have no praise count and no
     * read-state colouring, and load the first picture only when the list has one.
     */
    @Override
    protected void onBindOneImageHolderAdvertisement(RecyclerView.ViewHolder holder, int position) {
        TextView tvTitle = (TextView) holder.itemView.findViewById(R.id.oneimage_item_recycle_advertisement_tv_title);
        if (hotDataLists.get(position).title != null) {
            tvTitle.setText(hotDataLists.get(position).title);
        }
        TextView tvFirstLabel = (TextView) holder.itemView.findViewById(R.id.oneimage_item_recycler_advertisement_firstlable);
        // The advertiser name takes the label slot that tags fill in regular rows.
        if (hotDataLists.get(position).name != null) {
            tvFirstLabel.setText(hotDataLists.get(position).name);
        }
        SaveStateImageView ivImage1 = (SaveStateImageView) holder.itemView.findViewById(R.id.oneimage_item_recycle_advertisement_iv_image1);
        if (hotDataLists.get(position).pics != null && hotDataLists.get(position).pics.size() > 0) {
            setImageView(ivImage1, hotDataLists.get(position).pics.get(0).src);
        }
    }

    @Override
    protected void onBindTextHolderAdvertisement(RecyclerView.ViewHolder holder, int position) {

    }

    /**
     * Images are loaded only when pics has at least three entries, which keeps the get(2) call in
     * range.
     */
    @Override
    protected void onBindThreeImageHolderAdvertisement(RecyclerView.ViewHolder holder, int position) {
        TextView tvTitle = (TextView) holder.itemView.findViewById(R.id.three_item_recycler_advertisement_subject);
        TextView tvFirstLabel = (TextView) holder.itemView.findViewById(R.id.three_item_recycler_advertisement_firstlable);

        if (hotDataLists.get(position).title != null) {
            tvTitle.setText(hotDataLists.get(position).title);
        }
        if (hotDataLists.get(position).name != null) {
            tvFirstLabel.setText(hotDataLists.get(position).name);
        }
        SaveStateImageView ivImage1 = (SaveStateImageView) holder.itemView.findViewById(R.id.three_item_recycler_advertisement_image1);
        SaveStateImageView ivImage2 = (SaveStateImageView) holder.itemView.findViewById(R.id.three_item_recycler_advertisement_image2);
        SaveStateImageView ivImage3 = (SaveStateImageView) holder.itemView.findViewById(R.id.three_item_recycler_advertisement_image3);
        if (hotDataLists.get(position).pics != null && hotDataLists.get(position).pics.size() > 2) {
            setImageView(ivImage1, hotDataLists.get(position).pics.get(0).src);
            setImageView(ivImage2, hotDataLists.get(position).pics.get(1).src);
            setImageView(ivImage3, hotDataLists.get(position).pics.get(2).src);
        }
    }

    /**
     * Same shape as the one-image ad binding, using the summary ad layout's ids and the first
     * picture.
     */
    @Override
    protected void onBindSummaryHolderAdvertisement(RecyclerView.ViewHolder holder, int position) {
        TextView tvTitle = (TextView) holder.itemView.findViewById(R.id.summary_item_recycle_advertisement_tv_title);
        TextView tvFirstLabel = (TextView) holder.itemView.findViewById(R.id.summary_item_recycler_advertisement_firstlable);
        if (hotDataLists.get(position).title != null) {
            tvTitle.setText(hotDataLists.get(position).title);
        }
        if (hotDataLists.get(position).name != null) {
            tvFirstLabel.setText(hotDataLists.get(position).name);
        }
        SaveStateImageView ivImage = (SaveStateImageView) holder.itemView.findViewById(R.id.summary_item_recycle_advertisement_image1);
        if (hotDataLists.get(position).pics != null && hotDataLists.get(position).pics.size() > 0) {
            setImageView(ivImage, hotDataLists.get(position).pics.get(0).src);
        }
    }

    /**
     * A new ImageLoader is built on each call, but every loader shares the request queue and the
     * YywImageCache instance. icon_default is registered both as the default and as the error
     * image, so one drawable stands in while loading and after a failure.
     */
    private void setImageView(SaveStateImageView imageView, String url) {
        ImageLoader imageLoader = new ImageLoader(requestQueue, YywImageCache.getInstance());
        imageView.setDefaultImageResId(R.drawable.icon_default);
        imageView.setErrorImageResId(R.drawable.icon_default);
        imageView.setImageUrl(url, imageLoader);
    }

    @Override
    public List<HotBean.HotDataList> onLoadMoreData() throws Exception {
        return null;
    }
}
