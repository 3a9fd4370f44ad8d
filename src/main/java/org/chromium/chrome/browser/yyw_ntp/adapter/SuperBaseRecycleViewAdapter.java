/*
 * A RecyclerView adapter base that shows a list of items of several layouts and appends one extra
 * footer row that loads further pages. Binding the footer starts a LoadMoreTask on a worker pool,
 * which calls the subclass's onLoadMoreData and posts its result back to append to mDatas and
 * refresh the list. The footer holder's constructor writes its loading, retry and complete views
 * into adapter fields, which the bind path, the task and onClick all share. Subclasses pick row
 * layouts through getNormalItemViewType and fill rows in the abstract onBind methods.
 */
package org.chromium.chrome.browser.yyw_ntp.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.chromium.base.ContextUtils;
import org.chromium.chrome.R;
import org.chromium.chrome.browser.account.util.ToastUtils;
import org.chromium.chrome.browser.yyw.utils.CommonsUtils;
import org.chromium.chrome.browser.yyw_ntp.manager.ThreadManager;

/**
 * 基础adapter，子类可以指定多种条目样式，并自带加载更多
 */
public abstract class SuperBaseRecycleViewAdapter<T> extends RecyclerView.Adapter implements View.OnClickListener, View.OnLongClickListener {
    /**
     * Values kept in load_state; STATE_LOADING is 0, the same as the field's default, so an
     * adapter not set to STATE_EMPTY by the constructor starts out reading as loading.
     */
    public static final int STATE_LOADING = 0; //加载中
    public static final int STATE_ERROR = 1; //数据错误
    public static final int STATE_EMPTY = 2; //加载完毕
    /**
     * Backing list; the footer always sits at index mDatas.size(), one past the last item.
     */
    List<T> mDatas;
    /**
     * Read only in the constructor, to decide whether the first page already ended the data.
     */
    public int count_per_page;   //定义加载完的标志，网络返回的条数不足这个值
    /**
     * Written by LoadMoreTask on a worker thread and read on the UI thread by onClick and by the
     * LoadMoreViewHolder constructor.
     */
    public int load_state;

    /**
     * A null list is replaced by an empty ArrayList, so mDatas is never null and getItemCount is
     * at least 1.
     */
    public SuperBaseRecycleViewAdapter(List<T> datas) {
        mDatas = datas != null ? datas : new ArrayList<T>();
        count_per_page = 20;
        // With 15 items, 15 < 20 gives STATE_EMPTY; with 20 items load_state stays 0, which is
        // STATE_LOADING.
        if (datas == null || datas.size() < count_per_page) {
            load_state = STATE_EMPTY;
        }
    }


    /**
     * Any of these may stay null; the click handlers check for null before calling them.
     */
    private OnItemClickListener mOnItemClickListener;
    private OnItemLongClickListener mOnItemLongClickListener;

    private OnDeleteViewClickListener mOnDeleteViewClickListener;


