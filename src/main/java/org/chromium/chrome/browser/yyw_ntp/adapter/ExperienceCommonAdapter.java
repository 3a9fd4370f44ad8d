/*
 * Shows a grid of CommonInfo entries, each with a title, a big image and a small check icon; the
 * big image comes from the network, or is a colour tile drawn from the title when there is no
 * image URL. The host fragment's update button reaches the adapter through a view holder's
 * onButtonClick. That call sets every entry's check flag and the drag flag to the same value, then
 * redraws. While that mode is on, pressing the big image starts an ItemTouchHelper drag, and row
 * clicks are held back. Row clicks and check-icon clicks go out through the two listener
 * interfaces, which are set after construction along with the touch helper.
 */
package org.chromium.chrome.browser.yyw_ntp.adapter;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;

import java.util.List;

import org.chromium.chrome.R;
import org.chromium.chrome.browser.yyw.helper.CommonHelper;
import org.chromium.chrome.browser.yyw.toolbar.NewTabManager;
import org.chromium.chrome.browser.yyw_ntp.YywImageCache;
import org.chromium.chrome.browser.yyw_ntp.bean.CommonInfo;
import org.chromium.chrome.browser.yyw_ntp.experience.ExperienceCommonFragment;

public class ExperienceCommonAdapter extends RecyclerView.Adapter<ExperienceCommonAdapter.MainContentViewHolder> {


    private List<CommonInfo> commonInfoList = null;
    private ItemTouchHelper itemTouchHelper;
    private OnItemClickListener mItemOnClickListener;
    private OnCheckedChangeListener mOnCheckedChangeListener;
    /**
     * Edit/drag mode. Only onButtonClick sets it, always to the same value it writes into every
     * entry's check flag, and onTouch reads it before starting a drag.
     */
    boolean isCanDrag = false;//修改、完成状态
    ExperienceCommonFragment experienceCommonFragment;
    private RequestQueue requestQueue;

    public interface OnItemClickListener {
        //定义点击接口
        void onItemClick(View view, int position);
    }

    public interface OnCheckedChangeListener {
        void onItemCheckedChange(ImageView iv, int position);
    }

    public ExperienceCommonAdapter(List<CommonInfo> commonInfoList, ExperienceCommonFragment experienceCommonFragment) {
        this.commonInfoList = commonInfoList;
        this.experienceCommonFragment = experienceCommonFragment;
        requestQueue = CommonHelper.get().getRequestQueue();
    }

    /**
     * Keeps the caller's list by reference, so onButtonClick later changes that same list's
     * entries in place.
     */
    public void notifyDataSetChanged(List<CommonInfo> commonInfoList) {
        this.commonInfoList = commonInfoList;
        super.notifyDataSetChanged();
    }

    public void setItemTouchHelper(ItemTouchHelper itemTouchHelper) {
        this.itemTouchHelper = itemTouchHelper;
    }

    public void setOnItemClickListener(OnItemClickListener mItemOnClickListener) {
        this.mItemOnClickListener = mItemOnClickListener;
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener mOnCheckedChangeListener) {
        this.mOnCheckedChangeListener = mOnCheckedChangeListener;
    }

