/*
 * Shows tool entries as a grid of logo and name cells; tapping one opens the tool's URL in a
 * browser tab. Outside ToolboxActivity the grid always has three cells, and any cell past the end
 * of the data shows an error layout. Tapping that error layout asks the ReInitData callback to
 * reload. Entries with an empty name or logo get a blank label, the app icon and no click handler.
 */
package org.chromium.chrome.browser.yyw_ntp.adapter;

import android.app.Activity;
import android.content.ComponentName;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;

import java.util.List;

import org.chromium.chrome.R;
import org.chromium.chrome.browser.yyw.helper.CommonHelper;
import org.chromium.chrome.browser.yyw.utils.CommonsUtils;
import org.chromium.chrome.browser.yyw_ntp.YywImageCache;
import org.chromium.chrome.browser.yyw_ntp.bean.ToolBean;
import org.chromium.chrome.browser.yyw_ntp.toolbox.ToolboxActivity;

public class GrideAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    Activity activity;
    List<ToolBean.ToolBeanList> mData;
    private RequestQueue requestQueue;
    ReInitData reInitData;

    public GrideAdapter(List<ToolBean.ToolBeanList> data, Activity activity) {
        if (mData != null) {
            mData.clear();
        }
        this.activity = activity;
        this.mData = data;
        requestQueue = CommonHelper.get().getRequestQueue();
    }

    /**
     * Replaces the list reference and redraws. Outside the toolbox, a list shorter than three
     * leaves the trailing cells as error cells.
     */
    public void setData(List<ToolBean.ToolBeanList> data) {
        mData = data;
        notifyDataSetChanged();
    }
    public  void setOnReInitData(ReInitData reInitData){
        this.reInitData=reInitData;
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new NormalViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.gride_adapter, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        holder.itemView.setTag(position);

        // A null list, or a position past its end, falls through to the error cell. That happens
        // when getItemCount reports 3 for shorter data.
        if (mData != null && position < mData.size() ) {
            if (!TextUtils.isEmpty(mData.get(position).name) && !TextUtils.isEmpty(mData.get(position).logo)) {
                holder.itemView.findViewById(R.id.ll_error).setVisibility(View.GONE);
                holder.itemView.findViewById(R.id.ll_commom).setVisibility(View.VISIBLE);
                ImageView mIvImage = (ImageView) holder.itemView.findViewById(R.id.image);
                TextView mTvImage = (TextView) holder.itemView.findViewById(R.id.tv_image);
                mTvImage.setText(mData.get(position).name);
                setImageView(mIvImage, mData.get(position).logo);
                holder.itemView.findViewById(R.id.ll_commom).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // position is captured when the cell is bound. The first cell reports a
                        // different event name from the others.
                        if (position == 0) {
                            CommonHelper.umengOnEvent(activity, "home_toolBox_2");
                        } else {
                            CommonHelper.umengOnEvent(activity, "home_toolBox_3");
                        }

                        ComponentName callingActivity = CommonHelper.getChromeTabedActivity().getComponentName();
                        // Opens the URL in a tab that already matches it if there is one,
                        // otherwise in a new tab, passing the tabbed activity as the calling
                        // component.
                        CommonsUtils.openUrlReuseUrlMatchTabElseNewTab(activity, mData.get(position).url, callingActivity);
                    }
                });
            } else {
                // Clearing the listener stops a recycled cell from opening the URL of the entry it
                // showed before.
                holder.itemView.findViewById(R.id.ll_commom).setOnClickListener(null);
                ((TextView) holder.itemView.findViewById(R.id.tv_image)).setText("");
                ((ImageView) holder.itemView.findViewById(R.id.image)).setImageResource(R.drawable.app_icon);
            }
        } else {
            holder.itemView.findViewById(R.id.ll_error).setVisibility(View.VISIBLE);
            holder.itemView.findViewById(R.id.ll_commom).setVisibility(View.GONE);
            holder.itemView.findViewById(R.id.ll_error).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (reInitData!=null){
                        reInitData.onClickReInitData();
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // In ToolboxActivity the count follows the data, which must then be non-null. Elsewhere it
        // stays 3: two items give cells 0 and 1, plus an error cell at 2.
        if (activity instanceof ToolboxActivity) {
            return mData.size();
        } else {
            return 3;
        }

    }

    protected static class NormalViewHolder extends RecyclerView.ViewHolder {
        public NormalViewHolder(View itemView) {
            super(itemView);
        }
    }

    public  interface  ReInitData{
        void onClickReInitData();
    }
    /**
     * 设置图片地址
     *
     * @param imageView
     * @param image_path
     */
    private void setImageView(ImageView imageView, String image_path) {
        ImageLoader mImageLoader = new ImageLoader(requestQueue, YywImageCache.getInstance());
        // The app icon shows while the image loads and if the load fails. The image loader shares
        // the adapter's request queue and the image cache singleton.
        ImageLoader.ImageListener listener = ImageLoader.getImageListener(imageView, R.drawable.app_icon, R.drawable.app_icon);
        mImageLoader.get(image_path, listener);
    }
}
