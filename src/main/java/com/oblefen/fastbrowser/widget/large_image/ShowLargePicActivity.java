/*
 * Shows a swipeable full-screen gallery of the image URLs passed in the launching intent, one
 * ShowLargePicFragment page per URL, with close, save and share controls and a page counter laid
 * over it. The controls fade out three seconds after opening and three seconds after each tap,
 * through the shared fadeout runnable. startShowAnimation fades them back in and restarts that
 * timer, and mShouldShowAnimation limits the fade-in to once per fade-out. Saving copies the file
 * that GlideUtils.getImagePath gives for the URL into the download directory on a background
 * thread. Success is reported through mHandler, which shows a tappable notice for two seconds that
 * opens the saved file.
 */
package com.oblefen.fastbrowser.widget.large_image;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.media.UMImage;
import com.yc.yclibrary.YcLogUtils;
import com.yc.yclibrary.YcStatusBarUtils;
import com.oblefen.fastbrowser.commonlibrary.base.BaseActivity;
import com.oblefen.fastbrowser.commonlibrary.base.BaseApplication;
import com.oblefen.fastbrowser.commonlibrary.interfaces.OnViewPageChangeListener;
import com.oblefen.fastbrowser.commonlibrary.presenter.BasePresenter;
import com.oblefen.fastbrowser.commonlibrary.utils.FileUtils;
import com.oblefen.fastbrowser.commonlibrary.utils.GlideUtils;
import com.oblefen.fastbrowser.commonlibrary.utils.MD5Util;
import com.oblefen.fastbrowser.umshare.bean.SharePostData;
import com.oblefen.fastbrowser.widget.R;
import com.oblefen.fastbrowser.widget.utils.PermissionUtils;
import com.oblefen.fastbrowser.widget.view.ShareMenuDialog;

import java.io.File;
import java.util.ArrayList;

