/*
 * Shows the open browser tabs as a stacked card list and lets the user switch to a tab, close one
 * or all of them, or add a new one, reporting the choice to the caller as an activity result. The
 * tab list is fetched from the DataUtils singleton in initData. Every removal edits that same list
 * in place, writes it back with setHomeMoreTabList and posts a MessageEvent on the default
 * EventBus with the remaining tab count. Leaving by a card tap, the back key or the toolbar back
 * button goes through finishThisActivity, which sets a RESULT_OK intent with a position, title and
 * icon, and then the activity finishes. Adding a tab opens a search screen with request code 101
 * and passes its OK result straight through.
 */
package com.oblefen.fastbrowser.homelibrary.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.yc.yclibrary.YcGlideUtils;
import com.yc.yclibrary.YcLogUtils;
import com.yc.yclibrary.YcStringUtils;
import com.oblefen.fastbrowser.commonlibrary.base.BaseActivity;
import com.oblefen.fastbrowser.commonlibrary.base.StatisticsUtils;
import com.oblefen.fastbrowser.commonlibrary.bean.MessageEvent;
import com.oblefen.fastbrowser.commonlibrary.presenter.BasePresenter;
import com.oblefen.fastbrowser.commonlibrary.utils.CommonHelper;
import com.oblefen.fastbrowser.commonlibrary.view.EchelonLayoutManager;
import com.oblefen.fastbrowser.homelibrary.R;
import com.oblefen.fastbrowser.homelibrary.bean.HomeBottomMoreTabEchelonBean;
import com.oblefen.fastbrowser.homelibrary.utils.DataUtils;
import com.oblefen.fastbrowser.widget.CustomAlertDialog;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class HomeBottomMoreTabListActivity extends BaseActivity implements View.OnClickListener {
    private TextView mIvHomeBottomMoreTabAllClose;
    private EchelonLayoutManager mLayoutManager;
    private RecyclerView mRecyclerView;
    private BottomMoreTabAdapter mBottomMoreTabAdapter;
    /**
     * Tab list shared with DataUtils; the adapter reads it directly, so every change is followed
     * by a notify call on the adapter.
     */
    private List<HomeBottomMoreTabEchelonBean> mHomeBottomMoreTabEchelonBeans;
    private Intent mIntent;
    /**
     * One event object is reused for every post; sendCloseAllEventManage does not reset the map,
     * so it still carries whatever an earlier single removal put there.
     */
    private MessageEvent messageEvent = new MessageEvent();
    private String mTag;
    /**
     * Message code the handler treats as "close all tabs".
     */
    public static final int MSG_INIT_UI = 0;
    /**
     * Index of the tab reported when leaving; starts from the "pagePosition" extra (0 if absent),
     * moves to the last tab after a single removal and to 0 after close-all.
     */
    private int mPagePosition;
    /**
     * Set by any removal path; the toolbar back button writes a result only when this is true.
     */
    private boolean isRemoveTabPage;

    @Override
    protected int initLayoutInflater() {
        return R.layout.activity_home_bottom_more_tab_list;
    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    public void initView() {
        findViewById(R.id.iv_home_bottom_more_tab_no_trace_add).setOnClickListener(this);
        findViewById(R.id.iv_home_bottom_more_tab_add).setOnClickListener(this);
        findViewById(R.id.iv_home_bottom_more_tab_back).setOnClickListener(this);
        mIvHomeBottomMoreTabAllClose = findViewById(R.id.iv_home_bottom_more_tab_all_close);
        mIvHomeBottomMoreTabAllClose.setOnClickListener(this);
        mRecyclerView = findViewById(R.id.rv_home_bottom_more_tab_recycler_view);
        mLayoutManager = new EchelonLayoutManager(this);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mBottomMoreTabAdapter = new BottomMoreTabAdapter();
        mRecyclerView.setAdapter(mBottomMoreTabAdapter);
    }

    @Override
    public void initData() {
        mHomeBottomMoreTabEchelonBeans = DataUtils.getInstance().getHomeMoreTabList();
        // The close-all button appears only when there is more than one tab; otherwise it keeps
        // the visibility given in the layout.
        if (mHomeBottomMoreTabEchelonBeans.size() > 1) {
            mIvHomeBottomMoreTabAllClose.setVisibility(View.VISIBLE);
        }
        mBottomMoreTabAdapter.notifyDataSetChanged();
        // Attaches the swipe-to-close handling; it must run after the RecyclerView is created in
        // initView.
        removeItem();
        Intent mIntent = getIntent();
        mTag = mIntent.getStringExtra("tag");//标识
        mPagePosition = mIntent.getIntExtra("pagePosition", 0);
    }

    /**
     * The no-argument Handler binds to the looper of the thread creating the activity, so
     * close-all runs on the UI thread.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_INIT_UI:
                    mIvHomeBottomMoreTabAllClose.setVisibility(View.GONE);
                    isRemoveTabPage = true;
                    // Walks backward so removing index i never shifts an index still to be
                    // visited. Example: four tabs with the home page at index 2: i=3 removed, i=2
                    // kept, i=1 removed, i=0 skipped, leaving [tab0, home].
                    for (int i = mHomeBottomMoreTabEchelonBeans.size() - 1; i >= 0; i--) {
                        YcLogUtils.eTag("tag", mHomeBottomMoreTabEchelonBeans.size());
                        if (i != 0) {
                            if (!mHomeBottomMoreTabEchelonBeans.get(i).isHomePage()) {
                                mHomeBottomMoreTabEchelonBeans.remove(i);
                            }
                        }
                    }
                    // The trimmed list is saved before the adapter refresh and the event post, so
                    // listeners that read DataUtils see the new list.
                    DataUtils.getInstance().setHomeMoreTabList(mHomeBottomMoreTabEchelonBeans);
                    mBottomMoreTabAdapter.notifyDataSetChanged();
                    sendCloseAllEventManage();
                    break;
            }
            super.handleMessage(msg);
        }
    };

    @Override
    protected void onDestroy() {
        if (mHandler != null) {
            // Drops a pending close-all message so it cannot run on a destroyed activity.
            mHandler.removeCallbacksAndMessages(null);
        }
        super.onDestroy();
    }

    private void removeItem() {
        // Drag is allowed only upward and swipe to the left or right.
        ItemTouchHelper mItemTouchHelper = new ItemTouchHelper(new ItemTouchHelper.SimpleCallback(ItemTouchHelper
                .UP, ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT) {
            @Override
            public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder, @NonNull RecyclerView.ViewHolder target) {
                return true;
            }

            @Override
            public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {
                int adapterPosition = viewHolder.getAdapterPosition();
                // The first card cannot be swiped away; the refresh below still runs, which
                // rebinds a swiped first card back into view.
                if (adapterPosition != 0) {
                    isRemoveTabPage = true;
                    mHomeBottomMoreTabEchelonBeans.remove(adapterPosition);
                    DataUtils.getInstance().setHomeMoreTabList(mHomeBottomMoreTabEchelonBeans);
                    sendEventManage(adapterPosition);
                }
                mBottomMoreTabAdapter.notifyDataSetChanged();

            }

            @Override
            public void onChildDraw(@NonNull Canvas c, @NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
                // The first card is never drawn moving. Other cards follow the finger directly
                // during a swipe and use default drawing in other states.
                if (viewHolder.getAdapterPosition() != 0) {
                    if (actionState == ItemTouchHelper.ACTION_STATE_SWIPE) {//侧滑
                        viewHolder.itemView.setTranslationX(dX);
                    } else {
                        super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
                    }
                }
            }
        });
        mItemTouchHelper.attachToRecyclerView(mRecyclerView);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_home_bottom_more_tab_back) {
            // A result is written only after a removal; otherwise the activity just finishes.
            // After a removal mPagePosition is always a valid index, so the size check normally
            // passes.
            if (isRemoveTabPage) {
                if (mHomeBottomMoreTabEchelonBeans.size() > mPagePosition) {
                    finishThisActivity(mPagePosition, mHomeBottomMoreTabEchelonBeans.get(mPagePosition).getTitle(),
                            mHomeBottomMoreTabEchelonBeans.get(mPagePosition).getIcon());
                }
                overridePendingTransition(0, 0);
                finish();
            } else {
                finish();
            }
        } else if (id == R.id.iv_home_bottom_more_tab_add) {
            mIntent = new Intent(this, HomeBottomMoreTabSearchActivity.class);
            mIntent.putExtra("tag", mTag);
            // Request code 101 is what onActivityResult checks for.
            startActivityForResult(mIntent, 101);
        } else if (id == R.id.iv_home_bottom_more_tab_all_close) {
            StatisticsUtils.toEvent("closeAll");
            CustomAlertDialog.Builder builder = new CustomAlertDialog.Builder(this);
            builder.setMessage("确定全部关闭？")
                    .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    }).setPositiveButton("确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    // Close-all is sent through the handler rather than run inline in the dialog
                    // callback.
                    mHandler.sendEmptyMessage(MSG_INIT_UI);
                }
            });
            builder.create().show();
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Runs after every finish, so each exit from this screen has no transition animation.
        overridePendingTransition(0, 0);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data != null) {
            if (requestCode == 101) {//HomeBottomMoreTabSearchActivity
                if (resultCode == RESULT_OK) {
                    // The search screen's result intent becomes this screen's result unchanged,
                    // and this screen closes too.
                    setResult(RESULT_OK, data);
                    finish();
                }
            }
        }

    }

    class BottomMoreTabAdapter extends RecyclerView.Adapter<BottomMoreTabAdapter.ViewHolder> {

        @Override
        public BottomMoreTabAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_home_bottom_more_tab_echelon, parent, false);
            return new BottomMoreTabAdapter.ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            boolean homePage = mHomeBottomMoreTabEchelonBeans.get(position).isHomePage();
            // The home-page card gets a fixed title and icon and no remove button, so it cannot be
            // closed from its card.
            if (homePage) {
                holder.tv_text.setText("首页");
                holder.iv_remove.setVisibility(View.GONE);
                holder.icon.setImageResource(R.drawable.home_page_blue_icon);
            } else {
                holder.iv_remove.setVisibility(View.VISIBLE);
                holder.tv_text.setText(mHomeBottomMoreTabEchelonBeans.get(position).getTitle());
                // The stored icon value is turned into a URL; an empty URL shows the default
                // favicon, otherwise Glide loads it with that favicon as placeholder and error
                // image.
                String webIconUrl = CommonHelper.get().getWebIconUrl(mHomeBottomMoreTabEchelonBeans.get(position).getIcon());
                if (YcStringUtils.isEmpty(webIconUrl)) {
                    holder.icon.setImageResource(R.drawable.ic_web_fav);
                } else {
                    YcGlideUtils.loadImageView(mContext, webIconUrl, holder.icon, R.drawable.ic_web_fav, R.drawable.ic_web_fav, 1);
                }
            }
            // Tapping a card returns that card's position, title and icon and closes the list.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mHomeBottomMoreTabEchelonBeans.size() > position) {
                        finishThisActivity(position, mHomeBottomMoreTabEchelonBeans.get(position).getTitle(),
                                mHomeBottomMoreTabEchelonBeans.get(position).getIcon());
                    }
                    overridePendingTransition(0, 0);
                    finish();
                }
            });
            holder.iv_remove.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // homePage is the value seen when the card was bound.
                    if (mHomeBottomMoreTabEchelonBeans != null && !homePage) {
                        isRemoveTabPage = true;
                        mHomeBottomMoreTabEchelonBeans.remove(position);
                        DataUtils.getInstance().setHomeMoreTabList(mHomeBottomMoreTabEchelonBeans);
                        notifyDataSetChanged();
                        sendEventManage(position);
                        // Closing the last tab also closes this screen.
                        if (mHomeBottomMoreTabEchelonBeans.size() <= 0) {
                            finish();
                        }
                    }
                }
            });
            // The tab's snapshot bitmap is looked up in DataUtils by its bmImage key and used as
            // the card background.
            String bmImage = mHomeBottomMoreTabEchelonBeans.get(position).getBmImage();
            Bitmap bitmap = DataUtils.getInstance().getBitmap(bmImage);
            holder.bg.setImageBitmap(bitmap);
        }

        @Override
        public int getItemCount() {
            return mHomeBottomMoreTabEchelonBeans.size();
        }

        /**
         * Holds the views of one card: title, site icon, remove button and snapshot background.
         */
        public class ViewHolder extends RecyclerView.ViewHolder {

            TextView tv_text;
            ImageView icon;
            ImageView iv_remove, bg;

            public ViewHolder(View itemView) {
                super(itemView);
                icon = (ImageView) itemView.findViewById(R.id.iv_icon);
                tv_text = (TextView) itemView.findViewById(R.id.tv_text);
                iv_remove = (ImageView) itemView.findViewById(R.id.iv_remove);
                bg = itemView.findViewById(R.id.img_bg);
            }
        }
    }

    private void sendEventManage(int position) {
        // After a removal the selection moves to the last remaining tab. Example: five tabs, one
        // removed, four remain, so mPagePosition becomes 3 and the event carries a count of 4.
        mPagePosition = mHomeBottomMoreTabEchelonBeans.size() - 1;
        Map<String, Object> mMap = new HashMap<>();
        // Listeners receive the removed index under "removePosition" and the event tag
        // "removeTabPage".
        mMap.put("removePosition", position);
        messageEvent.setTag("removeTabPage");
        messageEvent.setMap(mMap);
        messageEvent.setAppBottomNumber(mHomeBottomMoreTabEchelonBeans.size());
        EventBus.getDefault().post(messageEvent);
    }

    private void sendCloseAllEventManage() {
        // After closing all tabs the selection returns to the first tab, and the count sent is the
        // number of tabs that remain.
        mPagePosition = 0;
        messageEvent.setTag("removeAllTabPageShowHomePage");
        messageEvent.setAppBottomNumber(mHomeBottomMoreTabEchelonBeans.size());
        EventBus.getDefault().post(messageEvent);
    }

    @Override
    public void onBackPressed() {
        if (this instanceof HomeBottomMoreTabListActivity) {
            // Unlike the toolbar back button, the back key reports mPagePosition whether or not a
            // tab was removed, provided that index still exists.
            if (mHomeBottomMoreTabEchelonBeans.size() > mPagePosition) {
                finishThisActivity(mPagePosition, mHomeBottomMoreTabEchelonBeans.get(mPagePosition).getTitle(),
                        mHomeBottomMoreTabEchelonBeans.get(mPagePosition).getIcon());
            }
            overridePendingTransition(0, 0);
            finish();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Only sets the result intent; each caller finishes the activity itself. The icon value is
     * sent under the "url" key and the tag "toPage" marks the result as a tab switch.
     */
    private void finishThisActivity(int position, String title, String homeIcon) {
        mIntent = new Intent();
        mIntent.putExtra("tag", "toPage");
        mIntent.putExtra("position", position);
        mIntent.putExtra("tabTitle", title);
        mIntent.putExtra("url", homeIcon);
        setResult(RESULT_OK, mIntent);
    }
}
