/*
 * Shows a paged list of city businesses in a RecyclerView with a load-more footer at the end. The
 * adapter reports one item more than mDatas, and the last position is the footer. Binding the
 * footer starts a LoadMoreTask on a background pool unless one is already running. The task calls
 * onLoadMoreData and sets load_state, then posts to the main thread to switch the footer views,
 * append the page and notify the view. Normal rows are filled from mDatas, and clicks reach the
 * listeners through the position stored in each item view's tag.
 */
package org.chromium.chrome.browser.yyw_ntp.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;

import java.util.List;

import org.chromium.base.ContextUtils;
import org.chromium.chrome.R;
import org.chromium.chrome.browser.account.util.ToastUtils;
import org.chromium.chrome.browser.preferences.ChromePreferenceManager;
import org.chromium.chrome.browser.yyw.helper.CommonHelper;
import org.chromium.chrome.browser.yyw.utils.CommonsUtils;
import org.chromium.chrome.browser.yyw_ntp.YywImageCache;
import org.chromium.chrome.browser.yyw_ntp.bean.CityBusinessListBean;
import org.chromium.chrome.browser.yyw_ntp.manager.ThreadManager;
import org.chromium.chrome.browser.yyw_ntp.widget.SaveStateImageView;

public class CityBusinessListactivityAdapter  extends RecyclerView.Adapter implements View.OnClickListener,View.OnLongClickListener
{
    private OnItemClickListener mOnItemClickListener;
    private OnItemLongClickListener mOnItemLongClickListener;
    //上下文对象的引用
    private Context mContext;
    //这是一个Datas对象，对象类型随意替换
    List<CityBusinessListBean.DataBean.ListBean> mDatas;

    private RequestQueue requestQueue;

    /**
     * The ordinals serve as view type values: 0 for the footer and 1 for a normal row.
     */
    enum ITEM_TYPE {

        ITEM_TYPE_LOADMORE,

        ITEM_TYPE_NORMALITEM

    }
    public int count_per_page = 0;

    public static final int STATE_LOADING = 0;
    public static final int STATE_ERROR = 1;
    public static final int STATE_EMPTY = 2;
    /**
     * Starts as LOADING. STATE_EMPTY hides the footer's loading and retry views and makes footer
     * clicks do nothing once the complete text shows.
     */
    public int load_state = STATE_LOADING;
    public CityBusinessListactivityAdapter(Context context, List<CityBusinessListBean.DataBean.ListBean> datas) {
        this.mContext = context;
        mDatas = datas;
        count_per_page = 20;
        this.requestQueue = CommonHelper.get().getRequestQueue();
    }
    public CityBusinessListactivityAdapter setOnItemClickListener(
            OnItemClickListener onItemClickListener) {
        mOnItemClickListener=onItemClickListener;
        return this;
    }
    public interface OnItemLongClickListener {

        void onItemLongClick(View v,int pos);

    }

    public interface OnItemClickListener {
        void onItemClick(View view, int postion);
    }

    @Override
    public int getItemCount() {
        // The extra item is the footer. An empty list gives a count of 1, with the footer at
        // position 0.
        return mDatas.size() + 1;
    }

    @Override