    /**
     * Each setter returns the adapter so calls can be chained.
     */
    public SuperBaseRecycleViewAdapter setOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
        return this;
    }

    public SuperBaseRecycleViewAdapter setOnItemLongClickListener(OnItemLongClickListener mOnItemLongClickListener) {
        this.mOnItemLongClickListener = mOnItemLongClickListener;
        return this;
    }

    public SuperBaseRecycleViewAdapter setOnDeleteViewClickListener(OnDeleteViewClickListener onDeleteViewClickListener) {
        this.mOnDeleteViewClickListener = onDeleteViewClickListener;
        return this;
    }

    @Override
    public int getItemCount() {
        // One row more than the data holds: for 3 items positions 0 to 2 are data and position 3
        // is the footer.
        return mDatas.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // With 3 items, position 3 maps to ITEM_TYPE_LOADMORE and positions 0 to 2 go to
        // getNormalItemViewType.
        return mDatas.size() == position ? ITEM_TYPE.ITEM_TYPE_LOADMORE.ordinal() : getNormalItemViewType(position);
    }

    /**
     * explain 子类可以根据这个方法来决定显示多种样式
     *
     * @param position
     * @return
     */
    protected int getNormalItemViewType(int position) {
        // ITEM_TYPE_NORMALITEM has no branch in onCreateViewHolder, so subclasses override this to
        // return one of the handled ordinals.
        return ITEM_TYPE.ITEM_TYPE_NORMALITEM.ordinal();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Stays null for any view type without a matching branch below.
        RecyclerView.ViewHolder holder = null;
        if (viewType == ITEM_TYPE.ITEM_TYPE_HASTHREEIMAGE.ordinal()) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.threeimage_item_recycler, parent, false);
            // The row root is the click target; onBindViewHolder tags it with its position so
            // onClick can report it.
            v.setOnClickListener(this);
            v.setOnLongClickListener(this);//注册长按响应事件
            holder = new HasThreeImageViewHolder(v);
        } else if (viewType == ITEM_TYPE.ITEM_TYPE_HASONEIMAGER.ordinal()) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.oneimage_item_recycler, parent, false);
            v.setOnClickListener(this);
            v.setOnLongClickListener(this);//注册长按响应事件
            holder = new HasOneImageViewHolder(v);
        } else if (viewType == ITEM_TYPE.ITEM_TYPE_TEXT.ordinal()) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.text_item_recycler, parent, false);
            v.setOnClickListener(this);
            v.setOnLongClickListener(this);//注册长按响应事件
            holder = new TextViewHolder(v);
        } else if (viewType == ITEM_TYPE.ITEM_TYPE_SUMMARY.ordinal()) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.summary_item_recycler, parent, false);
            v.setOnClickListener(this);
            v.setOnLongClickListener(this);//注册长按响应事件
            holder = new SummaryViewHolder(v);
        } else if (viewType == ITEM_TYPE.ITEM_TYPE_SUMMARY2.ordinal()) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.summary_item_recycler2, parent, false);
            v.setOnClickListener(this);
            v.setOnLongClickListener(this);//注册长按响应事件
            holder = new SummaryViewHolder2(v);
        } else if (viewType == ITEM_TYPE.ITEM_TYPE_LOADMORE.ordinal()) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_load_more, parent, false);
            v.setOnClickListener(this);
            v.setOnLongClickListener(this);//注册长按响应事件
            // The adapter is passed in so the holder can store its footer views in the adapter's
            // fields.
            holder = new LoadMoreViewHolder(v, SuperBaseRecycleViewAdapter.this);
        } else if (viewType == ITEM_TYPE.ITEM_TYPE_HASONEIMAGER_ADVERTISEMENT.ordinal()) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.oneimage_item_recycler_advertisement, parent, false);
            // Advertisement rows register the delete ImageView for clicks and register no
            // long-click listener on the root.
            ImageView deleteView = (ImageView) v.findViewById(R.id.item_recycler_advertisement_iv_delete);
            deleteView.setOnClickListener(this);
            v.setOnClickListener(this);
            holder = new HasOneImageViewHolderAdvertisement(v);
        } else if (viewType == ITEM_TYPE.ITEM_TYPE_HASTHREEIMAGE_ADVERTISEMENT.ordinal()) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.threeimage_item_recycler_advertisement, parent, false);
            ImageView deleteView = (ImageView) v.findViewById(R.id.item_recycler_advertisement_iv_delete);
            deleteView.setOnClickListener(this);
            v.setOnClickListener(this);
            holder = new HasThreeImageViewHolderAdvertisement(v);
        } else if (viewType == ITEM_TYPE.ITEM_TYPE_SUMMARY_ADVERTISEMENT.ordinal()) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.summary_item_recycler_advertisement, parent, false);
            v.setOnClickListener(this);
            ImageView deleteView = (ImageView) v.findViewById(R.id.item_recycler_advertisement_iv_delete);
            deleteView.setOnClickListener(this);
            holder = new SummaryViewHolderAdvertisement(v);
        } else if (viewType == ITEM_TYPE.ITEM_TYPE_TEXT_ADVERTISEMENT.ordinal()) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.text_item_recycler_advertisement, parent, false);
            v.setOnClickListener(this);
            ImageView deleteView = (ImageView) v.findViewById(R.id.item_recycler_advertisement_iv_delete);
            deleteView.setOnClickListener(this);
            holder = new TextViewHolderAdvertisement(v);
        }
        // The holder built in the matching branch, or null.
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The position tag is what onClick and onLongClick pass to the listeners; rebinding after
        // notifyDataSetChanged keeps it current.
        holder.itemView.setTag(position);

        // Reset on every bind because recycled views may carry a background from an earlier row.
        holder.itemView.setBackgroundResource(R.drawable.recycler_bg);

        //加载更多布局不绑定数据
        if (holder instanceof HasOneImageViewHolder) {
            // The holder classes all extend ViewHolder directly, so at most one of these checks
            // matches and their order does not change the result; the footer holder matches none
            // of them.
            onBindOneImageHolder(holder, position);
        } else if (holder instanceof SummaryViewHolder) {
            onBindSummaryHolder(holder, position);
        } else if (holder instanceof SummaryViewHolder2) {
            onBindSummaryHolder2(holder, position);
        } else if (holder instanceof HasThreeImageViewHolder) {
            onBindThreeImageHolder(holder, position);
        } else if (holder instanceof TextViewHolder) {
            onBindTextHolder(holder, position);
        } else if (holder instanceof HasOneImageViewHolderAdvertisement) {
            // The delete button gets the same position tag, so onDeleteViewItemClick receives the
            // row position.
            ImageView deleteView = (ImageView) holder.itemView.findViewById(R.id.item_recycler_advertisement_iv_delete);
            deleteView.setTag(position);
            onBindOneImageHolderAdvertisement(holder, position);
        } else if (holder instanceof SummaryViewHolderAdvertisement) {
            ImageView deleteView = (ImageView) holder.itemView.findViewById(R.id.item_recycler_advertisement_iv_delete);
            deleteView.setTag(position);
            onBindSummaryHolderAdvertisement(holder, position);
        } else if (holder instanceof HasThreeImageViewHolderAdvertisement) {
            ImageView deleteView = (ImageView) holder.itemView.findViewById(R.id.item_recycler_advertisement_iv_delete);
            deleteView.setTag(position);
            onBindThreeImageHolderAdvertisement(holder, position);
        } else if (holder instanceof TextViewHolderAdvertisement) {
            ImageView deleteView = (ImageView) holder.itemView.findViewById(R.id.item_recycler_advertisement_iv_delete);
            deleteView.setTag(position);
            onBindTextHolderAdvertisement(holder, position);
        }
        // Every bind of the footer either starts a load or hides the loading and retry views.
        if (holder instanceof LoadMoreViewHolder) {
            if (hasLoadMore()) {
                performLoadMoreData();
            } else {
                // mLoadComplete is left as it was here, so a shown complete message stays visible.
                mLoadView.setVisibility(View.GONE);
                mError.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Subclasses return false to keep the footer from starting loads.
     */
    protected boolean hasLoadMore() {
        return true;
    }

    /**
     * Set only by the LoadMoreViewHolder constructor; if more than one footer holder is created,
     * the last one's views are the ones updated.
     */
    LinearLayout mLoadView;
    LinearLayout mError;
    TextView mLoadComplete;
    /**
     * Non-null while a load runs, and also after a load that returned no data, since that path
     * never clears it.
     */
    private LoadMoreTask mLoadMoreTask;

    /**
     * 初始化加载更多机制（界面元素刷新、加载业务处理）
     */
    private void performLoadMoreData() {
        // Prevents a second task while one is pending, even if the footer is bound again.
        if (mLoadMoreTask == null) {
            //初始化加载中ui
            mLoadView.setVisibility(View.VISIBLE);
            mError.setVisibility(View.GONE);
            mLoadComplete.setVisibility(View.GONE);
            //执行加载更多操作
            mLoadMoreTask = new LoadMoreTask();
            // onLoadMoreData therefore runs off the UI thread; view changes from the task go
            // through CommonsUtils.post.
            ThreadManager.getLongPool().execute(mLoadMoreTask);
        }
    }

    @Override
    public void onClick(View v) {
        // Clicks on the footer do nothing once all data is loaded and the complete message shows;
        // the view's position tag is mapped back to a view type to tell the footer from data rows.
        if (load_state == STATE_EMPTY && mLoadComplete != null && mLoadComplete.getVisibility() == View.VISIBLE && getItemViewType((int) v.getTag()) == ITEM_TYPE.ITEM_TYPE_LOADMORE.ordinal()) {
            //已全部加载完毕时，点击加载更多条目不做处理
        } else {
            // Delete buttons are ImageViews and row roots are not, so the view class picks the
            // listener; a footer click in the loading or error state reaches onItemClick with
            // position mDatas.size().
            if (!(v instanceof ImageView) && mOnItemClickListener != null) {
                //注意这里使用getTag方法获取数据
                mOnItemClickListener.onItemClick(v, (int) v.getTag());
            }
            if (v instanceof ImageView && mOnDeleteViewClickListener != null) {
                //注意这里使用getTag方法获取数据
                mOnDeleteViewClickListener.onDeleteViewItemClick(v, (int) v.getTag());
            }
        }
    }

    @Override
    public boolean onLongClick(View v) {
        // Works only for non-advertisement rows and the footer, the views that registered for long
        // clicks.
        if (mOnItemLongClickListener != null) {
            //注意这里使用getTag方法获取数据
            mOnItemLongClickListener.onItemLongClick(v, (int) v.getTag());
        }
        // The long press is always consumed, with or without a listener, so no click follows it.
        return true;
    }

    /**
     * Ordinals serve as view type numbers; reordering constants changes the numbers but stays
     * consistent, as every comparison uses ordinal().
     */
    enum ITEM_TYPE {
        ITEM_TYPE_HASTHREEIMAGE,
        ITEM_TYPE_HASTHREEIMAGE_ADVERTISEMENT,
        ITEM_TYPE_HASONEIMAGER,
        ITEM_TYPE_HASONEIMAGER_ADVERTISEMENT,
        ITEM_TYPE_TEXT,
        ITEM_TYPE_TEXT_ADVERTISEMENT,
        ITEM_TYPE_SUMMARY,
        ITEM_TYPE_SUMMARY_ADVERTISEMENT,
        ITEM_TYPE_SUMMARY2,
        ITEM_TYPE_LOADMORE,
        ITEM_TYPE_NORMALITEM
    }


    /**
     * These holders keep no fields; their classes only steer onBindViewHolder to the matching
     * onBind method.
     */
    protected static class SummaryViewHolder extends RecyclerView.ViewHolder {
        public SummaryViewHolder(View itemView) {
            super(itemView);
        }
    }

    protected static class TextViewHolder extends RecyclerView.ViewHolder {
        public TextViewHolder(View itemView) {
            super(itemView);
        }
    }

    protected static class HasOneImageViewHolder extends RecyclerView.ViewHolder {
        public HasOneImageViewHolder(View itemView) {
            super(itemView);
        }
    }

    protected static class HasThreeImageViewHolder extends RecyclerView.ViewHolder {
        public HasThreeImageViewHolder(View itemView) {
            super(itemView);
        }
    }

    protected static class SummaryViewHolder2 extends RecyclerView.ViewHolder {
        public SummaryViewHolder2(View itemView) {
            super(itemView);
        }
    }

    protected static class HasOneImageViewHolderAdvertisement extends RecyclerView.ViewHolder {
        public HasOneImageViewHolderAdvertisement(View itemView) {
            super(itemView);
        }
    }

    protected static class HasThreeImageViewHolderAdvertisement extends RecyclerView.ViewHolder {
        public HasThreeImageViewHolderAdvertisement(View itemView) {
            super(itemView);
        }
    }

    protected static class SummaryViewHolderAdvertisement extends RecyclerView.ViewHolder {
        public SummaryViewHolderAdvertisement(View itemView) {
            super(itemView);
        }
    }

    protected static class TextViewHolderAdvertisement extends RecyclerView.ViewHolder {
        public TextViewHolderAdvertisement(View itemView) {
            super(itemView);
        }
    }


    /**
     * Looks up the footer's three views once, at creation, and hides loading and retry when the
     * data is already complete.
     */
    protected static class LoadMoreViewHolder extends RecyclerView.ViewHolder {
        public LoadMoreViewHolder(View itemView, SuperBaseRecycleViewAdapter superBaseRecycleViewAdapter) {
            super(itemView);
            superBaseRecycleViewAdapter.mLoadView = (LinearLayout) itemView.findViewById(R.id.item_loadmore_container_loading);
            superBaseRecycleViewAdapter.mError = (LinearLayout) itemView.findViewById(R.id.item_loadmore_container_retry);
            superBaseRecycleViewAdapter.mLoadComplete = (TextView) itemView.findViewById(R.id.item_loadmore_tv_complete);
            // With STATE_EMPTY from the constructor, the footer starts with no spinner or retry
            // showing.
            if (superBaseRecycleViewAdapter.load_state == SuperBaseRecycleViewAdapter.STATE_EMPTY) {
                superBaseRecycleViewAdapter.mLoadView.setVisibility(View.GONE);
                superBaseRecycleViewAdapter.mError.setVisibility(View.GONE);
            }
        }
    }


    /**
     * Each listener gets the clicked view and the position read from its tag.
     */
    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public interface OnItemLongClickListener {
        void onItemLongClick(View view, int position);
    }

    public interface OnDeleteViewClickListener {
        void onDeleteViewItemClick(View view, int position);
    }

    /**
     * 异步执行加载更多操作
     */
    private class LoadMoreTask implements Runnable {
        /**
         * 执行加载更多网络操作
         */
        @Override
        public void run() {
            // Set on the worker thread before the subclass is called, so onClick sees loading
            // while the request runs.
            load_state = STATE_LOADING;
            List<T> moreDatas = null;
            try {
                moreDatas = onLoadMoreData();
                // A null or empty page ends paging: the complete message shows and, because of the
                // return below, mLoadMoreTask is never cleared, so later footer binds start no
                // further task.
                if (moreDatas == null || moreDatas.size() == 0) {
                    load_state = STATE_EMPTY;
                    CommonsUtils.post(new Runnable() {
                        @Override
                        public void run() {
                            mLoadView.setVisibility(View.GONE);
                            mError.setVisibility(View.GONE);
                            mLoadComplete.setVisibility(View.VISIBLE);
                        }
                    });
                    // Skips the final post, so no data is appended and the footer keeps the
                    // complete message.
                    return;
                } else {
                    load_state = STATE_LOADING;
                }

            } catch (Exception e) {
                e.getMessage();
                e.printStackTrace();
                // After an error moreDatas may still be null; the code falls through to the final
                // post, which shows retry and clears mLoadMoreTask so the next footer bind tries
                // again.
                load_state = STATE_ERROR;
                //信息提示处理
                CommonsUtils.post(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtils.show(ContextUtils.getApplicationContext(), "网络异常，请检查网络连接", ToastUtils.Style.TOAST_FAILED);
                    }
                });

            }
            //更新加载更多界面、数据
            final int state = load_state;
            // The state and page are copied into finals so the posted Runnable uses this run's
            // values even if load_state changes before it executes.
            final List<T> finalMoreDatas = moreDatas;
            CommonsUtils.post(new Runnable() {
                @Override
                public void run() {
                    // Cleared on the main thread, where footer binds run, so the next task starts
                    // only after this page is appended.
                    mLoadMoreTask = null;
                    // Reached only with STATE_LOADING or STATE_ERROR, since the empty path
                    // returned earlier.
                    if (state == STATE_EMPTY) {
                        mLoadView.setVisibility(View.GONE);
                        mError.setVisibility(View.GONE);
                    } else if (state == STATE_LOADING) {
                        mLoadView.setVisibility(View.VISIBLE);
                        mError.setVisibility(View.GONE);
                        mLoadComplete.setVisibility(View.GONE);
                    } else if (state == STATE_ERROR) {
                        mLoadView.setVisibility(View.GONE);
                        mError.setVisibility(View.VISIBLE);
                        mLoadComplete.setVisibility(View.GONE);
                    }
                    // For example 20 items plus a page of 20 gives 40 items with the footer at 40;
                    // notifyDataSetChanged rebinds the footer if visible, and since mLoadMoreTask
                    // is now null that bind starts the next page.
                    if (finalMoreDatas != null) {
                        mDatas.addAll(finalMoreDatas);
                        notifyDataSetChanged();
                    }
                }
            });
        }
    }


    /**
     * 加载更多数据，需要子类重写实现
     *
     * @return 子线程调用
     * @throws Exception
     */
    public List<T> onLoadMoreData() throws Exception {
        // The default null counts as an empty page, so without an override the first load shows
        // the complete message.
        return null;
    }

    /**
     * 一张图片
     *
     * @param holder
     * @param position
     */
    protected abstract void onBindOneImageHolder(RecyclerView.ViewHolder holder, int position);

    /**
     * 三张图片
     *
     * @param holder
     * @param position
     */
    protected abstract void onBindThreeImageHolder(RecyclerView.ViewHolder holder, int position);

    /**
     * 文本
     *
     * @param holder
     * @param position
     */
    protected abstract void onBindTextHolder(RecyclerView.ViewHolder holder, int position);

    /**
     * 一张图片 + 标题 + 摘要
     *
     * @param holder
     * @param position
     */
    protected abstract void onBindSummaryHolder(RecyclerView.ViewHolder holder, int position);

    /**
     * 摘要，没有图片
     *
     * @param holder
     * @param position
     */
    protected abstract void onBindSummaryHolder2(RecyclerView.ViewHolder holder, int position);

    /**
     * 一张广告图片
     */

    protected abstract void onBindOneImageHolderAdvertisement(RecyclerView.ViewHolder holder, int position);

    /**
     * 三张广告图片
     *
     * @param holder
     * @param position
     */
    protected abstract void onBindThreeImageHolderAdvertisement(RecyclerView.ViewHolder holder, int position);

    /**
     * 摘要广告
     *
     * @param holder
     * @param position
     */
    protected abstract void onBindSummaryHolderAdvertisement(RecyclerView.ViewHolder holder, int position);


    /**
     * 文本广告
     * @param holder
     * @param position
     */
    protected abstract void onBindTextHolderAdvertisement(RecyclerView.ViewHolder holder, int position);
}