    @Override
    public MainContentViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return new MainContentViewHolder((LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.common_item_adapter, viewGroup, false)));
    }

    @Override

    public void onBindViewHolder(MainContentViewHolder mainContentViewHolder, int position) {
        mainContentViewHolder.setData();
    }


    @Override
    public int getItemCount() {
        return commonInfoList == null ? 0 : commonInfoList.size();
    }


    public CommonInfo getData(int position) {
        return commonInfoList.get(position);
    }


    class MainContentViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnTouchListener, ExperienceCommonFragment.OnUpdateButtonClick {

        private ImageView mIvBigImage;
        private ImageView mIvSmallImage;
        private TextView mTvTitle;


        /**
         * The row and the check icon share this holder's onClick, which tells them apart by the
         * view passed in. The big image gets a touch listener so that a press can start a drag.
         */
        public MainContentViewHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);
            mIvBigImage = (ImageView) itemView.findViewById(R.id.big_image);
            mIvSmallImage = (ImageView) itemView.findViewById(R.id.small_image);
            mTvTitle = (TextView) itemView.findViewById(R.id.tv_title);
            mIvBigImage.setOnTouchListener(this);
            mIvSmallImage.setOnClickListener(this);
        }

        public void setData() {
            // Each bind registers this holder again as the fragment's button callback, so the most
            // recently bound holder gets it. That works because onButtonClick only touches state
            // the whole adapter shares.
            experienceCommonFragment.setOnUpdateButtonClick(this);

            CommonInfo commonInfo = getData(getAdapterPosition());
            mTvTitle.setText(commonInfo.getTitle());

            // A recycled holder may still have a load running for its previous row. Cancelling the
            // container stored under this tag stops an old image from landing on the new row.
            Object pending = mIvBigImage.getTag(R.id.big_image);
            if (pending instanceof ImageLoader.ImageContainer) {
                ((ImageLoader.ImageContainer) pending).cancelRequest();
            }
            if (commonInfo.getNetImage().length() != 0) {
                setImageView(mIvBigImage, commonInfo.getNetImage());
            } else {
                // Without an image URL, the tile text comes from the title: "A" gives "A", and
                // "News" gives its first two characters, "Ne".
                if (commonInfo.getTitle().length() == 1) {
                    mIvBigImage.setImageBitmap(NewTabManager.getColorBitmap(commonInfo.getTitle().substring(0, 1), getAdapterPosition(), 0, 0, 0));
                } else {
                    mIvBigImage.setImageBitmap(NewTabManager.getColorBitmap(commonInfo.getTitle().substring(0, 2), getAdapterPosition(), 0, 0, 0));
                }
            }

            // The check icon also marks edit mode, because onButtonClick sets every entry's flag
            // at once.
            if (commonInfo.isCheck()) {
                mIvSmallImage.setVisibility(View.VISIBLE);
            } else {
                mIvSmallImage.setVisibility(View.GONE);

            }

        }

        @Override
        public void onClick(View v) {
            // A row click passes only when a touch helper is set and the check icon is hidden. A
            // click on the icon goes to the checked-change listener instead.
            if (v == itemView && itemTouchHelper != null && mIvSmallImage.getVisibility() != View.VISIBLE) {//不能是修改样式状态
                mItemOnClickListener.onItemClick(v, getAdapterPosition());
            } else if (v == mIvSmallImage && mOnCheckedChangeListener != null) {
                mOnCheckedChangeListener.onItemCheckedChange(mIvSmallImage, getAdapterPosition());
            }
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (v == mIvBigImage) {
                if (isCanDrag) {
                    itemTouchHelper.startDrag(this);
                }
            }
            // Returning false leaves the event unconsumed, so other touch handling still sees it.
            return false;
        }


        @Override
        public void onButtonClick(boolean isUp) {
            // true checks every entry, which shows the icons, and enables dragging; false clears
            // both. The full redraw then rebinds every row.
            if (isUp) {
                for (int i = 0; i < commonInfoList.size(); i++) {
                    commonInfoList.get(i).setCheck(true);
                }
            } else {
                for (int i = 0; i < commonInfoList.size(); i++) {
                    commonInfoList.get(i).setCheck(false);
                }
            }
            isCanDrag = isUp;
            notifyDataSetChanged();
        }

    }


    /**
     * 设置图片地址
     *
     * @param imageView
     * @param image_path
     */
    private void setImageView(ImageView imageView, String image_path) {
        ImageLoader mImageLoader = new ImageLoader(requestQueue, YywImageCache.getInstance());
        ImageLoader.ImageListener listener = ImageLoader.getImageListener(imageView, R.drawable.icon_default, R.drawable.icon_default);
        // The container is saved on the view so that the next setData can cancel it.
        imageView.setTag(R.id.big_image, mImageLoader.get(image_path, listener));
    }


}
