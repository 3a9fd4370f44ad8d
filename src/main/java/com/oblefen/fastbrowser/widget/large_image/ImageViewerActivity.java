/*
 * Shows a large image in a full-screen surface view, fed from one of three sources: a file path
 * carried in the launching intent, a bitmap left in a static slot, or an input stream left in a
 * static slot. The static launch overloads fill the slot or the intent before starting the
 * activity. onCreate checks them in that order of preference and turns a bitmap into an in-memory
 * PNG stream, so every source reaches the surface view as an InputStream. The share and save
 * buttons later read the same static stream, decoding it or copying it to a gallery folder on a
 * background task, and then rewind it with reset so it can be read again.
 */
package com.oblefen.fastbrowser.widget.large_image;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.StatFs;
import android.provider.MediaStore;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.umeng.socialize.media.UMImage;
import com.oblefen.fastbrowser.commonlibrary.interfaces.OnSimpleClickListener;
import com.oblefen.fastbrowser.commonlibrary.utils.CommonsUtils;
import com.oblefen.fastbrowser.commonlibrary.utils.SnackbarUtils;
import com.oblefen.fastbrowser.commonlibrary.utils.ToastUtils;
import com.oblefen.fastbrowser.umshare.bean.SharePostData;
import com.oblefen.fastbrowser.widget.CustomAlertDialog;
import com.oblefen.fastbrowser.widget.R;
import com.oblefen.fastbrowser.widget.large_image.io.RandomAccessFileInputStream;
import com.oblefen.fastbrowser.widget.large_image.map.ImageSurfaceView;
import com.oblefen.fastbrowser.widget.view.ShareMenuDialog;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

public class ImageViewerActivity extends Activity {
    private FrameLayout mFlContainer;
    private Bitmap bitmap;
    /**
     * Static hand-off slots filled by the launch overloads before the activity starts; they
     * outlive this activity, and the bitmap is cleared once onCreate has taken it.
     */
    private static Bitmap stBitmap;
    /**
     * Stream handed to the viewer. onCreate replaces it with the PNG bytes of stBitmap, and share
     * and save both read from it, so it must support reset back to its start to be read more than
     * once.
     */
    private static InputStream stInputStream;
    private com.oblefen.fastbrowser.widget.large_image.map.ImageSurfaceView imageSurfaceView;
    private static final String TAG = "ImageViewerActivity";

    /**
     * Intent extra key for a file path. When present it wins over both static slots.
     */
    private static final String BITMAP_FILE_PATH = "bitmapFilePath";
    private static final String KEY_X = "X";
    private static final String KEY_Y = "Y";
    private static final String KEY_FN = "FN";

    /**
     * Set only from the intent. When it is non-null, saving opens a fresh stream on this file
     * instead of using the static stream.
     */
    private String mFilename = null;
    private boolean mSaved = false;
    private Bitmap mBitmapShare = null;

    /**
     * Chooses the fade direction in changeCtrlItemByAnimation: true fades from alpha 0 to 1, false
     * from 1 to 0.
     */
    private boolean mShowItems = true;
    private AlphaAnimation mChangeShowStatusAnimation;
    private TextView mBtnClose, mTvTitle, mBtnSave, mBtnShare;
    private static final int MAX_SHARE_SIZE = 31;
    /**
     * Decoded from the static stream on each share click and recycled in shareBitmap's finally
     * block.
     */
    private Bitmap sourceBitmap;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Log.e(TAG, "PageCapture-- ImageViewerActivity onCreate begin ");
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

        final PackageManager pm = this.getPackageManager();

        setContentView(R.layout.yyw_layout_image);

        imageSurfaceView = findViewById(R.id.worldview);
        mFlContainer = findViewById(R.id.fl_container);

