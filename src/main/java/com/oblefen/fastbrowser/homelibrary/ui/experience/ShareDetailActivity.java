/*
 * Renders a shareable card for an experience collection and shares it as an image. initView fills
 * the card from the launch bundle: title, background image, experience title and count, content,
 * and a QR code of outUrl. A tap on one of the three share entries renders the card layout to a
 * bitmap in an AsyncTask. Depending on the entry and on whether the package in PACKNAME_WX is
 * installed, the bitmap is saved to the gallery, shared through the UMeng SDK to a preset
 * platform, or passed to ShareMenuDialog. The render is cached in resourceBitmap between taps and
 * recycled by recyclerBitmap when a share succeeds, fails or is cancelled.
 */
package com.oblefen.fastbrowser.homelibrary.ui.experience;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.yc.yclibrary.YcLogUtils;
import com.oblefen.fastbrowser.commonlibrary.base.BaseActivity;
import com.oblefen.fastbrowser.commonlibrary.base.BaseApplication;
import com.oblefen.fastbrowser.commonlibrary.presenter.BasePresenter;
import com.oblefen.fastbrowser.commonlibrary.utils.BitmapUtils;
import com.oblefen.fastbrowser.commonlibrary.utils.FileUtils;
import com.oblefen.fastbrowser.commonlibrary.utils.GlideUtils;
import com.oblefen.fastbrowser.commonlibrary.utils.ToastUtils;
import com.oblefen.fastbrowser.commonlibrary.utils.UIUtils;
import com.oblefen.fastbrowser.commonlibrary.utils.ZXingUtils;
import com.oblefen.fastbrowser.homelibrary.R;
import com.oblefen.fastbrowser.umshare.CommonUtils;
import com.oblefen.fastbrowser.umshare.bean.SharePostData;
import com.oblefen.fastbrowser.umshare.interfaces.OnShareDialogCallback;
import com.oblefen.fastbrowser.widget.utils.DialogUtils;
import com.oblefen.fastbrowser.widget.view.ShareMenuDialog;

public class ShareDetailActivity extends BaseActivity implements View.OnClickListener{

    /**
     * Keys read from the bundle stored under start_ac_parms_bundle in the launching intent.
     */
    public static final String TITLE = "title";
    public static final String OUT_URL = "out_url";
    public static final String IMAGE = "image";
    public static final String CONTENT = "content";
    public static final String EXPTITLE = "expTitle";
    public static final String EXPCOUNT = "expcount";
    private ImageButton mToolBack;
    private TextView mYlmf_title;
    private ImageView mIv_shareBg;
    private TextView mTv_shareTitle;
    private TextView mTv_shareNum;
    private TextView mTv_shareContent;
    private ImageView mIv_qCode;
    private TextView mTv_desc;
    private TextView mTv_codeDesc;
    private LinearLayout mShareBitmapLayout;
    private LinearLayout mShareWxLayout;
    private LinearLayout mShareFriendLayout;
    private LinearLayout mShareMoreLayout;
    /**
     * Cached render of mShareBitmapLayout; null means the card still has to be drawn, which also
     * decides whether the generating toast appears.
     */
    private Bitmap resourceBitmap = null;
    private ShareMenuDialog shareMenuDialog;
    /**
     * Platform chosen by the last tap on a direct share entry; asyncBitmap reads it when it shares
     * without the menu.
     */
    private SHARE_MEDIA share_media;
    private static final String PACKNAME_WX = "com.tencent.mm";
    private boolean isWXInstall;
    private String title;
    private String outUrl;
    private String imgUrl;
    private String content;
    private String expTitle;
    private int expCount;

    @Override
    protected int initLayoutInflater() {
        return R.layout.ac_share_detail;
    }

