/*
 * Shows one image full-screen and closes on a tap on the photo, a tap outside it, or the close
 * button. initData reads an image type, plus either a path or a parcelable bitmap, from the
 * intent. A download type with a non-empty path loads the file through GlideUtils, using the
 * animated loader for .gif paths, while the capture type shows the bitmap directly. A missing
 * intent or type finishes the activity at once.
 */
package com.oblefen.fastbrowser.widget.large_image;

import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.yc.yclibrary.YcStatusBarUtils;
import com.oblefen.fastbrowser.commonlibrary.base.BaseActivity;
import com.oblefen.fastbrowser.commonlibrary.presenter.BasePresenter;
import com.oblefen.fastbrowser.commonlibrary.utils.GlideUtils;
import com.oblefen.fastbrowser.widget.R;
import com.oblefen.fastbrowser.widget.view.photoview.PhotoView;
import com.oblefen.fastbrowser.widget.view.photoview.PhotoViewAttacher;

/**
 * 展示大图
 */
public class ShowDownloadPicActivity extends BaseActivity {
    public static final String IMG_PATH = "img_path";
    public static final String IMG_TYPE = "img_type";
    /**
     * Values for the IMG_TYPE extra. initData treats a missing extra, read as -1, as a reason to
     * close.
     */
    public static final int IMG_CAPTURE = 0;
    public static final int IMG_DOWNLOAD = 1;
    /**
     * Key for the bitmap used with IMG_CAPTURE, passed as a Parcelable extra in the intent.
     */
    public static final String CAP_BITMAP = "cap_bitmap";

    private String mImgPath;

    private Bitmap mCapBitmap;
    private int mImgType;
    private PhotoView mPhotoView;

    @Override
    protected int initLayoutInflater() {
        return R.layout.ac_showdownload_pic;
    }

    @Override
    public void initView() {
        YcStatusBarUtils.setStatusBarDarkMode(this);
        mPhotoView = (PhotoView) findViewById(R.id.photoView);
        ImageView mBtnClose = (ImageView) findViewById(R.id.btn_close);
        mPhotoView.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {
            @Override
            public void onPhotoTap(View view, float x, float y) {
                finish();
            }

            @Override
            public void onOutsidePhotoTap() {
                finish();
            }
        });
        mBtnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void initData() {
        Intent intent = getIntent();

        if (intent == null) {
            finish();
            return;
        }

        mImgPath = intent.getStringExtra(IMG_PATH);
        mCapBitmap = intent.getParcelableExtra(CAP_BITMAP);
        mImgType = intent.getIntExtra(IMG_TYPE, -1);

        if (mImgType == -1) {
            finish();
            return;
        }

        if ((mImgType == IMG_DOWNLOAD) && !TextUtils.isEmpty(mImgPath)) {
            // The extension test is case-sensitive, so a path ending in .GIF goes to the static
            // loader with the default placeholder.
            if (mImgPath.endsWith(".gif")) {
                GlideUtils.loadImageViewDynamicGif(this, mImgPath, mPhotoView);
            } else {
                GlideUtils.loadImageView(this, mImgPath, mPhotoView, R.drawable.icon_default);
            }
        } else if (mImgType == IMG_CAPTURE) {
            // A capture type with no bitmap leaves the view empty rather than closing the
            // activity.
            if (mCapBitmap != null) {
                mPhotoView.setImageBitmap(mCapBitmap);
            }
        }
    }

    @Override
    protected BasePresenter createPresenter() {
        // Returns null, so this screen has no presenter.
        return null;
    }
}