    public int getItemViewType(int position) {
        // Example: with 3 rows, positions 0 to 2 are normal rows and position 3 is the footer.
        return mDatas.size() == position ? ITEM_TYPE.ITEM_TYPE_LOADMORE.ordinal() : ITEM_TYPE.ITEM_TYPE_NORMALITEM.ordinal();

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;

            if (viewType == ITEM_TYPE.ITEM_TYPE_NORMALITEM.ordinal()) {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_citybusinessitem, parent, false);
                // The adapter handles clicks for both row types. onClick tells them apart by the
                // tag.
                view.setOnClickListener(this);
                view.setOnLongClickListener(this);
                holder = new NormalViewHolder(view);
            } else if (viewType == ITEM_TYPE.ITEM_TYPE_LOADMORE.ordinal()) {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_load_more, parent, false);
                view.setOnClickListener(this);
                view.setOnLongClickListener(this);
                holder = new LoadMoreViewHolder(view);
            }


        return holder;

    }
    //    底部data加载
    protected boolean hasLoadMore(){
        return true;
    }
    /**
     * Its views are stored in the adapter's fields, so later footer updates touch the views of the
     * most recently created footer only.
     */
    protected class LoadMoreViewHolder extends RecyclerView.ViewHolder {
        public LoadMoreViewHolder(View view) {
            super(view);
            mLoadView = (LinearLayout) view.findViewById(R.id.item_loadmore_container_loading);
            mError = (LinearLayout) view.findViewById(R.id.item_loadmore_container_retry);
            mLoadComplete = (TextView) view.findViewById(R.id.item_loadmore_tv_complete);
            // A footer created after an empty load starts with its loading and retry views hidden.
            if (load_state == STATE_EMPTY) {
                mLoadView.setVisibility(View.GONE);
                mError.setVisibility(View.GONE);
            }
        }

    }
    LinearLayout mError;
    LinearLayout mLoadView;
    TextView mLoadComplete;
    protected class NormalViewHolder extends RecyclerView.ViewHolder {
        public NormalViewHolder(View view) {
            super(view);
        }
    }
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // The click handlers read this position back as an Integer.
        holder.itemView.setTag(position);
        holder.itemView.setBackgroundResource(R.drawable.recycler_bg);

        if (holder instanceof NormalViewHolder) {


            onBindNormalViewHolder(holder, position);

        } else if (holder instanceof LoadMoreViewHolder) {
            // hasLoadMore returns true in this class, so footer binds always try to load.
            if (hasLoadMore()) {
                performLoadMoreData();
            } else {
                mLoadView.setVisibility(View.GONE);
                mError.setVisibility(View.GONE);
            }

        }
    }


    private LoadMoreTask mLoadMoreTask;
    private void performLoadMoreData() {
        // Prevents a second task while one runs, since the footer can rebind many times during
        // scrolling.
        if(mLoadMoreTask==null){
            mLoadView.setVisibility(View.VISIBLE);
            mError.setVisibility(View.GONE);
            mLoadComplete.setVisibility(View.GONE);
            mLoadMoreTask = new LoadMoreTask();
            ThreadManager.getLongPool().execute(mLoadMoreTask);
        }
    }

    private void onBindNormalViewHolder(RecyclerView.ViewHolder holder, final int position) {

        SaveStateImageView iv = (SaveStateImageView) holder.itemView.findViewById(R.id.iv_citybusinesslist);

        // Fetched on every bind to compare the selected city with the last located city for the
        // distance label.
        ChromePreferenceManager cpm = ChromePreferenceManager.getInstance(mContext);
        String cur_city = cpm.getCurSelCity();
        String lastest_loc_city = cpm.getLastestLocCity();

            if(mDatas.get(position) == null)
                return;
            if(mDatas.get(position).getImage() != null){
                setImageView(iv, mDatas.get(position).getImage());
            }
            TextView tvTitle = (TextView) holder.itemView.findViewById(R.id.tv_title_citybusinesslist);
            if(mDatas.get(position).getName() != null){
                tvTitle.setText(mDatas.get(position).getName());
            }else{
                tvTitle.setText("");
            }
            TextView tvCatename = (TextView) holder.itemView.findViewById(R.id.tv_catename_citybusinesslist);
            if(mDatas.get(position).getCate_name() != null){
                tvCatename.setText(mDatas.get(position).getCate_name());
            }else{
                tvCatename.setText("");
            }
            // A null category clears the text. Only an empty string hides it.
            if("".equals(mDatas.get(position).getCate_name())){
                tvCatename.setVisibility(View.GONE);
            }else{
                tvCatename.setVisibility(View.VISIBLE);
            }
            TextView tvLocation = (TextView) holder.itemView.findViewById(R.id.tv_location_citybusinesslist);
            if(mDatas.get(position).getDistrict() != null){
                // Only the last "&nbsp;"-separated part is shown: "A&nbsp;B" shows "B". A district
                // of just "&nbsp;" splits to an empty array, hence the length check.
                String[] location = mDatas.get(position).getDistrict().split("&nbsp;");
                if(location.length>0)
                tvLocation.setText(location[location.length-1]);
            }
            if("".equals(mDatas.get(position).getDistrict())){
                tvLocation.setVisibility(View.GONE);
            }else{
                tvLocation.setVisibility(View.VISIBLE);
            }
            TextView tvDistance = (TextView) holder.itemView.findViewById(R.id.tv_distance_citybusinesslist);
            // The value is divided by 1000 and shown with one decimal, e.g. "1234" shows "1.2KM".
            // A non-numeric value makes parseFloat throw.
            if(mDatas.get(position).getDistance() != null && !"".equals(mDatas.get(position).getDistance())){
                tvDistance.setText(String.format("%.1f", Float.parseFloat(mDatas.get(position).getDistance())/1000) + "KM");
            }
            // Distance shows only when the selected city equals the last located city. INVISIBLE
            // keeps the label's space in the layout.
            if(cur_city.equals(lastest_loc_city)){
                tvDistance.setVisibility(View.VISIBLE);
            }else{
                tvDistance.setVisibility(View.INVISIBLE);
            }
//            商家推荐
            TextView tvRecommend = (TextView) holder.itemView.findViewById(R.id.tv_recommend_citybusinesslist);
            if(mDatas.get(position).getRecommend() != null){
                tvRecommend.setText(mDatas.get(position).getRecommend());
            }else{
                tvRecommend.setText("");
            }
//            促销活动
            TextView tvSala = (TextView) holder.itemView.findViewById(R.id.tv_sala_citybusinesslist);
            if(mDatas.get(position).getSala() != null){
                tvSala.setText(mDatas.get(position).getSala());
            }

    }

    /**
     * Returning null here makes the task treat the page as empty.
     */
    public List<CityBusinessListBean.DataBean.ListBean> onLoadMoreData(  ) throws Exception {
        return null;
    };
    @Override
    public void onClick(View v) {
        // Footer clicks are swallowed once loading has ended empty and the complete text is
        // visible.
        if (load_state == STATE_EMPTY&&mLoadComplete!=null&&mLoadComplete.getVisibility()==View.VISIBLE&&getItemViewType((Integer) v.getTag()) == ITEM_TYPE.ITEM_TYPE_LOADMORE.ordinal()) {
            return;
        }
        // Image views that reach this listener do not count as item clicks.
        if(v instanceof ImageView)
            return;

        // Without a tag there is no position to report.
        if (mOnItemClickListener != null&&v.getTag()!=null) {
            mOnItemClickListener.onItemClick(v, (Integer) v.getTag());
        }    }

    @Override
    public boolean onLongClick(View v) {
       // The long click is always consumed by returning true, whether or not a listener is set.
       if(mOnItemLongClickListener!=null){
           mOnItemLongClickListener.onItemLongClick(v,(int)v.getTag());
       }
        return true;
    }
    private class LoadMoreTask implements Runnable {
        @Override
        public void run() {
            // Written on the pool thread; the posted runnable below works from a final copy.
            load_state = STATE_LOADING;
            List<CityBusinessListBean.DataBean.ListBean> mMoreDatas = null;
            try {
                mMoreDatas = onLoadMoreData();
                // A null or empty page ends here. The footer's views are hidden and the method
                // returns before the final post, so mLoadMoreTask stays set and later footer binds
                // start no new task.
                if (mMoreDatas == null || mMoreDatas.size() == 0) {
                    load_state = STATE_EMPTY;
                    CommonsUtils.post(new Runnable() {
                        @Override
                        public void run() {
                            mLoadView.setVisibility(View.GONE);
                            mError.setVisibility(View.GONE);
                        }
                    });
                    return;
                } else {
                    load_state = STATE_LOADING;

                }

            } catch (Exception e) {
                e.getMessage();
                e.printStackTrace();
                // On failure the state becomes ERROR, a network toast is posted, and the final
                // post below shows the retry view.
                load_state = STATE_ERROR;
                CommonsUtils.post(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtils.show(ContextUtils.getApplicationContext(), "网络异常，请检查网络连接", ToastUtils.Style.TOAST_FAILED);
                    }
                });
            }
            // Copied into finals so the posted runnable sees the values as they were when the load
            // finished.
            final int finalState = load_state;
            final List<CityBusinessListBean.DataBean.ListBean> finalMoreDatas = mMoreDatas;
            CommonsUtils.post(new Runnable() {
                @Override
                public void run() {
                    // Cleared on the main thread, where footer binds run, so the next task starts
                    // only after this page is appended.
                    mLoadMoreTask = null;
                    if (finalState == STATE_EMPTY) {
                        mLoadView.setVisibility(View.GONE);
                        mError.setVisibility(View.GONE);
                    } else if (finalState == STATE_LOADING) {
                        mLoadView.setVisibility(View.VISIBLE);
                        mError.setVisibility(View.GONE);
                        mLoadComplete.setVisibility(View.GONE);
                    } else if (finalState == STATE_ERROR) {
                        mLoadView.setVisibility(View.GONE);
                        mError.setVisibility(View.VISIBLE);
                        mLoadComplete.setVisibility(View.GONE);
                    }
                    // Null after a failed load, so nothing is appended then.
                    if (finalMoreDatas != null) {

                        mDatas.addAll(finalMoreDatas);
                        new StringBuilder().append("add finalMMoreDatas and finalMMoreDatas.size()=").append(finalMoreDatas.size());
                        // The whole list is refreshed, which rebinds the footer and may start the
                        // next page.
                        notifyDataSetChanged();
                    }
                }
            });
        }

    }

    /**
     * Builds a new ImageLoader on each bind over the shared request queue and the YywImageCache
     * instance. The default icon shows while loading and on error.
     */
    private void setImageView(SaveStateImageView networkImageView, String invitation_url){
        ImageLoader mImageLoader = new ImageLoader(requestQueue, YywImageCache.getInstance());
        networkImageView.setDefaultImageResId(R.drawable.icon_default);
        networkImageView.setErrorImageResId(R.drawable.icon_default);
        networkImageView.setImageUrl(invitation_url, mImageLoader);
    }
}