        Intent intent = getIntent();
        // The path branch is taken even if a static bitmap or stream is also set, and in that case
        // the static bitmap is left in its slot.
        if (intent != null && intent.getStringExtra(BITMAP_FILE_PATH) != null) {
            mFilename = intent.getStringExtra(BITMAP_FILE_PATH);
            try {
                if (mFilename != null) {
                    imageSurfaceView.setInputStream(new RandomAccessFileInputStream(mFilename));
                }
            } catch (IOException e) {
                Log.e(TAG, e.getMessage());
            }

        } else if (stBitmap == null) {
            // Reached only when there is no path and no static bitmap. With no stream either,
            // onCreate returns before any button gets a listener.
            if (stInputStream == null) {
                Log.e(TAG, "PageCapture-- ImageViewerActivity onCreate failed [not any data] ");
                return;
            }

            try {
                imageSurfaceView.setInputStream(stInputStream);
            } catch (IOException e) {
                Log.e(TAG, e.getMessage());
            }


        } else {
            // Encodes the bitmap as PNG, for which the quality value 100 is ignored, into memory.
            // The bytes are wrapped in a ByteArrayInputStream, whose reset returns to the start,
            // so share and save can re-read it.
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            stBitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            // Drops the static bitmap reference once encoded. The stream built here stays in the
            // static slot and would be reused by a later launch that supplies no new data.
            stBitmap = null;
            stInputStream = new ByteArrayInputStream(out.toByteArray());
            try {
                imageSurfaceView.setInputStream(stInputStream);
            } catch (IOException e) {
                Log.e(TAG, e.getMessage());
            }
        }
        Log.e(TAG, "PageCapture-- ImageViewerActivity onCreate bitmap.compress  end ");

        mBtnClose = findViewById(R.id.btn_close);
        mTvTitle = findViewById(R.id.tv_title);
        mBtnSave = findViewById(R.id.btn_save);
        mBtnShare = findViewById(R.id.btn_share);

