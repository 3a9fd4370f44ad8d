/*
 * Shows the user's favourited local businesses as a paged vertical list, and lets a long press
 * remove one. initView builds two presenters by hand: one fetches the favourites page by page
 * using the current location, and one sends the unfavourite request. Their results come back
 * through the two anonymous listener fields. A page-0 response builds a new adapter with click,
 * long-click and load-more hooks, and later pages append to it. The row index picked in the delete
 * dialog is kept in a field, so the unfavourite callback can remove that row and then switch
 * between the list and the empty view.
 */
package com.oblefen.fastbrowser.mylibrary.fragment.user;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.oblefen.fastbrowser.commonlibrary.adapter.LoadMoreAdapter;
import com.oblefen.fastbrowser.commonlibrary.base.BaseFragment;
import com.oblefen.fastbrowser.commonlibrary.interfaces.AttachView;
import com.oblefen.fastbrowser.commonlibrary.presenter.BasePresenter;
import com.oblefen.fastbrowser.commonlibrary.presenter.MarkFavPresenter;
import com.oblefen.fastbrowser.commonlibrary.utils.CommonHelper;
import com.oblefen.fastbrowser.commonlibrary.utils.GlideUtils;
import com.oblefen.fastbrowser.commonlibrary.utils.LocationMgr;
import com.oblefen.fastbrowser.commonlibrary.utils.ToastUtils;
import com.oblefen.fastbrowser.commonlibrary.utils.UIHelper;
import com.oblefen.fastbrowser.commonlibrary.utils.UIUtils;
import com.oblefen.fastbrowser.mylibrary.R;
import com.oblefen.fastbrowser.mylibrary.bean.user.UserFavLocBusinessModel;
import com.oblefen.fastbrowser.mylibrary.presenter.user.GetFavComListPresenter;
import com.oblefen.fastbrowser.mylibrary.view.MyFavsView;
import com.oblefen.fastbrowser.widget.DelFavDialog;
import com.oblefen.fastbrowser.widget.adapter.DelFavCallback;
import com.oblefen.fastbrowser.widget.utils.DialogUtils;

import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Views and presenters are only set in initView, so every request and callback below relies on
 * initView having run first.
 */
public class MyCollecBusinessFragment extends BaseFragment {

    /**
     * Placeholder view, shown both when the first page is empty and when a request fails while the
     * list holds at most one item.
     */
    private View errorview;
    private RecyclerView mRecyclerView;

    private GetFavComListPresenter mGetFavComListPresenter; //获取用户收藏列表
    private MarkFavPresenter mMarkFavPresenter; //取消收藏

    private LocBusinessDataAdapter locBusinessDataAdapter;

    /**
     * Static shared instance; onDestroy clears it only if it still points at the fragment being
     * destroyed.
     */
    private static MyCollecBusinessFragment myCollecBusinessFragment;

    /**
     * Adapter index of the row whose unfavourite request is in flight, written by the dialog
     * callback and read by mMarkFavListener; it holds one index at a time, and each confirmation
     * overwrites it.
     */
    private int mDelPostion = 0;

    /**
     * Until the shared instance is destroyed, every call after the first returns that same static instance.
     */
    public static MyCollecBusinessFragment newInstance() {
        // The field is only cleared in onDestroy, so a new fragment is built only after the
        // previous shared one was destroyed.
        if (myCollecBusinessFragment == null) {
            myCollecBusinessFragment = new MyCollecBusinessFragment();
        }
        return myCollecBusinessFragment;
    }

    @Override
    protected int initLayoutInflater() {
        // The layout must contain the emptyview and recyclerview ids looked up in initView.
        return R.layout.fragment_my_collec_experience;
    }

    @Override
    protected BasePresenter createPresenter() {
        // No base presenter is used; both presenters are created and attached by hand in initView.
        return null;
    }

