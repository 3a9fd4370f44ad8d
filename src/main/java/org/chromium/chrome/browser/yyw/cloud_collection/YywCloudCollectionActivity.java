/*
 * Shows a grid of the images that YywCloudCollectionManager finds for the current tab, lets the
 * user select some, preview them, and save the selected URLs through the manager. onCreate picks a
 * day or night layout and reads the type filter and size from the "collection_setting"
 * preferences. It then registers itself as the manager's listener and starts the fetch on a new
 * thread. The manager's list becomes mArrsyResInfo, which drives the adapter, and each onAdd
 * callback swaps the loading view for the grid or for the empty view. The adapter decodes missing
 * thumbnails on its own looper thread and posts each result back to the UI thread, checked against
 * the cell's tag.
 */
package org.chromium.chrome.browser.yyw.cloud_collection;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.util.LruCache;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.a.a.a.i;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

import java.util.ArrayList;

import org.chromium.base.ContextUtils;
import org.chromium.chrome.R;
import org.chromium.chrome.browser.SynchronousInitializationActivity;
import org.chromium.chrome.browser.account.activity.LoginActivity;
import org.chromium.chrome.browser.account.helper.AccountHelper;
import org.chromium.chrome.browser.account.util.NetworkUtil;
import org.chromium.chrome.browser.account.util.ToastUtils;
import org.chromium.chrome.browser.yyw.helper.CommonHelper;
import org.chromium.chrome.browser.yyw.view.CircleAnimation;
import org.chromium.chrome.browser.yyw_ntp.DensityUtil;

/**
 * 云收藏所在的Activity
 */
public class YywCloudCollectionActivity extends SynchronousInitializationActivity implements View.OnClickListener, YywCloudCollectionManager.CloudCllectionListener {
    /**
     * Intent extra keys; the settings screen is sent url, ext, title, width and height under these
     * keys, and processExtraData reads the same keys back from a new intent.
     */
    public static final String CUR_TAB_URL = "cur_tab_url";
    public static final String CUR_TAB_TITLE = "cur_tab_title";
    public static final String IMAGE_POSITION = "image_position";
    public static final String CUR_TAB_EXT = "ext";
    public static final String CUR_TAB_WIDTH = "width";
    public static final String CUR_TAB_HEIGHT = "height";
    private YywCloudCollectionRecyclerView mRecyclerView;
    private TextView btn_select_all;
    private TextView btn_preview;
    private TextView btn_collect;
    private FrameLayout fl_collect;
    private FrameLayout fl_collect_grey;
    private RelativeLayout mRlContainer;
    private RelativeLayout mRlNoImage;
    CloudCollectionAdapter mAdapter;
    private String mCurTabUrl;
    private String mCurTabTitle;
    private int mCurTabwidth;
    private int mCurTabheight;
    private String mCurTabext;
    /**
     * Grid column count, 6 in landscape and 4 in portrait, set by checkOrientation; resizeItemSize
     * divides the screen width by it, and it stays 0 until an orientation is matched.
     */
    private int mRowCount;
    private SharedPreferences mSharedPreferences = null;
    /**
     * Rows shown by the adapter; selection flags live on each TmpResourceInfo, and the field is
     * reassigned to whatever the manager returns after each fetch.
     */
    ArrayList<TmpResourceInfo> mArrsyResInfo = new ArrayList<TmpResourceInfo>();

    private Drawable imgSelect = null;
    private Drawable imgUncheck = null;
    private boolean isNightMode = false;
    /**
     * True only for the first fetch; later fetches read filter and size from the intent through
     * processExtraData instead of from preferences.
     */
    private boolean isComeFromMain = true;
    /**
     * Select-all toggle state, reset to false when a new intent restarts the fetch.
     */
    boolean all_select = false;
    private int count = 0;
    /**
     * The loading animation currently running; processHasImage resets it when the grid is shown.
     */
    CircleAnimation mCircleAnimation;
    private RequestQueue mQueue;
    RelativeLayout mRlComing;
    private ImageView mIvComing;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isNightMode = CommonHelper.get().isNightMode();
        setContentView(isNightMode ? R.layout.yyw_cloud_collection_activity_night : R.layout.yyw_cloud_collection_activity);