    @Override
    public void initView() {
        Intent intent = getIntent();
        if (intent != null){
            Bundle bundle = intent.getBundleExtra("start_ac_parms_bundle");
            title = bundle.getString(TITLE);
            content = bundle.getString(CONTENT);
            expTitle = bundle.getString(EXPTITLE);
            imgUrl = bundle.getString(IMAGE);
            outUrl = bundle.getString(OUT_URL);
            // A missing count defaults to 0, so the card then shows 0 followed by the unit text.
            expCount = bundle.getInt(EXPCOUNT, 0);
        }

        mToolBack = (ImageButton) findViewById(R.id.toolbar_back);
        mYlmf_title = (TextView) findViewById(R.id.ylmf_title);
        mIv_shareBg = (ImageView) findViewById(R.id.iv_shareBg);
        mTv_shareTitle = (TextView) findViewById(R.id.tv_shareTitle);
        mTv_shareNum = (TextView) findViewById(R.id.tv_shareNum);
        mTv_shareContent = (TextView) findViewById(R.id.tv_shareContent);
        mIv_qCode = (ImageView) findViewById(R.id.iv_qCode);
        mTv_desc = (TextView) findViewById(R.id.tv_desc);
        mTv_codeDesc = (TextView) findViewById(R.id.tv_codeDesc);
        mShareWxLayout = findViewById(R.id.layout_shareWX);
        mShareFriendLayout = findViewById(R.id.layout_shareFriend);
        mShareMoreLayout = findViewById(R.id.layout_more);
        mShareBitmapLayout = findViewById(R.id.layout_share_bitmap);

        mYlmf_title.setText(title);
        GlideUtils.loadImageView(this, imgUrl, mIv_shareBg, R.color.color_4C000);
        mTv_shareTitle.setText(expTitle);
        mTv_shareNum.setText(expCount + "篇经验");
        mTv_shareContent.setText(content);

        // The QR code is a 55dp square converted to pixels by UIUtils.dip2px and encodes outUrl.
        int size = UIUtils.dip2px(55);
        Bitmap qrImage = ZXingUtils.createQRImage(outUrl, size, size);
        mIv_qCode.setImageBitmap(qrImage);
    }

    @Override
    protected void initListener() {
        super.initListener();
        mToolBack.setOnClickListener(this);
        mShareWxLayout.setOnClickListener(this);
        mShareFriendLayout.setOnClickListener(this);
        mShareMoreLayout.setOnClickListener(this);
    }