        imageSurfaceView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeChildItemsShowStatus();
            }
        });
        mBtnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        mBtnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Ignores taps that CommonsUtils reports as rapid repeats.
                if (CommonsUtils.isFastDoubleClick()) return;
                // Asks PackageManager about write permission for the package string given here.
                // Without it, a dialog offers a shortcut to the settings page instead of saving.
                int permission_write = pm.checkPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, "com.oblefen.fastbrowser");
                boolean hasPermission = permission_write == PackageManager.PERMISSION_GRANTED;
                if (!hasPermission) {//没有外部存储的权限
                    String name = "114啦需要具备存储空间使用权限，才能下载文件。";
                    showDialog(ImageViewerActivity.this, name);
                } else {
                    saveImageToGallery(ImageViewerActivity.this);
                }
            }
        });
        mBtnShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (CommonsUtils.isFastDoubleClick()) return;
                // Decodes a full bitmap from the static stream and consumes it; shareBitmap
                // rewinds the stream afterwards. If the result is null, nothing is shared.
                if (stInputStream != null) sourceBitmap = BitmapFactory.decodeStream(stInputStream);
                if (sourceBitmap == null) return;
                // Sharing is posted through CommonsUtils, so the share menu opens after this click
                // handler has returned.
                CommonsUtils.post(new Runnable() {
                    @Override
                    public void run() {
                        shareBitmap();
                    }
                });

            }
        });
        Log.e(TAG, "PageCapture-- ImageViewerActivity onCreate end ");

    }

    /**
     * Wraps sourceBitmap as a local share image, tags the post data with a local-image share type
     * and shows the share menu. The finally block recycles the bitmap and rewinds the static
     * stream whether or not showing the menu threw.
     */
    private void shareBitmap() {
        try {
            ShareMenuDialog shareView = new ShareMenuDialog(this);
            SharePostData data = new SharePostData();
            UMImage umImage = new UMImage(ImageViewerActivity.this, sourceBitmap);
            data.setShareImagelocal(umImage);
            data.setSHARE_TYPE("纯图片本地");
            shareView.setSharePostData(data);
            shareView.show();
        } catch (Exception e) {
            Log.e("umeng-share", "stInputStream convernt Bitmap exception:" + e.getMessage());
        } finally {
            if (sourceBitmap != null) {
                sourceBitmap.recycle();
            }
            try {
                // For a ByteArrayInputStream, reset goes back to position 0, its default mark, so
                // the next share or save reads the whole image again.
                stInputStream.reset();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }


    }

    @Override
    protected void onResume() {
        super.onResume();
        if (imageSurfaceView != null) {
            // Moves the viewport back to the top-left corner every time the activity resumes.
            imageSurfaceView.setViewport(new Point(0, 0));
        }

        Log.e(TAG, "PageCapture-- ImageViewerActivity onResume end ");
    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {
        Log.e(TAG, "PageCapture-- ImageViewerActivity onConfigurationChanged begin ");
        try {
            super.onConfigurationChanged(configuration);
            if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                Log.v("Himi", "onConfigurationChanged_ORIENTATION_LANDSCAPE");
            } else if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                Log.v("Himi", "onConfigurationChanged_ORIENTATION_PORTRAIT");
            }
            // Re-fits the viewport after a rotation. Android calls this handler only when the
            // manifest declares that the activity handles configuration changes itself, and any
            // exception here is swallowed.
            imageSurfaceView.resetViewPort();
        } catch (Exception e) {
        }

    }

    @Override
    protected void onDestroy() {
        // Deletes the files in the external screenshot folder when the viewer closes. mkdir is
        // tried first, so deleteAllFiles runs only on a directory that exists.
        File shareDir = new File(Environment.getExternalStorageDirectory(), "screenshot");
        if (shareDir.exists() || shareDir.mkdir()) {
            CommonsUtils.deleteAllFiles(shareDir);
        }
        super.onDestroy();
    }

    /**
     * 改变控件Alpha动画
     */
    private void changeCtrlItemByAnimation(View view, int duration) {
        // A null view or a negative duration makes this a no-op; a duration of 0 still applies the
        // final alpha at once.
        if (view == null || duration < 0) {
            return;
        }
        // Cancels any animation still held in the field before creating a replacement.
        if (mChangeShowStatusAnimation != null) {
            mChangeShowStatusAnimation.cancel();
        }

        if (mShowItems) {
            mChangeShowStatusAnimation = new AlphaAnimation(0.0f, 1.0f);
        } else {
            mChangeShowStatusAnimation = new AlphaAnimation(1.0f, 0.0f);
        }

        mChangeShowStatusAnimation.setDuration(duration);
        // FillAfter keeps the end alpha once the animation finishes, so a faded-out view stays
        // invisible. The logged getAlpha is the view property, which this animation does not
        // change.
        mChangeShowStatusAnimation.setFillAfter(true);
        view.startAnimation(mChangeShowStatusAnimation);

        Log.i("115ViewAlpha", "ViewAlpha" + view.getAlpha());
        mChangeShowStatusAnimation = null;
    }

    private void changeChildItemsShowStatus() {
    }


    /**
     * The negative button only dismisses the dialog. The positive button opens the system
     * app-details settings page for this application's package in a new task.
     */
    private void showDialog(final Activity mActivity, String str) {
        CustomAlertDialog.Builder builder = new CustomAlertDialog.Builder(mActivity);
        builder.setMessage(str);
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.setPositiveButton("权限设置", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                String packageName = mActivity.getApplicationContext().getPackageName();
                Intent localIntent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                // ACTION_APPLICATION_DETAILS_SETTINGS expects a package: URI that names the target
                // application.
                localIntent.setData(Uri.parse("package:" + packageName));
                localIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mActivity.startActivity(localIntent);
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    public static void setScreenPageScreenBmp(Bitmap screenBitmap) {
        stBitmap = screenBitmap;
    }

    public static void setInputStream(InputStream inputStream) {
        stInputStream = inputStream;
    }


    /**
     * The bitmap goes into a static slot rather than an intent extra, since large bitmaps would
     * exceed the binder transaction limit for extras.
     */
    public static void launch(Context context, Bitmap bitmap) {
        if (context == null || bitmap == null) return;
        setScreenPageScreenBmp(bitmap);
        Intent intent = new Intent(context, ImageViewerActivity.class);
        context.startActivity(intent);
    }

    /**
     * Only the path travels in the intent. onCreate opens it with RandomAccessFileInputStream, so
     * large files are read from disk rather than loaded whole.
     */
    public static void launch(Context context, String filePath) {
        if (context == null || filePath == null) return;
        Intent intent = new Intent(context, ImageViewerActivity.class);
        intent.putExtra(BITMAP_FILE_PATH, filePath);
        context.startActivity(intent);
    }

    /**
     * The caller's stream is kept statically and later read by the viewer, share and save, so it
     * should support reset for repeated reads.
     */
    public static void launch(Context context, InputStream inputStream) {
        if (context == null || inputStream == null) return;
        setInputStream(inputStream);
        Intent intent = new Intent(context, ImageViewerActivity.class);
        context.startActivity(intent);
    }


    /**
     * 保存到图片收藏
     */
    private void saveImageToGallery(Context context) {
        (new AsyncTask<Void, Void, File>() {
            @Override
            protected File doInBackground(Void... params) {
                try {
                    // Available bytes are the block size times the free block count, computed in
                    // long to avoid int overflow; for example, 4096 × 250000 gives 1,024,000,000.
                    // Only an exact zero aborts the save.
                    StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
                    long blockSize = stat.getBlockSize();
                    long availableBlocks = stat.getAvailableBlocks();
                    long availableSize = blockSize * availableBlocks;
                    if (availableSize == 0) {
                        // doInBackground runs on a worker thread, so the toast is sent to the main
                        // thread.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ToastUtils.show(ImageViewerActivity.this,"存储空间不足，无法保存", ToastUtils.Style.TOAST_FAILED);
                            }
                        });
                        return null;
                    }
                    // The target folder sits at the root of external storage. If it cannot be
                    // created, nothing is saved and no message is shown.
                    File collectDir = new File(Environment.getExternalStorageDirectory(), "图片收藏");
                    if (!collectDir.exists() && !collectDir.mkdir()) {
                        Log.w(TAG, "Share failed -- Unable to create share image directory.");
                        return null;
                    }
                    // createTempFile adds random digits between the timestamp prefix and the .jpg
                    // suffix, which keeps names unique. The source bytes are copied unchanged,
                    // whatever their format.
                    File filename = File.createTempFile(String.valueOf(System.currentTimeMillis()), ".jpg", collectDir);
                    Log.i("115filename", "filename:" + filename.toString());
                    // Passing false for ownerOnly makes the file readable by everyone, not just
                    // this app.
                    filename.setReadable(true, false);
                    // A stream opened here from the file path is owned by this task and closed
                    // after copying. The static stream is shared with the viewer and the share
                    // button, so it is rewound instead of closed.
                    InputStream source = mFilename != null ? new RandomAccessFileInputStream(mFilename) : stInputStream;
                    boolean flag = CommonsUtils.inputstreamToFile(source, filename);
                    if (source != stInputStream) {
                        source.close();
                    } else {
                        try {
                            stInputStream.reset();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    // On a successful copy the file is also registered with the MediaStore image
                    // collection. A FileNotFoundException there is only printed, and the saved
                    // file is still returned.
                    if (flag) {
                        try {
                            MediaStore.Images.Media.insertImage(context.getContentResolver(), filename.getAbsolutePath(), filename.getName(), null);
                        } catch (FileNotFoundException e) {
                            e.printStackTrace();
                        }
                        return filename;
                    } else {
                        // Any copy failure is reported with the same out-of-space toast as the
                        // zero-space check.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ToastUtils.show(ImageViewerActivity.this,"存储空间不足，无法保存", ToastUtils.Style.TOAST_FAILED);
                            }
                        });
                    }
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                } catch (Exception e) {

                }
                // Every failure path reaches here with null, including exceptions swallowed above.
                return null;
            }

            @Override
            protected void onPostExecute(final File saveFile) {
                // Null means the save failed, so no snackbar is shown.
                if (saveFile == null) return;
                // onPostExecute already runs on the main thread, so runOnUiThread executes this
                // runnable immediately.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        SnackbarUtils.showSnackbar(ImageViewerActivity.this, mFlContainer, new OnSimpleClickListener() {
                            @Override
                            public void onCallBack(Object object) {
                                // The snackbar action opens the saved file in
                                // ShowDownloadPicActivity as a download-type image.
                                Intent intent = new Intent(ImageViewerActivity.this, ShowDownloadPicActivity.class);
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                intent.putExtra(ShowDownloadPicActivity.IMG_PATH, saveFile.getAbsolutePath());
                                intent.putExtra(ShowDownloadPicActivity.IMG_TYPE, ShowDownloadPicActivity.IMG_DOWNLOAD);
                                startActivity(intent);
                            }
                        });
                    }
                });
            }
        }).execute();
    }
}