        // Day checkbox icons are loaded first and replaced by the night variants when night mode
        // is on; bounds are set to each drawable's minimum size.
        imgSelect = getResources().getDrawable(R.drawable.checked);
        imgSelect.setBounds(0, 0, imgSelect.getMinimumWidth(), imgSelect.getMinimumHeight());

        imgUncheck = getResources().getDrawable(R.drawable.yyw_icon_checkbox_unchecked);
        imgUncheck.setBounds(0, 0, imgUncheck.getMinimumWidth(), imgUncheck.getMinimumHeight());

        if (isNightMode) {
            imgSelect = getResources().getDrawable(R.drawable.yyw_icon_checkbox_checked_night);
            imgSelect.setBounds(0, 0, imgSelect.getMinimumWidth(), imgSelect.getMinimumHeight());

            imgUncheck = getResources().getDrawable(R.drawable.yyw_icon_checkbox_unchecked_night);
            imgUncheck.setBounds(0, 0, imgUncheck.getMinimumWidth(), imgUncheck.getMinimumHeight());
        }

        mRecyclerView = (YywCloudCollectionRecyclerView) findViewById(R.id.recycler_view);
        btn_select_all = (TextView) findViewById(R.id.tv_select_all);

        btn_preview = (TextView) findViewById(R.id.tv_preview);
        btn_collect = (TextView) findViewById(R.id.tv_collect);
        fl_collect = (FrameLayout) findViewById(R.id.fl_collect);
        fl_collect_grey = (FrameLayout) findViewById(R.id.fl_collect_grey);
        mRlContainer = (RelativeLayout) findViewById(R.id.rl_container);
        mRlNoImage = (RelativeLayout) findViewById(R.id.rl_noimage);
        mRlComing = (RelativeLayout) findViewById(R.id.rl_coming);
        mIvComing = (ImageView) findViewById(R.id.iv_coming);
        // The loading layer and animation start before any data exists; the fetch itself starts at
        // the end of onCreate.
        comingAnimation(mIvComing);

        mSharedPreferences = getSharedPreferences("collection_setting", Context.MODE_PRIVATE);
        // A saved type of "all", also the default, means getDataFromManager passes an empty
        // extension to the manager.
        mCurTabext = mSharedPreferences.getString("cur_tab_type", "all");
        // One saved progress value serves as both width and height for getImageList; it is 0 when
        // nothing was saved.
        int progress = mSharedPreferences.getInt("saveProgress", 0);
        mCurTabheight = progress;
        mCurTabwidth = progress;

        // Must run before the adapter exists, since view holders size their cells from mRowCount
        // when they are created.
        checkOrientation();

        // Registers this activity so the manager's onAdd callbacks arrive here; onDestroy clears
        // it again.
        YywCloudCollectionManager.getInstance().setCloudCollectionListener(this);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        // The request queue must exist before the adapter, whose constructor passes mQueue to the
        // image loader.
        mQueue = Volley.newRequestQueue(this);
        mRecyclerView.setAdapter(mAdapter = new CloudCollectionAdapter());

        initToolbar();

