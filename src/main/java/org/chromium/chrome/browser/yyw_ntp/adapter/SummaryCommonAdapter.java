/*
 * Displays a list of CommonInfo entries in a RecyclerView. Each row shows a title, a big image and
 * a small check image. The big image is either loaded from a network URL through Volley or drawn
 * as a colored bitmap from the first one or two title characters. The fragment's update-button
 * callback toggles a shared edit mode for the whole list: it marks every entry checked, shows the
 * small images and lets a touch on a big image start a drag. Row clicks go to the click listener,
 * and small-image clicks go to the checked-change listener.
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
import org.chromium.chrome.browser.yyw_ntp.experience.SummaryCommonFragment;

public class SummaryCommonAdapter extends RecyclerView.Adapter<SummaryCommonAdapter.MainContentViewHolder> {


    private List<CommonInfo> commonInfoList = null;
    private OnItemClickListener mItemOnClickListener;
    private OnCheckedChangeListener mOnCheckedChangeListener;
    private ItemTouchHelper itemTouchHelper;
    private SummaryCommonFragment summaryCommonFragment;
    /**
     * Set only by onButtonClick. It decides whether touching a big image starts a drag.
     */
    boolean isCanDrag = false;
    private RequestQueue requestQueue;


    public SummaryCommonAdapter(List<CommonInfo> commonInfoList, SummaryCommonFragment summaryCommonFragment) {
        this.commonInfoList = commonInfoList;
        this.summaryCommonFragment = summaryCommonFragment;
        this.requestQueue = CommonHelper.get().getRequestQueue();

    }


    /**
     * Swaps in a new list reference and rebinds every row. A null list shows zero rows, because
     * getItemCount checks for null.
     */
    public void notifyDataSetChanged(List<CommonInfo> commonInfoList) {
        this.commonInfoList = commonInfoList;
        super.notifyDataSetChanged();
    }

    /**
     * onTouch drags through this helper when dragging is enabled. Row clicks are forwarded only
     * after it has been set.
     */
    public void setItemTouchHelper(ItemTouchHelper itemTouchHelper) {
        this.itemTouchHelper = itemTouchHelper;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public interface OnCheckedChangeListener {
        void onItemCheckedChange(ImageView imageView, int position);
    }


    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mItemOnClickListener = listener;
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        this.mOnCheckedChangeListener = listener;
    }


    @Override
    public MainContentViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MainContentViewHolder(
                LayoutInflater.from(parent.getContext()).inflate(R.layout.common_item_adapter, parent, false));
    }

    @Override
    public void onBindViewHolder(MainContentViewHolder holder, int position) {
        holder.setData();
    }


    @Override
    public int getItemCount() {
        if (commonInfoList == null) {
            return 0;
        } else {
            return commonInfoList.size();
        }
    }

    /**
     * Throws for a position outside the list, following List.get.
     */
    public CommonInfo getData(int position) {
        return commonInfoList.get(position);
    }


    class MainContentViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnTouchListener, SummaryCommonFragment.OnUpdateButtonClick {


        private ImageView mIvBigImage;
        private ImageView mIvSmallImage;
        private TextView mTvTitle;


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

            // Registers this holder as the fragment's update-button callback on every bind. The
            // callback acts on the whole adapter list, not only this row.
            summaryCommonFragment.setOnUpdateButtonClick(this);
            CommonInfo commonInfo = getData(getAdapterPosition());
            mTvTitle.setText(commonInfo.getTitle());

            // An empty URL falls back to a generated bitmap. It uses the title's first character
            // when the title is one character long, and otherwise the first two, so "News" gives
            // "Ne". The row position is also passed to the bitmap call.
            if (commonInfo.getNetImage().length() != 0) {
                setImageView(mIvBigImage, commonInfo.getNetImage());
            } else {
                if (commonInfo.getTitle().length() == 1) {
                    mIvBigImage.setImageBitmap(NewTabManager.getColorBitmap(commonInfo.getTitle().substring(0, 1), getAdapterPosition(), 0, 0, 0));
                } else {
                    mIvBigImage.setImageBitmap(NewTabManager.getColorBitmap(commonInfo.getTitle().substring(0, 2), getAdapterPosition(), 0, 0, 0));
                }
            }

            // The small image mirrors the entry's check flag, and onButtonClick sets that flag for
            // all entries at once.
            if (commonInfo.isCheck()) {
                mIvSmallImage.setVisibility(View.VISIBLE);
            } else {
                mIvSmallImage.setVisibility(View.GONE);
            }

        }


        @Override
        public void onClick(View view) {
            if (view == itemView) {
                // A row click is forwarded only when a touch helper is set and the small image is
                // hidden, so clicks do nothing in edit mode.
                if (itemTouchHelper != null && mIvSmallImage.getVisibility() != View.VISIBLE) {
                    mItemOnClickListener.onItemClick(view, getAdapterPosition());
                }
            } else if (view == mIvSmallImage) {
                if (mOnCheckedChangeListener != null)
                    mOnCheckedChangeListener.onItemCheckedChange(mIvSmallImage, getAdapterPosition());
            }
        }

        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {
            if (view == mIvBigImage) {
                if (isCanDrag) {
                    itemTouchHelper.startDrag(this);
                }
            }
            // Returning false lets the touch go on to the view's other handlers.
            return false;
        }

        @Override
        public void onButtonClick(boolean isShow) {
            if (isShow) {
                for (int i = 0; i < commonInfoList.size(); i++) {
                    commonInfoList.get(i).setCheck(true);
                }
            } else {
                for (int i = 0; i < commonInfoList.size(); i++) {
                    commonInfoList.get(i).setCheck(false);
                }
            }
            isCanDrag = isShow;
            notifyDataSetChanged();
        }
    }


    /**
     * Creates a new ImageLoader on each call, using the shared request queue and the YywImageCache
     * instance. icon_default is shown while the image loads and again if loading fails.
     */
    private void setImageView(ImageView iv, String url) {
        ImageLoader mImageLoader = new ImageLoader(requestQueue, YywImageCache.getInstance());
        mImageLoader.get(url, ImageLoader.getImageListener(iv, R.drawable.icon_default,
                R.drawable.icon_default));
    }


}