    @Override
    public void initView(View view) {
        CommonHelper.get().unregisterEventBus(this);
        mMarkFavPresenter = new MarkFavPresenter(getActivity());
        mMarkFavPresenter.onCreate();
        // The listener fields are instance initialisers, which run in the constructor, so they are
        // already non-null when attached here.
        mMarkFavPresenter.attachView(mMarkFavListener);

        //对于Presenter的回调接口的处理，基本上都要尽量放在Fragment和Activity中
        mGetFavComListPresenter = new GetFavComListPresenter(getActivity());
        mGetFavComListPresenter.onCreate();
        mGetFavComListPresenter.attachSelfView(mGetFavComListListener);

        errorview = view.findViewById(R.id.emptyview);

        mRecyclerView = (RecyclerView) view.findViewById(R.id.recyclerview);
        mRecyclerView.setHasFixedSize(false);
        // Vertical, non-reversed list; no adapter is set until the first page-0 response arrives,
        // so the list stays blank until then.
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
    }

    @Override
    public void initData() {
        // Always asks for page 0 with request type 4, the only type onDataLocal and onErrorInfo
        // act on; onResume sends the same request again.
        startRequest(4, 0);
    }

    /**
     * Callback for the list fetch; method echoes the request type and p the page that was asked
     * for.
     */
    private MyFavsView<UserFavLocBusinessModel> mGetFavComListListener = new MyFavsView<UserFavLocBusinessModel>() {
        @Override
        public void onSuccess(UserFavLocBusinessModel userFavLocBusinessModel, int method, int p) {
            DialogUtils.dismissLoading();
            // The error view is hidden first, so in onErrorInfo a failure with state 0 always
            // finds it GONE and shows it rather than toasting.
            errorview.setVisibility(View.GONE);
            // A state of 0 marks a failed request; a null or empty message falls back to the
            // generic server-error text.
            if (userFavLocBusinessModel.getState() == 0) {
                //请求失败
                String msg = userFavLocBusinessModel.getMessage();
                if (msg == null || msg.length() <= 0) {
                    msg = "服务端错误";
                }
                onErrorInfo(method, msg);
            } else {
                // For any non-zero state, getData() is dereferenced directly; a null list is
                // ignored and leaves the current view as it was.
                List<UserFavLocBusinessModel.DataBean.ListBean> mList = userFavLocBusinessModel.getData().getList();
                if (mList != null) {
                    onDataLocal(mList, method, p, false);
                }
            }
        }

        @Override
        public void onError(String msg, int method) {
            DialogUtils.dismissLoading();
            // The presenter's msg is replaced by a fixed network-error text; the adapter is told
            // state 3 only if a page was already shown.
            onErrorInfo(method, "网络异常，请检查网络连接");
            if (locBusinessDataAdapter != null) {
                locBusinessDataAdapter.setState(3);
            }
        }
    };

    private AttachView<String> mMarkFavListener = new AttachView<String>() {
        @Override
        public void onSuccess(String result) {
            // An empty body just closes the loading dialog, with no toast and no row removed.
            if (result.isEmpty()) {
                DialogUtils.dismissLoading();
                return;
            }
            try {
                JSONObject mJsonObject = new JSONObject(result);
                if (!mJsonObject.has("state")) {
                    DialogUtils.dismissLoading();
                    return;
                }

                boolean mState;
                // state may come as a boolean or a number: for {"state":1}, getBoolean throws,
                // getInt returns 1, and mState is true; if both reads fail, the outer catch shows
                // the server-error toast.
                try {
                    mState = mJsonObject.getBoolean("state");
                } catch (JSONException e) {
                    mState = (mJsonObject.getInt("state") != 0);
                }

                /**
                 mState：true 取消收藏成功
                 code 43001009 也按成功处理
                 **/
                if (mState || mJsonObject.optInt("code") == 43001009) {
                    DialogUtils.dismissLoading();
                    // Removes the row saved in mDelPostion; this needs the adapter that was built
                    // on page 0.
                    locBusinessDataAdapter.removePosition(mDelPostion);
                    checkListEmpty();
                } else {
                    String msg = "出错了！";
                    // The server's message replaces the default failure text only when the key is
                    // present.
                    if (mJsonObject.has("message")) {
                        msg = mJsonObject.getString("message");
                    }
                    DialogUtils.dismissLoading();
                    ToastUtils.show(getActivity(), msg, ToastUtils.Style.TOAST_FAILED);
                }
            } catch (JSONException e) {
                DialogUtils.dismissLoading();
                ToastUtils.show(getActivity(), "服务端错误", ToastUtils.Style.TOAST_FAILED);
            }

        }

        @Override
        public void onError(String error) {
            DialogUtils.dismissLoading();
            ToastUtils.show(getActivity(), "网络异常，请检查网络连接", ToastUtils.Style.TOAST_FAILED);
        }
    };