    @Override
    public void initData() {
    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.toolbar_back) {
            finish();
        } else if (id == R.id.layout_shareWX) {
            //微信分享
            isWXInstall = CommonUtils.isAvilible(this, PACKNAME_WX);
            // The two direct entries differ only in the platform stored here. Both pass the
            // install check, so when that package is missing the card is saved to the gallery
            // instead of shared.
            share_media = SHARE_MEDIA.WEIXIN.toSnsPlatform().mPlatform;
            asyncBitmap(false, isWXInstall);
        } else if (id == R.id.layout_shareFriend) {
            //朋友圈分享
            isWXInstall = CommonUtils.isAvilible(this, PACKNAME_WX);
            share_media = SHARE_MEDIA.WEIXIN_CIRCLE.toSnsPlatform().mPlatform;
            asyncBitmap(false, isWXInstall);
        } else if (id == R.id.layout_more) {
            // This entry skips the install check by passing true, so it opens the menu dialog
            // whenever a bitmap is produced.
            asyncBitmap(true, true);
        }
    }

    /**
     * UMeng分享------------------start
     */
    private void startUMengShare(SHARE_MEDIA mPlatform, Bitmap bitmap){
        // Shares the image alone with a fixed description, and reports every outcome to
        // shareListener.
        UMImage image = new UMImage(this, bitmap);
        image.setDescription("我正在看，转发给你，一起看吧！");
        new ShareAction(this)
                .withMedia(image)
                .setPlatform(mPlatform)
                .setCallback(shareListener)
                .share();
    }

    /**
     * Callbacks for direct shares. Every outcome recycles the cached render, and only a successful
     * share calls addGrade(2) on the application.
     */
    private UMShareListener shareListener = new UMShareListener() {

        @Override
        public void onStart(SHARE_MEDIA share_media) {
            ToastUtils.show(ShareDetailActivity.this, "正在分享");
        }

        @Override
        public void onResult(SHARE_MEDIA share_media) {
            BaseApplication.getInstance().addGrade(2);
            ToastUtils.show(ShareDetailActivity.this, "转发成功", ToastUtils.Style.TOAST_SUCCESS);
            recyclerBitmap();
        }

        @Override
        public void onError(SHARE_MEDIA share_media, Throwable throwable) {
            YcLogUtils.e("shareError:" + throwable.getMessage());
            ToastUtils.show(ShareDetailActivity.this, "转发失败", ToastUtils.Style.TOAST_FAILED);
            recyclerBitmap();
        }

        @Override
        public void onCancel(SHARE_MEDIA share_media) {
            ToastUtils.show(ShareDetailActivity.this,  "取消转发", ToastUtils.Style.TOAST_HINT);
            recyclerBitmap();
        }
    };
    /**
     * UMeng分享------------------end
     */

    /**
     * 将分享布局转化成图片
     */
    @SuppressLint("StaticFieldLeak")
    private void asyncBitmap(final boolean isShowMenuDialog, final boolean isInstallWX) {
        // doInBackground ignores its parameters and execute passes none; the view to draw comes
        // from the mShareBitmapLayout field.
        new AsyncTask<View, Void, Bitmap>() {

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                if (resourceBitmap == null) {
                    ToastUtils.show(ShareDetailActivity.this, "正在生成分享图片");
                }
            }

            @Override
            protected Bitmap doInBackground(View... views) {
                // Reusing the cache lets repeated taps skip the redraw until recyclerBitmap nulls
                // it; after that the next tap draws the layout again.
                if(resourceBitmap == null){
                    resourceBitmap = FileUtils.getView(mShareBitmapLayout);
                }
                return resourceBitmap;
            }

            @Override
            protected void onPostExecute(Bitmap bitmap) {
                super.onPostExecute(bitmap);

                if (bitmap == null) {
                    return;
                }

                // In this branch the bitmap is saved and the cache is kept, because no share
                // callback runs to recycle it; the next tap reuses it without the generating
                // toast.
                if (!isInstallWX) {
                    ToastUtils.show(ShareDetailActivity.this, "还没有安装微信，已保存到本地相册");
                    BitmapUtils.saveImageToGallery(BaseApplication.getContext(), bitmap);
                    return;
                }
                // Copies the render onto an opaque ARGB_8888 bitmap filled with white, so
                // transparent areas of the layout come out white. This copy, not resourceBitmap,
                // is what gets shared, so recycling the cache later leaves it intact.
                Bitmap newBitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(newBitmap);
                canvas.drawColor(UIUtils.getColor(android.R.color.white));
                Paint paint = new Paint();
                canvas.drawBitmap(bitmap, 0, 0, paint);
                if(isShowMenuDialog){
                    DialogUtils.dismissLoading();
                    showShareMenu(newBitmap);
                }else{
                    startUMengShare(share_media, newBitmap);
                }
            }
        }.execute();
    }

    /**
     * 展示分享的dialog
     * @param bitmap
     */
    private void showShareMenu(Bitmap bitmap) {
        // One dialog instance is kept for the activity; each call replaces its post data with the
        // new image.
        if(shareMenuDialog == null){
            shareMenuDialog = new ShareMenuDialog(this, false);
        }
        SharePostData sharePostData = new SharePostData();
        UMImage image = new UMImage(this, bitmap);
        image.setDescription("我正在看，转发给你，一起看吧！");
        sharePostData.setSHARE_TYPE("纯图片本地");
        sharePostData.setShareImagelocal(image);
        shareMenuDialog.setSharePostData(sharePostData);
        shareMenuDialog.show();
        // The callback is set after show. Unlike shareListener it only shows the start toast and
        // adds no grade, but it still recycles the cache on each outcome.
        shareMenuDialog.setOnShareDialogCallback(new OnShareDialogCallback() {
            @Override
            public void onStart(SHARE_MEDIA share_media) {
                ToastUtils.show(ShareDetailActivity.this, "正在分享");
            }

            @Override
            public void onResult(SHARE_MEDIA share_media) {
                recyclerBitmap();
            }

            @Override
            public void onError(SHARE_MEDIA share_media, Throwable throwable) {
                recyclerBitmap();
            }

            @Override
            public void onCancel(SHARE_MEDIA share_media) {
                recyclerBitmap();
            }
        });
    }

    /**
     * Frees the cached render and nulls the field so the next asyncBitmap draws the layout afresh;
     * with nothing cached it does nothing.
     */
    private void recyclerBitmap(){
        if(resourceBitmap != null){
            resourceBitmap.recycle();
            resourceBitmap = null;
        }
    }

}