        getDataInThread();
    }

    /**
     * Starts a new thread on each call from onCreate or onNewIntent, so getImageList never runs on
     * the UI thread.
     */
    private void getDataInThread() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                getDataFromManager();
            }
        }).start();
    }

    /**
     * On the first run, url and title come from the intent and filter and size from preferences,
     * with "all" sent as an empty extension; later runs go through processExtraData. The trailing
     * "" and 2 are passed unchanged to getImageList.
     */
    final void getDataFromManager() {
        if (isComeFromMain) {
            Intent intent = getIntent();
            mCurTabUrl = intent.getStringExtra(CUR_TAB_URL);
            mCurTabTitle = intent.getStringExtra(CUR_TAB_TITLE);
            if (mCurTabext.equals("all")) {
                YywCloudCollectionManager.getInstance().getImageList(this, mCurTabUrl, mCurTabwidth, mCurTabheight, "", "", 2);
                mArrsyResInfo = YywCloudCollectionManager.getInstance().getCloudCollecionViewInfo();
            } else {
                YywCloudCollectionManager.getInstance().getImageList(this, mCurTabUrl, mCurTabwidth, mCurTabheight, mCurTabext, "", 2);
                mArrsyResInfo = YywCloudCollectionManager.getInstance().getCloudCollecionViewInfo();
            }
            // Cleared here, so after an onNewIntent the next fetch takes the processExtraData
            // branch.
            isComeFromMain = false;
        } else {
            processExtraData();
        }
    }

    private void initToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("收藏图片");
    }

    @Override
    public void onDestroy() {
        // Unregisters from the manager, drops its activity reference and clears its current list,
        // so later manager callbacks do not reach this destroyed activity.
        super.onDestroy();
        YywCloudCollectionManager.getInstance().setCloudCollectionListener(null);
        YywCloudCollectionManager.getInstance().setCloudMainActiviyt(null);
        YywCloudCollectionManager.getInstance().clearCurCloudArrInfo();
        // The thumbnail thread's looper is quit, so the thread ends with the activity.
        if (mAdapter != null && mAdapter.mHandler != null) {
            mAdapter.mHandler.getLooper().quit();
        }
    }

    @Override
    public void onBackPressed() {
        // Back always finishes this screen, without consulting the superclass.
        YywCloudCollectionActivity.this.finish();
    }

    /**
     * Makes each cell square with side (screen width − 8dp) / mRowCount, for both the image and
     * its mask. For example, a 1080px screen where 8dp is 24px gives (1080 − 24) / 4 = 264px in
     * portrait. With mRowCount at 0 the inflated sizes are kept.
     */
    private void resizeItemSize(ImageView imageView, View mask) {
        WindowManager windowManager = getWindowManager();
        Point outPoint = new Point();
        windowManager.getDefaultDisplay().getSize(outPoint);
        int mRealSizeWidth = outPoint.x;
        int mRealSizeHeight = outPoint.y;

        if (mRowCount > 0) {
            ViewGroup.LayoutParams lp = imageView.getLayoutParams();
            int width = (outPoint.x - DensityUtil.dip2px(this, 8.0f)) / mRowCount;
            lp.height = lp.width = width;
            imageView.setLayoutParams(lp);

            ViewGroup.LayoutParams lpmask = mask.getLayoutParams();
            int widthMask = (outPoint.x - DensityUtil.dip2px(this, 8.0f)) / mRowCount;
            lpmask.height = lpmask.width = widthMask;
            mask.setLayoutParams(lpmask);

            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        }
    }

    @Override
    public void onAdd(TmpResourceInfo info) {
        if (mAdapter != null) {
            mAdapter.add(info);
            if (mArrsyResInfo.size() == 0) {
                processNoImage();
            } else {
                processHasImage();
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Toggle: if every row is already selected, all rows are cleared; otherwise all are set.
        // For example, 3 of 5 selected gives count 3 ≠ 5, so all five become selected.
        // countSelectItem then runs again to refresh the collect button and labels.
        if (v == btn_select_all) {
            count = mAdapter.countSelectItem();
            all_select = count == mArrsyResInfo.size();
            for (int i = 0; i < mArrsyResInfo.size(); i++) {
                TmpResourceInfo info = mArrsyResInfo.get(i);
                if (all_select == false) {
                    info.setSelected(true);
                } else {
                    info.setSelected(false);
                }
            }
            all_select = !all_select;
            count = mAdapter.countSelectItem();
            // The label is reset first and becomes the select-none text only when every row ended
            // up selected.
            btn_select_all.setText("全选");
            if (count == mArrsyResInfo.size()) {
                showBlueText();
                btn_select_all.setText("全不选");
            }
            mAdapter.notifyDataSetChanged();
        }

        // Opens the preview at the first selected row, or at row 0 when nothing is selected; with
        // rows 2 and 4 selected, position is 2.
        if (v == btn_preview) {
            int selectNum = mAdapter.countSelectItem();
            if (selectNum != 0) {
                int position = 0;
                for (int i = 0; i < mArrsyResInfo.size(); i++) {
                    if (mArrsyResInfo.get(i).isSelected()) {
                        position = i;
                        break;
                    }
                }
                Intent intent = new Intent(this, YywCloudCollectionImageViewActivity.class);
                intent.putExtra(IMAGE_POSITION, position);
                YywCloudCollectionManager.getInstance().launchCloudCollectViewActivity(YywCloudCollectionActivity.this, mCurTabUrl, mCurTabTitle,position);
            } else {
                YywCloudCollectionManager.getInstance().launchCloudCollectViewActivity(YywCloudCollectionActivity.this, mCurTabUrl, mCurTabTitle,0);
            }
        }

        // Saves only when the network is up and the user is logged in: the selected URLs go to the
        // manager as one space-separated string and the screen closes. Otherwise a failure toast
        // or the login screen appears and the selection stays.
        if (v == btn_collect) {
            if (!NetworkUtil.isConnected(this)) {
                ToastUtils.show(this, "网络异常，请稍后再试", ToastUtils.Style.TOAST_FAILED);
            } else {
                if (AccountHelper.get().isLogin()) {
                    YywCloudCollectionManager.getInstance().saveImageList(mCurTabUrl, mCurTabTitle, getSelUrlListStr());
                    finish();
                } else {
                    LoginActivity.launch(this, 0);
                }
            }
        }
    }

    /**
     * Blue and grey frames are swapped so exactly one of them is visible.
     */
    private void showBlueText() {
        fl_collect.setVisibility(View.VISIBLE);
        fl_collect_grey.setVisibility(View.GONE);
    }

    private void showGreyText() {
        fl_collect_grey.setVisibility(View.VISIBLE);
        fl_collect.setVisibility(View.GONE);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        // The settings screen receives the current url, filter, title and size so that it can
        // relaunch this activity with them.
        if (item.getItemId() == R.id.cloud_setting) {
            Intent intent = new Intent(this, YywCollectionSettingActivity.class);
            intent.putExtra(CUR_TAB_URL, mCurTabUrl);
            intent.putExtra(CUR_TAB_EXT, mCurTabext);
            intent.putExtra(CUR_TAB_TITLE, mCurTabTitle);
            intent.putExtra(CUR_TAB_WIDTH, mCurTabwidth);
            intent.putExtra(CUR_TAB_HEIGHT, mCurTabheight);
            startActivity(intent);
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The menu resource follows the night mode flag read in onCreate.
        getMenuInflater().inflate(isNightMode ? R.menu.yyw_menu_cloud_picture_collection_night : R.menu.yyw_menu_cloud_picture_collection, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // resizeItemSize runs only when a holder is created, so this call switches the column
        // count for the layout manager and for later holders.
        super.onConfigurationChanged(newConfig);
        checkOrientation();
    }

    /**
     * Orientations other than landscape and portrait leave the layout manager and mRowCount
     * unchanged.
     */
    private void checkOrientation() {
        final int orientation = getResources().getConfiguration().orientation;
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            mRecyclerView.setLayoutManager(new GridLayoutManager(YywCloudCollectionActivity.this, 6));
            mRowCount = 6;
        } else if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            mRecyclerView.setLayoutManager(new GridLayoutManager(YywCloudCollectionActivity.this, 4));
            mRowCount = 4;
        }
    }

    /**
     * Takes the whole state from the intent stored by onNewIntent, with the size defaulting to 0;
     * a null or "all" extension becomes an empty one. The new list is swapped in on the UI thread
     * through mShowCurrentList.
     */
    private void processExtraData() {
        Intent intent = getIntent();
        if (intent != null) {
            mCurTabUrl = intent.getStringExtra(CUR_TAB_URL);
            mCurTabTitle = intent.getStringExtra(CUR_TAB_TITLE);
            mCurTabwidth = intent.getIntExtra(CUR_TAB_WIDTH, 0);
            mCurTabheight = intent.getIntExtra(CUR_TAB_HEIGHT, 0);
            mCurTabext = intent.getStringExtra(CUR_TAB_EXT);
            if (mCurTabext != null && !mCurTabext.equals("all")) {
                YywCloudCollectionManager.getInstance().getImageList(this, mCurTabUrl, mCurTabwidth, mCurTabheight, mCurTabext, "", 2);
                runOnUiThread(mShowCurrentList);
            } else {
                YywCloudCollectionManager.getInstance().getImageList(this, mCurTabUrl, mCurTabwidth, mCurTabheight, "", "", 2);
                runOnUiThread(mShowCurrentList);
            }
        }
    }

    /** Takes the manager's current list and redraws it; processExtraData runs off the UI thread. */
    private final Runnable mShowCurrentList = new Runnable() {
        @Override
        public void run() {
            mArrsyResInfo = YywCloudCollectionManager.getInstance().getCloudCollecionViewInfo();
            mAdapter.notifyDataSetChanged();
        }
    };

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent must come before the fetch, because processExtraData reads getIntent.
        setIntent(intent);

        // When isRestoreFromDesktop returns true, the current list and grid are kept and nothing
        // is refetched.
        if (isRestoreFromDesktop()) return;

        // Re-registers as listener, hides the grid, resets the select-all toggle and restarts the
        // loading animation before fetching again.
        YywCloudCollectionManager.getInstance().setCloudCollectionListener(this);
        mRlContainer.setVisibility(View.GONE);
        all_select = false;
        comingAnimation(mIvComing);
        getDataInThread();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshes cells and recounts the selection after returning from the preview or the
        // settings screen, so the button labels match the row flags.
        mAdapter.notifyDataSetChanged();
        mAdapter.countSelectItem();
    }

    /**
     * Binds mArrsyResInfo to grid cells, keeps an LruCache of thumbnails keyed by url, and runs a
     * looper thread that decodes thumbnails missing from that cache.
     */
    class CloudCollectionAdapter extends RecyclerView.Adapter<CloudCollectionAdapter.CloudCollectionViewHolder> {
        /**
         * The row itself is not stored here; this only notifies an insert at position
         * mArrsyResInfo.size().
         */
        public void add(TmpResourceInfo info) {
            notifyItemInserted(mArrsyResInfo.size());
        }

        class CloudCollectionViewHolder extends RecyclerView.ViewHolder {
            ImageView mIvPic;
            CheckBox mCBSelected;
            View mask;

            /**
             * Cells are sized once, here, from the current mRowCount.
             */
            public CloudCollectionViewHolder(View itemView) {
                super(itemView);
                mIvPic = (ImageView) itemView.findViewById(R.id.iv_pic);
                mCBSelected = (CheckBox) itemView.findViewById(android.R.id.checkbox);
                mask = itemView.findViewById(R.id.mask);
                resizeItemSize(mIvPic, mask);
            }

            /**
             * Ignores a null bitmap, leaving whatever image the cell already shows.
             */
            public void UpdateUIForPic(Bitmap bitmap) {
                if (bitmap != null && mIvPic != null) {
                    mIvPic.setImageBitmap(bitmap);
                }
            }
        }

        /**
         * Thumbnail cache keyed by each row's url and measured in KB.
         */
        LruCache<String, Bitmap> mImageCache;
        private i mImageLoader;
        private i.b imageCache;
        private Bitmap mBitmapDefault;
        // Background thread with its own looper for loading thumbnails.
        private Thread mCompressThread = new Thread(new Runnable() {
            @Override
            public void run() {
                // prepare must precede creating the Handler so that it binds to this thread's
                // looper; tasks posted to it then run off the UI thread, one at a time in posting
                // order.
                Looper.prepare();
                mHandler = new Handler();
                mHandler.sendEmptyMessage(1);
                Looper.loop();
            }
        });
        /**
         * Set by mCompressThread after it starts, so it stays null until that thread has run.
         */
        Handler mHandler;

        public CloudCollectionAdapter() {
            mCompressThread.start();
            mBitmapDefault = BitmapFactory.decodeResource(ContextUtils.getApplicationContext().getResources(), R.drawable.yyw_pic_default);
            // The cache holds a third of the maximum heap in KB, and sizeOf counts bitmaps in KB
            // so the units match; for example, a 192 MB heap gives 196608 KB and a 65536 KB cache.
            int maxMemory = (int) (Runtime.getRuntime().maxMemory() / 1024);
            int cacheSize = maxMemory / 3;
            mImageCache = new LruCache<String, Bitmap>(cacheSize) {
                @Override
                protected int sizeOf(String key, Bitmap bitmap) {
                    return bitmap.getByteCount() / 1024;
                }
            };
            // Bridges the loader's cache calls to mImageCache with put and get by key.
            imageCache = new i.b() {
                @Override
                public void putBitmap(String key, Bitmap bitmap) {
                    mImageCache.put(key, bitmap);
                }

                @Override
                public Bitmap getBitmap(String url) {
                    return mImageCache.get(url);
                }
            };
            mImageLoader = new i(mQueue, imageCache);
        }

        @Override
        public CloudCollectionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(YywCloudCollectionActivity.this).inflate(isNightMode ? R.layout.yyw_cloud_collection_itme_night : R.layout.yyw_cloud_collection_itme, parent, false);
            CloudCollectionViewHolder holder = new CloudCollectionViewHolder(itemView);
            return holder;
        }

        @Override
        public void onBindViewHolder(final CloudCollectionViewHolder holder, final int position) {
            // A bound row shows its selection state with both the checkbox and the mask.
            final TmpResourceInfo info = mArrsyResInfo.get(position);
            holder.mCBSelected.setChecked(info.isSelected());
            holder.mask.setVisibility(info.isSelected() ? View.VISIBLE : View.INVISIBLE);
            // The placeholder goes in first so a recycled cell does not keep the previous row's
            // picture while the right one loads.
            if (mBitmapDefault != null) {
                holder.mIvPic.setImageBitmap(mBitmapDefault);
            }
            // The cell is tagged with its row, so a decode that finishes after the holder was
            // rebound to another row leaves the cell alone.
            holder.mIvPic.setTag(info);
            // A cache hit is shown at once; a miss queues a decode on the looper thread.
            if (mImageCache.get(mArrsyResInfo.get(position).url) != null) {
                Bitmap bitmap = mImageCache.get(mArrsyResInfo.get(position).url);
                holder.mIvPic.setImageBitmap(bitmap);
            } else {
                getBitmapForViewHolder(holder, position, mImageCache);
            }

            // Tapping toggles the flag on the row object itself, updates this cell, then recounts
            // to refresh the buttons.
            holder.mIvPic.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    info.setSelected(!info.isSelected());
                    holder.mCBSelected.setChecked(info.isSelected());
                    holder.mask.setVisibility(info.isSelected() ? View.VISIBLE : View.INVISIBLE);
                    countSelectItem();
                }
            });
        }

        /**
         * Posts a decode to the looper thread: mImageLoader returns a bitmap for the row's ico at
         * 92 by 92, which is then applied on the UI thread and cached under the row's url. The
         * position is checked against the list size on both threads because mShowCurrentList can
         * replace the list in between.
         */
        public void getBitmapForViewHolder(final CloudCollectionViewHolder holder, final int position, final LruCache<String, Bitmap> cache) {
            Runnable task = new Runnable() {
                @Override
                public void run() {
                    try {
                        Bitmap bitmap = null;
                        if (position < mArrsyResInfo.size()) {
                            bitmap = mImageLoader.getCompressBitmapzoomImg(mArrsyResInfo.get(position).ico, 92, 92);
                        } else {
                            return;
                        }

                        if (bitmap != null && holder != null) {
                            final Bitmap newBitmap = bitmap;
                            Runnable task = new Runnable() {
                                @Override
                                public void run() {
                                    if (newBitmap != null && holder.mIvPic != null) {
                                        if (position < mArrsyResInfo.size()) {
                                            if (holder.mIvPic.getTag() == mArrsyResInfo.get(position))
                                                holder.mIvPic.setImageBitmap(newBitmap);
                                            // The bitmap is cached even when the cell has been
                                            // rebound, so the next bind of that row hits the
                                            // cache.
                                            cache.put(mArrsyResInfo.get(position).url, newBitmap);
                                        } else {
                                            return;
                                        }
                                    }
                                }
                            };

                            runOnUiThread(task);
                        }
                    } catch (Exception e) {
                    }
                }
            };
            // Requires mHandler to be set, which happens once mCompressThread has run.
            mHandler.post(task);
        }

        /**
         * Counts selected rows and, as a side effect, sets the collect button text, the blue or
         * grey frame and the select-all label. For example, 0 gives the plain label and the grey
         * frame, 12 of 40 gives "(12)", 1200 of 1500 gives "(999+)", and 40 of 40 gives "(40)".
         */
        public int countSelectItem() {
            int count = 0;
            for (int i = 0; i < mArrsyResInfo.size(); i++) {
                TmpResourceInfo info = mArrsyResInfo.get(i);
                if (info.isSelected()) {
                    count = count + 1;
                }
            }

            if (count == 0) {
                btn_collect.setText("收藏");
                showGreyText();
            } else if (count < mArrsyResInfo.size() && count < 999) {
                showBlueText();
                btn_collect.setText("收藏(" + count + ")");
            } else if (count < mArrsyResInfo.size() && count > 999) {
                showBlueText();
                btn_collect.setText("收藏" + "(999+)");
            } else if (count == mArrsyResInfo.size() && count > 999) {
                showBlueText();
                btn_collect.setText("收藏" + "(999+)");
            } else {
                showBlueText();
                btn_collect.setText("收藏" + "(" + count + ")");
                btn_select_all.setText("");
            }
            // The select-none text appears only when every row is selected and at least one row
            // exists; an empty list yields count 0 and the select-all text.
            btn_select_all.setText(count == 0 ? "全选" : count == mArrsyResInfo.size() ? "全不选" : "全选");
            return count;
        }

        @Override
        public int getItemCount() {
            return mArrsyResInfo.size();
        }
    }

    /**
     * Joins the urls of selected rows, adding a space after each one except the one in the list's
     * last row; with rows 0 and 2 of three selected, urls a and c give "a c".
     */
    private String getSelUrlListStr() {
        StringBuilder strBuff = new StringBuilder();
        for (int i = 0; i < mArrsyResInfo.size(); i++) {
            TmpResourceInfo info = mArrsyResInfo.get(i);
            if (info.selected) {
                strBuff.append(info.url);
                if (i != mArrsyResInfo.size() - 1) {
                    strBuff.append(" ");
                }
            }
        }
        return strBuff.toString();
    }

    /**
     * Hides both the grid and the loading layer, leaving only the empty view.
     */
    final void processNoImage() {
        mRlContainer.setVisibility(View.GONE);
        mRlComing.setVisibility(View.GONE);
        mRlNoImage.setVisibility(View.VISIBLE);
    }

    /**
     * Hides the empty and loading views, resets the running animation and shows the grid.
     */
    private void processHasImage() {
        mRlNoImage.setVisibility(View.GONE);
        mRlComing.setVisibility(View.GONE);
        mCircleAnimation.reset();
        mRlContainer.setVisibility(View.VISIBLE);
    }

    /**
     * Shows the loading layer and runs a CircleAnimation(40) for 3000 ms, repeated once, so about
     * 6 s in total. If the list is still empty when it ends, the empty view is shown. Each call
     * replaces mCircleAnimation with a new object.
     */
    public void comingAnimation(View view) {
        mRlComing.setVisibility(View.VISIBLE);
        mCircleAnimation = new CircleAnimation(40);
        mCircleAnimation.setDuration(3000);
        mCircleAnimation.setRepeatCount(1);
        mCircleAnimation.setInterpolator(new LinearInterpolator());
        mCircleAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation anim) {
            }

            @Override
            public void onAnimationEnd(Animation anim) {
                if (mArrsyResInfo.size() == 0) {
                    processNoImage();
                }
            }

            @Override
            public void onAnimationRepeat(Animation anim) {
            }
        });
        // Only the animation starts here; the fetch is started by getDataInThread.
        view.startAnimation(mCircleAnimation);
    }

}