    /**
     * Acts only on request type 4. Page 0 replaces the whole adapter, discarding any pages
     * appended before. Every other page number appends to the existing adapter.
     */
    private void onDataLocal(List<UserFavLocBusinessModel.DataBean.ListBean> data, final int method, int page, boolean mMore) {
        if (method == 4) {
            if (page == 0) {
                // The empty view is decided only on page 0; appended pages never change it.
                if (data.size() == 0) {
                    showEmptyView(true);
                } else {
                    showEmptyView(false);
                }
                // A new adapter is built for each page-0 response, so its listeners are attached
                // again every time.
                locBusinessDataAdapter = new LocBusinessDataAdapter(data, getActivity());
                locBusinessDataAdapter.setLinearLayoutManager((LinearLayoutManager) mRecyclerView.getLayoutManager());
                locBusinessDataAdapter.setLoadMoreListener(new LoadMoreAdapter.LoadMoreListener() {
                    @Override
                    public void onLoadMore(int page) {
                        // The captured method (always 4 here) is reused, with the page number
                        // supplied by the adapter.
                        startRequest(method, page);
                    }
                });
                locBusinessDataAdapter.setOnItemClickListener(new LocBusinessDataAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        // Opens the item only when its URL is non-null and non-empty; otherwise
                        // the click does nothing.
                        if (locBusinessDataAdapter.getItem(position).getUrl() != null &&
                                locBusinessDataAdapter.getItem(position).getUrl().length() > 0) {
                            UIHelper.start(getActivity(), locBusinessDataAdapter.getItem(position).getUrl(), 1, true, 0);
                        }
                    }
                });

                locBusinessDataAdapter.setOnItemLongClickListener(new LocBusinessDataAdapter.OnItemLongClickListener() {
                    @Override
                    public void onItemLongClick(final View view, final int position) {
                        // Tints the pressed row light grey while the delete dialog is shown.
                        view.setBackgroundColor(0xffeeeeee);
                        // The dialog gets type 4, the business id, the category id and the row
                        // position, and passes them back through DelFavCallback.
                        final DelFavDialog mDelFavDialog =
                                new DelFavDialog(getContext(), view, 4,
                                        locBusinessDataAdapter.getItem(position).getCom_id(),
                                        locBusinessDataAdapter.getItem(position).getCom_cate_id(), position);
                        mDelFavDialog.setDeLFavCallback(new DelFavCallback() {
                            @Override
                            public void onDelFavCallback(int type, int mId, int categoryId, int postion) {
                                // The position is stored before the request, because
                                // mMarkFavListener only receives the raw JSON and must know which
                                // row to drop.
                                mDelPostion = postion;
                                DialogUtils.showLoading(getActivity(), "正在取消收藏");
                                // Sends the request through the second presenter; the reply
                                // arrives in mMarkFavListener, which closes the loading dialog.
                                mMarkFavPresenter.markFav(mId, type, true);
                            }
                        });
                        mDelFavDialog.show();
                    }
                });
                mRecyclerView.setAdapter(locBusinessDataAdapter);
            } else {
                // Needs the adapter from an earlier page-0 response.
                locBusinessDataAdapter.appendData(data);
            }
        }
    }

    /**
     * Keeps the list and the empty view mutually exclusive.
     */
    private void showEmptyView(boolean show) {
        mRecyclerView.setVisibility(show ? View.GONE : View.VISIBLE);
        errorview.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    private void startRequest(int method, int page) {
        // Location is read fresh on each request, so a later page may use different coordinates
        // than page 0; the page size is fixed at 20.
        String longitude = LocationMgr.instance().getLongotude();
        String latitude = LocationMgr.instance().getGdLatitude();
        String curCity = LocationMgr.instance().getGdCurCity();
        mGetFavComListPresenter.getFavComList(longitude, latitude, curCity, page, 20, method);
    }

    private void onErrorInfo(int method, String errMsg) {
        if (method == 4) {
            // With more than one adapter item the error is only toasted. Otherwise the first
            // failure reveals the error view, and a repeat failure while it is visible toasts.
            if (locBusinessDataAdapter != null && locBusinessDataAdapter.getItemCount() > 1) {
                ToastUtils.show(getActivity(), errMsg, ToastUtils.Style.TOAST_FAILED);
            } else {
                if (errorview.getVisibility() == View.GONE) {
                    errorview.setVisibility(View.VISIBLE);
                } else {
                    ToastUtils.show(getActivity(), errMsg, ToastUtils.Style.TOAST_FAILED);
                }
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Undoes the event-bus registration when the view goes away.
        CommonHelper.get().unregisterEventBus(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The identity check stops a destroyed older fragment from clearing a newer shared
        // instance.
        if (myCollecBusinessFragment == this) {
            myCollecBusinessFragment = null;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Every resume reloads page 0, which rebuilds the adapter and drops appended pages.
        startRequest(4, 0);
    }

    /**
     * 检查删除操作后收藏列表是否已经为空
     */
    private void checkListEmpty() {
        // getRealCount counts only data rows, so any extra items the base adapter adds do not stop
        // the empty view from showing after the last delete.
        mRecyclerView.setVisibility(locBusinessDataAdapter.getRealCount() == 0 ? View.GONE : View.VISIBLE);
        errorview.setVisibility(locBusinessDataAdapter.getRealCount() == 0 ? View.VISIBLE : View.GONE);
    }

    /**
     * Item views are tagged with their bound position, and one click and one long-click handler on
     * the adapter forward that position to the fragment's listeners.
     */
    public static class LocBusinessDataAdapter extends LoadMoreAdapter<UserFavLocBusinessModel.DataBean.ListBean> implements View.OnClickListener, View.OnLongClickListener {
        private static final int ITEM_TYPE_LOCAL = 1;
        private OnItemClickListener mOnItemClickListener;
        private OnItemLongClickListener mOnItemLongClickListener;
        private Context mContext;

        public interface OnItemClickListener {
            void onItemClick(View view, int position);
        }

        public void setOnItemClickListener(OnItemClickListener listener) {
            this.mOnItemClickListener = listener;
        }

        public interface OnItemLongClickListener {
            void onItemLongClick(View view, int position);
        }

        public void setOnItemLongClickListener(OnItemLongClickListener listener) {
            this.mOnItemLongClickListener = listener;
        }

        @Override
        public void onClick(View v) {
            if (mOnItemClickListener != null) {
                // The tag is the Integer set in onBindNormalViewHolder; the cast unboxes it to the
                // position at bind time.
                mOnItemClickListener.onItemClick(v, (int) v.getTag());
            }
        }


        @Override
        public boolean onLongClick(View v) {
            if (mOnItemLongClickListener != null) {
                mOnItemLongClickListener.onItemLongClick(v, (int) v.getTag());
            }
            // Returning true consumes the long press, so no ordinary click follows it.
            return true;
        }

        /**
         * remove(int) removes by index and throws if it is out of range. The full
         * notifyDataSetChanged rebinds every row, so the position tags shift down to match.
         */
        public void removePosition(int mDelPostion) {
            if (mDatas != null) {
                mDatas.remove(mDelPostion);
            }
            notifyDataSetChanged();
        }

        /**
         * A null list counts as 0 rows.
         */
        public int getRealCount() {
            return mDatas == null ? 0 : mDatas.size();
        }

        public List<UserFavLocBusinessModel.DataBean.ListBean> getList() {
            return mDatas;
        }

        public void clearAll() {
            if (mDatas != null) {
                mDatas.clear();
            }
            notifyDataSetChanged();
        }

        /**
         * Returns null when no data is set; an index outside the list throws.
         */
        public UserFavLocBusinessModel.DataBean.ListBean getItem(int position) {
            if (mDatas == null) {
                return null;
            }
            return mDatas.get(position);
        }

        /**
         * Removes only the first row whose business id matches, then notifies and stops; with no
         * match, nothing is notified.
         */
        public void removeId(int mid) {
            if (mDatas != null) {
                Iterator<UserFavLocBusinessModel.DataBean.ListBean> it = mDatas.iterator();
                while (it.hasNext()) {
                    UserFavLocBusinessModel.DataBean.ListBean b = it.next();
                    if (mid == b.getCom_id()) {
                        it.remove();
                        notifyDataSetChanged();
                        return;
                    }
                }
            }
        }

        public LocBusinessDataAdapter(List<UserFavLocBusinessModel.DataBean.ListBean> data, Context context) {
            // setData stores the list in the base adapter's mDatas; mContext is kept for Glide
            // image loading.
            setData(data);
            mContext = context;
        }

        @Override
        protected RecyclerView.ViewHolder onCreateNormalViewHolder(ViewGroup parent, int viewType) {
            View contentView = null;
            // getNormalItemViewType only returns ITEM_TYPE_LOCAL, so contentView is never left
            // null here.
            if (viewType == ITEM_TYPE_LOCAL) {
                contentView = LayoutInflater.from(parent.getContext()).inflate(R.layout.fav_loc_business_item, parent, false);
                contentView.setOnClickListener(this);
                contentView.setOnLongClickListener(this);
            }
            return new ItemViewHolder(contentView);
        }

        @Override
        protected void onBindNormalViewHolder(RecyclerView.ViewHolder holder, int position) {
            ((ItemViewHolder) holder).itemview.setTag(position);
            if (getNormalItemViewType(position) == ITEM_TYPE_LOCAL) {
                onBindLocalBusinessHolder(holder, position);
            }
        }

        protected void onBindLocalBusinessHolder(RecyclerView.ViewHolder holder, int position) {
            TextView titleTV = (TextView) holder.itemView.findViewById(R.id.oneimage_item_recycle_tv_title);
            TextView firstLableTV = (TextView) holder.itemView.findViewById(R.id.oneimage_item_recycle_tv_firstlable);
            TextView praiseTV = (TextView) holder.itemView.findViewById(R.id.oneimage_item_recycle_tv_praise);
            ImageView ivImgage = (ImageView) holder.itemView.findViewById(R.id.oneimage_item_recycle_iv_image1);

            // The location icon is sized 10 by 12 dp in pixels; setCompoundDrawables uses the
            // drawable's own bounds, so setBounds must come first.
            int width = UIUtils.dip2px(10f);
            int height = UIUtils.dip2px(12f);
            Drawable drawableOne = UIUtils.getDrawable(R.drawable.ico_local_disable);
            drawableOne.setBounds(0, 0, width, height);
            firstLableTV.setCompoundDrawables(drawableOne, null, null, null);//画在左边

            setImageView(ivImgage, mDatas.get(position).getImage());
            titleTV.setText(mDatas.get(position).getName());
            firstLableTV.setText(mDatas.get(position).getDistrict());
            // Concatenating with an empty string makes the count a String, so the CharSequence
            // setText is used and not the int resource-id overload.
            praiseTV.setText(mDatas.get(position).getGood_num() + "");

        }

        //设置图片imageview
        private void setImageView(ImageView imageView, String imageurl) {
            // Loads the URL through Glide with the adapter's stored context into a rounded-corner
            // image.
            GlideUtils.loadRoundCornerImageView(mContext, 3, imageurl, imageView);
        }

        @Override
        protected int getNormalItemViewType(int position) {
            // Every row uses the same view type.
            return ITEM_TYPE_LOCAL;
        }

        protected class ItemViewHolder extends RecyclerView.ViewHolder {
            /**
             * A second reference to the same root view passed to super.
             */
            View itemview;

            public ItemViewHolder(View itemView) {
                super(itemView);
                itemview = itemView;
            }
        }
    }
}
