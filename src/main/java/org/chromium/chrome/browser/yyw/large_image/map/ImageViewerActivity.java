/*
 * Shows a large image full screen in a scrollable surface view and lets the user save it to a
 * gallery folder or share it. The image comes either from a file path in the launching intent or
 * from the static stream that launch stores before starting the activity. Save and share both
 * rewind that static stream and read it again. Saving runs on a background task that copies the
 * stream into a new JPEG file, registers it with the media store and reports the path on the UI
 * thread. On destroy, the files in a screenshot folder on external storage are deleted.
 */
package org.chromium.chrome.browser.yyw.large_image.map;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.StatFs;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

import org.chromium.base.ContextUtils;
import org.chromium.base.Log;
import org.chromium.base.ThreadUtils;
import org.chromium.chrome.R;
import org.chromium.chrome.browser.SnackbarActivity;
import org.chromium.chrome.browser.account.util.ToastUtils;
import org.chromium.chrome.browser.download.DownloadController;
import org.chromium.chrome.browser.share.ShareHelper;
import org.chromium.chrome.browser.widget.CustomAlertDialog;
import org.chromium.chrome.browser.yyw.large_image.io.RandomAccessFileInputStream;
import org.chromium.chrome.browser.yyw.utils.CommonsUtils;

public class ImageViewerActivity extends SnackbarActivity {
    private String mFilename = null;
    private ImageSurfaceView imageSurfaceView;
    private TextView mBtnClose;
    private TextView mBtnSave;
    private TextView mBtnShare;
    private TextView mTvTitle;
    private boolean mSaved = false;
    private static Bitmap stBitmap = null;
    private Bitmap mBitmapShare = null;
    private boolean mShowItems = true;
    /**
     * Shared by every instance. launch sets it before starting the activity so that onCreate can
     * read it, and save and share call reset on it, so it must support resetting to the start of
     * the image.
     */
    static InputStream  stInputStream = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Log.e("ImageViewerActivity", "PageCapture-- ImageViewerActivity onCreate begin ");
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        final PackageManager packageManager = getPackageManager();
        setContentView(R.layout.yyw_layout_image);
        imageSurfaceView = (ImageSurfaceView) findViewById(R.id.worldview);

        Intent intent = getIntent();

        // A file path extra takes priority over the static stream; the view then reads the file
        // through a random-access stream instead of stInputStream.
        if (intent != null && intent.getStringExtra("bitmapFilePath") != null) {
            mFilename = intent.getStringExtra("bitmapFilePath");
            try {
                if(mFilename != null){
                    RandomAccessFileInputStream randomaccessfileinputstream = new RandomAccessFileInputStream(mFilename);
                    imageSurfaceView.setInputStream(randomaccessfileinputstream);
                }
            } catch (IOException e) {
                // A failed open is only logged, so the activity goes on to wire its buttons around
                // an image view with no input.
                Log.e("ImageViewerActivity", e.getMessage());
            }
        }else if(stBitmap == null) {
        	// With no path and no static stream there is nothing to show; returning here leaves
        	// the close, save and share buttons without listeners.
        	if(stInputStream == null) {
        		Log.e("ImageViewerActivity", "PageCapture-- ImageViewerActivity onCreate failed [not any data] ");
        		return;
        	} else {
        		try {
        			imageSurfaceView.setInputStream(stInputStream);
        		} catch (IOException e) {
        			Log.e("ImageViewerActivity", e.getMessage());
                }
        	}
        }
        Log.e("ImageViewerActivity", "PageCapture-- ImageViewerActivity onCreate bitmap.compress  end ");

        mBtnClose = (TextView) findViewById(R.id.btn_close);
        mTvTitle = (TextView) findViewById(R.id.tv_title);
        mBtnSave = (TextView) findViewById(R.id.btn_save);
        mBtnShare = (TextView) findViewById(R.id.btn_share);