@Route(path = "/widget/showLarge_pic_activity")
public class ShowLargePicActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = "ShowLargePicActivity";
    /**
     * Key for the current page in the saved-state bundle.
     */
    private static final String STATE_POSITION = "state_position";
    private static final int WHAT_DOWNLOAD_SUCCESS = 1;

    private ShowLargePicFragment mFragment;
    private ViewPager mPager;
    private TextView mBtnClose;
    private TextView mBtnSave;
    private TextView mBtnShare;
    private TextView mTvCurNum;
    private int mCurrentIndex;
    private String mCurrentUrl;
    /**
     * Page to open instead of the intent's index; -1 means mCurrentIndex is used.
     */
    private int pagerPosition = -1;
    private LinearLayout toastLayout;
    /**
     * When true, fadeout and startShowAnimation return at once, so the controls keep whatever
     * state they are in.
     */
    private boolean mPagScreen = false; // 是否只看图
    public AlphaAnimation mHideAnimation; //隐藏动画
    public AlphaAnimation mShowAnimation; //显示动画
    /**
     * Set true after the controls fade out and false once they have faded back in, so repeated
     * taps do not replay the fade-in.
     */
    public boolean mShouldShowAnimation; //是否显示动画
    private int mUrlSize;
    private ArrayList<String> mUrlList;
    private ImagePagerAdapter mAdapter;
    private String destFilePath;
    /**
     * Written on the UI thread just before the save thread starts and read by that thread;
     * volatile makes the write visible to it.
     */
    private volatile String mSavePicUrl;
    private PackageManager pm;

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    protected int initLayoutInflater() {
        return R.layout.image_detail_pager;
    }

    @Override
    public void initView() {
        YcStatusBarUtils.setStatusBarDarkMode(this);
        mPager = (ViewPager) findViewById(R.id.pager);
        mBtnClose = (TextView) findViewById(R.id.btn_close);
        mBtnSave = (TextView) findViewById(R.id.btn_save);
        mBtnShare = (TextView) findViewById(R.id.btn_share);
        mTvCurNum = (TextView) findViewById(R.id.tv_cur_num);
        toastLayout = (LinearLayout) findViewById(R.id.content);
        toastLayout.setVisibility(View.GONE);
    }

    @Override
    public void initData() {
        getIntentData();
    }

    private void getIntentData() {
        Intent intent = getIntent();
        if (intent != null) {
            mCurrentUrl = intent.getStringExtra("cur_url");
            mCurrentIndex = intent.getIntExtra("cur_index", 0);
            mUrlList = intent.getStringArrayListExtra("url_list");
            mUrlSize = mUrlList == null ? 0 : mUrlList.size();
        }

        pm = getPackageManager();
        // Keeps up to ten neighbouring pages alive: 25 URLs give a limit of 10, while 4 URLs give
        // 4.
        mPager.setOffscreenPageLimit(mUrlSize > 10 ? 10 : mUrlSize);
        mAdapter = new ImagePagerAdapter(getSupportFragmentManager(), mUrlList);
        mPager.setAdapter(mAdapter);
        mPager.setCurrentItem(pagerPosition == -1 ? mCurrentIndex : pagerPosition);
        // First fade-out of the controls, three seconds after the gallery opens.
        mPager.postDelayed(fadeout, 3000);
        updataCurNumUI();
        // Lets the next startShowAnimation call fade the controls in.
        mShouldShowAnimation = true;
    }

    private void updataCurNumUI() {
        // Shows a 1-based position over the page count; for example, item index 2 of 5 pages gives
        // "3/5".
        mTvCurNum.setText(String.format("%d/%d", mPager.getCurrentItem() + 1, mPager.getAdapter().getCount()));
    }

    /**
     * URL of the visible page, or an empty string before the adapter exists.
     */
    private String getCurUrl() {
        if (mAdapter == null) return "";
        return mAdapter.getUrl(mPager.getCurrentItem());
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(STATE_POSITION, mPager.getCurrentItem());
    }

    @Override
    public void initListener() {
        mBtnClose.setOnClickListener(this);
        mBtnSave.setOnClickListener(this);
        mBtnShare.setOnClickListener(this);
        toastLayout.setOnClickListener(this);
        mPager.addOnPageChangeListener(new OnViewPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
                // The counter only updates when a page starts settling.
                if (state == ViewPager.SCROLL_STATE_IDLE) {
                    Log.e(TAG, "onPageScrollStateChanged------>0");
                } else if (state == ViewPager.SCROLL_STATE_DRAGGING) {
                    Log.e(TAG, "onPageScrollStateChanged------>1");
                } else if (state == ViewPager.SCROLL_STATE_SETTLING) {
                    updataCurNumUI();
                    Log.e(TAG, "onPageScrollStateChanged------>2");
                }

            }
        });
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.btn_close) {
            // Close also runs the reveal animation and resets the fade timer before finishing.
            startShowAnimation(mPager, mBtnClose, mBtnShare, mBtnSave, mTvCurNum);
            finish();
        } else if (id == R.id.btn_save) {

            // Stops here when checkPermission reports that storage permission is not available.
            if (!PermissionUtils.getInstance().checkPermission(this, "114啦需要具备存储空间使用权限，才能下载文件。")) {
                return;
            }

            startShowAnimation(mPager, mBtnClose, mBtnShare, mBtnSave, mTvCurNum);
            // The name depends only on the URL, so saving the same picture twice maps to the same
            // file and hits the existence check below.
            String fileName = getFileName(getCurUrl());

            final File destFileDir = new File(FileUtils.getDownloadDir());
            File destFile = new File(FileUtils.getDownloadDir(), fileName);
            // Kept for the notice's tap handler, which opens this path.
            destFilePath = destFile.getAbsolutePath();

            if (!FileUtils.isContainerFile(destFileDir, fileName)) {
                // Captured now, because the user can swipe to another page before the thread reads
                // it.
                mSavePicUrl = getCurUrl();
                new Thread(savePicRunnable).start();
            } else {
                YcLogUtils.e("下载的图片已经存在了...");
                // An already-saved file skips the copy but still shows the success notice.
                mHandler.sendEmptyMessage(WHAT_DOWNLOAD_SUCCESS);
            }
        } else if (id == R.id.btn_share) {
            startShowAnimation(mPager, mBtnClose, mBtnShare, mBtnSave, mTvCurNum);
            String url = getCurUrl();
            // Nothing is shared when the page has no URL.
            if (!TextUtils.isEmpty(url)) {
                ShareMenuDialog mShareMenuDialog = new ShareMenuDialog(this);
                SharePostData mData = new SharePostData();
                mData.setShareImageurl(new UMImage(this, url));
                mData.setSHARE_TYPE("纯图片http");
                mShareMenuDialog.setSharePostData(mData);
                mShareMenuDialog.show();
            }
        } else if (id == R.id.content) {
            // The notice opens the file from the most recent save tap, through destFilePath.
            Intent intent = new Intent(this, ShowDownloadPicActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("img_path", destFilePath);
            intent.putExtra("img_type", ShowDownloadPicActivity.IMG_DOWNLOAD);
            startActivity(intent);
        }
    }

    private String getFileName(String url) {
        String ext = ".jpg";
        if (url.endsWith(".gif")) {
            ext = ".gif";
        }
        return TextUtils.isEmpty(ext) ? MD5Util.getMD5Str(url) : MD5Util.getMD5Str(url) + ext;
    }

    /**
     * Fades the view from opaque to transparent over duration ms. fillAfter keeps it drawn
     * transparent after the animation ends. A null view or a negative duration is ignored.
     */
    public void setHideAnimation(View view, int duration) {
        if (view == null || duration < 0) {
            return;
        }
        if (null != mHideAnimation) {
            mHideAnimation.cancel();
        }
        mHideAnimation = new AlphaAnimation(1.0f, 0.0f);
        mHideAnimation.setDuration(duration);
        mHideAnimation.setFillAfter(true);
        view.startAnimation(mHideAnimation);
        mHideAnimation = null;
    }

    /**
     * Fades the view from transparent to opaque, but only while mShouldShowAnimation is true,
     * which is the state that fadeout leaves behind.
     */
    public void setShowAnimation(View view, int duration) {
        if (view == null || duration < 0 || !mShouldShowAnimation) {
            return;
        }
        if (null != mShowAnimation) {
            mShowAnimation.cancel();
        }
        mShowAnimation = new AlphaAnimation(0.0f, 1.0f);
        mShowAnimation.setDuration(duration);
        mShowAnimation.setFillAfter(true);
        view.startAnimation(mShowAnimation);
        mShowAnimation = null;
    }

    /**
     * Reveals the four controls over 500 ms and clears the flag so later taps skip the fade-in
     * until the next fade-out. It then restarts the three-second fade-out timer. pager is used
     * only to post and remove that timer. The last four views are all treated the same, so their
     * order does not matter.
     */
    public void startShowAnimation(View pager, View ibtnClose, View btnShare, View btnSave, View tvCurNum) {
        if (mPagScreen) {// 只观看图片时不需要动画
            return;
        }
        setShowAnimation(ibtnClose, 500);
        setShowAnimation(btnShare, 500);
        setShowAnimation(btnSave, 500);
        setShowAnimation(tvCurNum, 500);
        mShouldShowAnimation = false;

        // Removing first leaves a single pending fade-out, so the timer counts from the latest
        // tap.
        pager.removeCallbacks(fadeout);
        pager.postDelayed(fadeout, 3000);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards results to the share SDK so it can complete share flows started from the
        // dialog.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Hides the controls over three seconds and re-enables the fade-in. It is skipped in
     * picture-only mode or before the buttons are bound.
     */
    public Runnable fadeout = new Runnable() {

        @Override
        public void run() {
            if (mPagScreen) {
                return;
            }
            if (mBtnShare == null || mBtnSave == null || mBtnClose == null) {
                return;
            }
            setHideAnimation(mBtnShare, 3000);
            setHideAnimation(mBtnSave, 3000);
            setHideAnimation(mBtnClose, 3000);
            setHideAnimation(mTvCurNum, 3000);
            mShouldShowAnimation = true;
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (fadeout != null) {
            // Keeps the pending fade-out from running against a destroyed activity.
            mPager.removeCallbacks(fadeout);
        }
        UMShareAPI.get(this).release();
    }

    /**
     * Created on the UI thread, so success messages sent from the save thread are handled there
     * and may touch views.
     */
    private final Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == WHAT_DOWNLOAD_SUCCESS) {
                toastLayout.setVisibility(View.VISIBLE);
                // Each success message hides the notice again two seconds later.
                postDelayed(mHideToastRunnable, 2000);
            }
        }
    };

    private Runnable mHideToastRunnable = new Runnable() {
        @Override
        public void run() {
            toastLayout.setVisibility(View.GONE);
        }
    };

    /**
     * Copies the cached image file for the current page into the download directory. It uses the
     * URL captured when save was tapped.
     */
    private Runnable savePicRunnable = new Runnable() {
        @Override
        public void run() {
            // Read once, so the name, source and destination all come from the same URL.
            String url = mSavePicUrl;
            String fileName = getFileName(url);
            File srcFile = new File(GlideUtils.getImagePath(BaseApplication.getAppContext(), url));
            File destFile = new File(FileUtils.getDownloadDir(), fileName);
            if (srcFile.exists()) {
                FileUtils.copyFile(srcFile, destFile, false); // 复制
            }
            // Success is reported only if the destination exists afterwards, so a missing cache
            // file produces no notice.
            if (destFile.exists()) {
                mHandler.sendEmptyMessage(WHAT_DOWNLOAD_SUCCESS);
            }
        }
    };

    @Override
    protected void onStop() {
        if (mHandler != null) {
            mHandler.removeCallbacks(savePicRunnable);
        }
        super.onStop();
    }

    /**
     * Builds a fresh ShowLargePicFragment for each position from the URL list. The state adapter
     * may destroy off-screen fragments and create them again later.
     */
    private class ImagePagerAdapter extends FragmentStatePagerAdapter {
        public ArrayList<String> fileList;

        public ImagePagerAdapter(FragmentManager fm, ArrayList<String> fileList) {
            super(fm);
            this.fileList = fileList;
        }

        /**
         * Appends a URL and refreshes the counter. getCount reads the list directly, so the
         * counter shows the new size even before notifyDataSetChanged.
         */
        public void Add(String url) {
            fileList.add(url);
            updataCurNumUI();
            notifyDataSetChanged();
        }

        public String getUrl(int position) {
            return fileList.get(position);
        }

        @Override
        public int getCount() {
            return fileList == null ? 0 : fileList.size();
        }

        @Override
        public Fragment getItem(int position) {
            String url = fileList.get(position);
            // mFragment holds the most recently created page, which with off-screen preloading can
            // be a neighbour rather than the visible one.
            mFragment = ShowLargePicFragment.newInstance(url);
            return mFragment;
        }
    }
}