        // Tapping the image flips mShowItems and then calls changeChildItemsShowStatus to apply
        // the new state.
        imageSurfaceView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mShowItems = !mShowItems;
				changeChildItemsShowStatus();
			}
		});
        mBtnClose.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
        mBtnSave.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				//save image
				if(!CommonsUtils.isFastDoubleClick()){
					boolean isCanSave = true;
					// Saving needs only the write-storage permission, checked for a fixed package
					// name rather than getPackageName(). Without it the dialog offers to open the
					// app settings.
					int isWrite = packageManager.checkPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, "com.oblefen.fastbrowser");
					if(isWrite != PackageManager.PERMISSION_GRANTED){
						isCanSave = false;
					}
					if(isCanSave){
						saveImageToGallery(ImageViewerActivity.this);
					}else{
						showDialog(ImageViewerActivity.this, "114啦需要具备存储空间使用权限，才能下载文件。");
					}
				}
			}
		});
        mBtnShare.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				//share image
				if(!CommonsUtils.isFastDoubleClick()){
					boolean isCanShare = true;
					int isWrite = packageManager.checkPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, "com.oblefen.fastbrowser");
					int isRead = packageManager.checkPermission(Manifest.permission.READ_PHONE_STATE, "com.oblefen.fastbrowser");
					int isLaction = packageManager.checkPermission(Manifest.permission.ACCESS_FINE_LOCATION, "com.oblefen.fastbrowser");
					// Sharing needs all three permissions; if any one is missing, the user gets
					// the settings dialog instead.
					if((isWrite != PackageManager.PERMISSION_GRANTED) || (isRead != PackageManager.PERMISSION_GRANTED) || (isLaction!=PackageManager.PERMISSION_GRANTED)){
						isCanShare = false;
					}
					if(isCanShare){
						try {
							// An earlier save or share reads the stream to its end, so it is
							// rewound before the whole image is read into a byte array for
							// ShareHelper.
							stInputStream.reset();
							byte[] in2b = CommonsUtils.input2byte(stInputStream);
							ShareHelper.shareImage(ImageViewerActivity.this, in2b, null);
						} catch (IOException e) {
							Log.e("ImageViewerActivity", e.getMessage());
						}
					}else{
						showDialog(ImageViewerActivity.this, "114啦转发功能需要电话、存储和定位权限，是否去设置？");
					}
				}
			}
		});
        Log.e("ImageViewerActivity", "PageCapture-- ImageViewerActivity onCreate end ");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including the first one after onCreate, so the view is put back at
        // viewport origin (0,0) each time the activity returns to the foreground.
        imageSurfaceView.setViewport(new Point(0,0));
        Log.e("ImageViewerActivity", "PageCapture-- ImageViewerActivity onResume end ");
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig){
    	Log.e("ImageViewerActivity", "PageCapture-- ImageViewerActivity onConfigurationChanged begin ");
    	try {
    		super.onConfigurationChanged(newConfig);
    		// Neither orientation branch takes any action. resetViewPort runs for every
    		// configuration change, and any exception from it or from the superclass is swallowed.
    		if(getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE){
        	}else{
        		if(getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT){
            	}
        	}
    		imageSurfaceView.resetViewPort();
		} catch (Exception e) {
			// Ignored.
		}
    }
    
    @Override
    protected void onDestroy() {
        //delete cach
        File userDir = new File(Environment.getExternalStorageDirectory(),
                "screenshot");
        boolean mIsWriteable = false;
        if (userDir.exists()) {
            mIsWriteable = true;
        } else {
            if (userDir.mkdir()) {
                mIsWriteable = true;
            }

        }
        if(mIsWriteable){
        	CommonsUtils.deleteAllFiles(userDir);
        }
        super.onDestroy();
    }

    final void changeChildItemsShowStatus() {
    }
    
    /**
     * Builds a two-button dialog. The negative button adds no action of its own. The positive
     * button opens the system app-details settings page for this activity's package, identified by
     * a package: URI, where the user can grant the permissions.
     */
    private void showDialog(final Activity context, String msg) {
        CustomAlertDialog.Builder builder = new CustomAlertDialog.Builder(context);
        builder.setMessage(msg).setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            	
            }
        }).setPositiveButton("权限设置", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            	Intent it = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
            			Uri.fromParts("package", context.getPackageName(), null));
            	context.startActivity(it);
            }
        });
        builder.create().show();
    }
    
    /**
     * Copies the static stream into a new JPEG under an external-storage folder on a worker
     * thread, then passes the saved path to DownloadController on the UI thread. A null result
     * means nothing was saved.
     */
    final void saveImageToGallery(final Context context) {
		new AsyncTask<Void /* unused */, Void /* unused */, File>() {
			@Override
			protected File doInBackground(Void... params) {
			    File screenshot = null;
			    try {
			    	StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
                    // The block size is widened to long before multiplying so large volumes do not
                    // overflow int: 4096-byte blocks times 1,000,000 free blocks is 4,096,000,000,
                    // past the int maximum. Only exactly zero free bytes stops the save; any
                    // nonzero amount continues, even one smaller than the image.
                    long availableSize = (long) stat.getBlockSize() * stat.getAvailableBlocks();
                    if (availableSize == 0) {
                    	// doInBackground runs off the UI thread, so toasts are posted back through
                    	// ThreadUtils.
                    	ThreadUtils.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                            	ToastUtils.show(ContextUtils.getApplicationContext(), "存储空间不足，无法保存", ToastUtils.Style.TOAST_FAILED);
                            }
                        });
                    } else {
                        File userDir = new File(Environment.getExternalStorageDirectory(), "图片收藏");
                        File userWritableDir = userDir;
    			        boolean mIsWriteable = false;                        
    			        // The gallery folder is created on the first save. If it neither exists
    			        // nor can be made, the method logs a warning and returns null.
    			        if (userWritableDir.exists()) {
    			            mIsWriteable = true;
    			        } else {
    			            if (userWritableDir.mkdir()) {
    			                mIsWriteable = true;
    			            }
    			        }  
    			        if (!mIsWriteable) {
    			            Log.w("ImageViewerActivity",
    			                    "Share failed -- Unable to create share image directory.");
    			        } else {
    			            // createTempFile adds generated characters after the millisecond
    			            // prefix and before .jpg, so two saves in the same millisecond still
    			            // get distinct file names.
    			            screenshot = File.createTempFile(
    			                    String.valueOf(System.currentTimeMillis()), ".jpg", userWritableDir);
    			            Log.i("115filename", "filename:" + screenshot.toString());
    			            // Required to make the image world readable.
    	                    screenshot.setReadable(true, false);
    	                
    			            // A share or an earlier save may have consumed the stream, so it is
    			            // rewound and the copy starts from byte zero.
    			            stInputStream.reset();
    			            // A false result from the copy is treated like a full disk: the user
    			            // sees the storage toast and screenshot is set to null, so nothing is
    			            // reported afterwards.
    			            boolean bool = CommonsUtils.inputstreamToFile(stInputStream, screenshot);
                            if(bool){
                            	 try {
         				            	// insertImage adds an entry for the file to the media
         				            	// store. A FileNotFoundException here is only printed; the
         				            	// scan broadcast still runs and the file is still returned
         				            	// as saved.
         				            	MediaStore.Images.Media.insertImage(
         				            			context.getContentResolver(), screenshot.getAbsolutePath(), screenshot.getName(), null);
         				        } catch (FileNotFoundException e) {
         				            e.printStackTrace();
         				        }
         				        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + screenshot.getAbsolutePath())));//扫描单个文件
    			            }else{
    			            	ThreadUtils.runOnUiThread(new Runnable() {
		                            @Override
		                            public void run() {
		                            	ToastUtils.show(ContextUtils.getApplicationContext(), "存储空间不足，无法保存", ToastUtils.Style.TOAST_FAILED);
		                            }
		                        });
    			            	screenshot = null;
    			            }
    			        }
                    }
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				    screenshot = null;
				} catch (IOException e) {
					screenshot = null;
				}
				return screenshot;
			}

			@Override
			protected void onPostExecute(File savedScreenshot) {
				// Runs on the UI thread. A null file means the save was skipped or failed, so
				// DownloadController hears only about files that were written.
				if (null != savedScreenshot) {
				    //set saved data
					DownloadController.getInstance().onPageCaptureSaveCompleted(savedScreenshot.getAbsolutePath());
				}
			}
		}.execute();
	}

    /**
     * Must be called before the activity is created. The stream is held statically and this method
     * does not close it.
     */
    public static void setInputStream(InputStream  inputStream){
    	stInputStream = inputStream;
    }
    
    /**
     * Does nothing if either argument is null. Otherwise it stores the stream first so that the
     * new activity's onCreate finds it, then starts the activity with an intent that carries no
     * path extra.
     */
    public static void launch(Context context,InputStream  inputStream) {
        if (context != null && inputStream != null) {
        	setInputStream(inputStream);
            Intent intent = new Intent(context, ImageViewerActivity.class);
            context.startActivity(intent);
        }
    }
}
