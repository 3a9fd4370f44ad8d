/*
 * WebChromeClient for the in-app browser that ties WebView events to the hosting activity. It
 * drives the page progress bar, swaps in a full-screen custom view, asks the user about
 * geolocation, and opens a camera-or-file chooser for upload fields. File choosing spans two
 * calls. onShowFileChooser stores the WebView callback and starts the chooser, and the activity
 * must then forward its activity result to onResult, which answers that callback and clears it.
 */
package com.oblefen.fastbrowser.widget.ui;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Parcelable;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.GeolocationPermissions;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.oblefen.fastbrowser.commonlibrary.base.Constants;
import com.oblefen.fastbrowser.commonlibrary.utils.UIUtils;
import com.oblefen.fastbrowser.widget.R;
import com.oblefen.fastbrowser.widget.utils.UploadHandler;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import pub.devrel.easypermissions.EasyPermissions;

public class MyWebChromeClient extends WebChromeClient {
    private Activity mActivity;
    /**
     * Non-null only while a custom view is shown; onHideCustomView notifies it and clears it.
     */
    WebChromeClient.CustomViewCallback callback;
    View myVideoView;
    View myNormalView;
    private ProgressBar mPageLoadingProgressBar = null;
    public static final int CHOOSE_REQUEST_CODE = 0x101;
    /**
     * Camera output target; it is set each time the chooser opens and is used by onResult when the
     * result carries no data URI.
     */
    private Uri imageUri;
    /**
     * Pending WebView file callback; null means no chooser is awaiting a result.
     */
    private ValueCallback<Uri[]> mUploadMessageForAndroid5;

    public MyWebChromeClient(Activity context, ProgressBar pageLoadingProgressBar) {
        this.mActivity = context;
        mPageLoadingProgressBar = pageLoadingProgressBar;
    }

    public MyWebChromeClient(Activity context, ProgressBar pageLoadingProgressBar, UploadHandler mUploadHandler) {
        this.mActivity = context;
        mPageLoadingProgressBar = pageLoadingProgressBar;
    }

    @Override
    public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
        return super.onJsConfirm(view, url, message, result);
    }

    @Override
    public void onShowCustomView(View view, CustomViewCallback callback) {
        super.onShowCustomView(view, callback);
        // The view with id web_filechooser is taken out of its parent and the custom view is put
        // in its place. Both views are kept so that onHideCustomView can swap them back.
        FrameLayout normalView = (FrameLayout) mActivity.findViewById(R.id.web_filechooser);
        ViewGroup viewGroup = (ViewGroup) normalView.getParent();
        viewGroup.removeView(normalView);
        viewGroup.addView(view);
        myVideoView = view;
        myNormalView = normalView;
        this.callback = callback;
    }

    @Override
    public void onHideCustomView() {
        // The WebView is told the custom view is gone before the layout swap. The callback is then
        // cleared, so a second hide call does not notify again.
        if (callback != null) {
            callback.onCustomViewHidden();
            callback = null;
        }
        if (myVideoView != null) {
            ViewGroup viewGroup = (ViewGroup) myVideoView.getParent();
            viewGroup.removeView(myVideoView);
            viewGroup.addView(myNormalView);
            myVideoView = null;
        }
    }


    @Override
    public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
        return super.onJsAlert(null, url, message, result);
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);
        // Any progress update makes the bar visible again, so a new page load re-shows it after
        // the previous load hid it at 100.
        if (mPageLoadingProgressBar.getVisibility() == View.GONE) {
            mPageLoadingProgressBar.setVisibility(View.VISIBLE);
        }
        if (newProgress == 100) {
            mPageLoadingProgressBar.setVisibility(View.GONE);
        } else {
            mPageLoadingProgressBar.setProgress(newProgress);
        }
    }

    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
        String[] perms = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA};
        // All three permissions are needed. If one is missing, the WebView callback is answered
        // with null right away, which ends this request, so the user has to tap the upload field
        // again after granting.
        if (EasyPermissions.hasPermissions(mActivity, perms)) {
            onenFileChooseImpleForAndroid(filePathCallback);
        } else {
            filePathCallback.onReceiveValue(null);
            // 开始请求权限
            EasyPermissions.requestPermissions(mActivity, UIUtils.getString(R.string.permissions), 666, perms);
        }
        // Returning true tells the WebView that this client handles the chooser, including the
        // case without permissions, where the callback has already been answered.
        return true;
    }

    @Override
    public void onGeolocationPermissionsShowPrompt(final String origin, final GeolocationPermissions.Callback geolocationPermissionsCallback) {
        super.onGeolocationPermissionsShowPrompt(origin, geolocationPermissionsCallback);
        AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
        builder.setTitle("地理位置授权");
        builder.setMessage("允许" + origin + "访问您当前的地理位置信息?");
        builder.setPositiveButton("允许", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // invoke takes origin, allow and retain, so allowing also asks the WebView to
                // remember the decision, while refusing does not retain it.
                geolocationPermissionsCallback.invoke(origin, true, true);
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                geolocationPermissionsCallback.invoke(origin, false, false);
            }
        });
        // Dismissing the dialog without a button also denies, so the WebView always gets an
        // answer.
        builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                geolocationPermissionsCallback.invoke(origin, false, false);
            }
        });
        builder.show();
    }


    private void onenFileChooseImpleForAndroid(ValueCallback<Uri[]> filePathCallback) {
        mUploadMessageForAndroid5 = filePathCallback;
        // Must match the FileProvider authority declared for the app; getUriForFile throws
        // IllegalArgumentException for a path that provider does not cover.
        String authority = "com.oblefen.fastbrowser.fileProvider";
        List<Parcelable> targetIntents = new ArrayList<Parcelable>();
        // Create camera captured image file path and name
        File file = new File(Environment.getExternalStorageDirectory().getPath() + "/114la/download/" + SystemClock.currentThreadTimeMillis() + ".jpg");
        imageUri = Uri.fromFile(file);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            imageUri = FileProvider.getUriForFile(mActivity, authority, file);
        }
        Intent captureIntent = new Intent();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            captureIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION); // 添加这一句表示对目标应用临时授权该Uri所代表的文件
        }
        captureIntent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
        // The camera app writes the photo to imageUri and, with EXTRA_OUTPUT set, may return no
        // data, which is why onResult falls back to imageUri.
        captureIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        targetIntents.add(captureIntent);
        Intent selectIntent = new Intent(Intent.ACTION_GET_CONTENT);
        selectIntent.addCategory(Intent.CATEGORY_OPENABLE);
        selectIntent.setType("*/*");
        Intent chooserIntent = new Intent(Intent.ACTION_CHOOSER);
        chooserIntent.putExtra(Intent.EXTRA_INTENT, selectIntent);
        chooserIntent.putExtra(Intent.EXTRA_TITLE, "File Chooser");
        // The chooser wraps the get-content intent, and EXTRA_INITIAL_INTENTS adds the camera
        // capture as an extra entry, so the user can pick a file of any type or take a photo.
        chooserIntent = Intent.createChooser(chooserIntent, "Image Chooser");
        chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, targetIntents.toArray(new Parcelable[]{}));
        mActivity.startActivityForResult(chooserIntent, Constants.FILECHOOSER_RESULTCODE_FOR_ANDROID_5);
    }

    public void onResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == Constants.FILECHOOSER_RESULTCODE_FOR_ANDROID_5) {
            // With no stored callback there is nothing to answer, so the result is ignored.
            if (mUploadMessageForAndroid5 == null)
                return;
            // A cancelled chooser answers the WebView with null so that the pending request is
            // closed.
            if (resultCode != Activity.RESULT_OK) {
                mUploadMessageForAndroid5.onReceiveValue(null);
                mUploadMessageForAndroid5 = null;
                return;
            }
            Uri uriArr[];
            // A result without data sends imageUri, the camera output path.
            if (data != null && resultCode == Activity.RESULT_OK) {
                uriArr = new Uri[]{data.getData()};
            } else {
                uriArr = new Uri[]{imageUri};
            }
            // A data intent whose URI is null also falls back to the camera file.
            if (uriArr[0] != null) {
                mUploadMessageForAndroid5.onReceiveValue(uriArr);
            } else {
                // 没有选中文件时使用拍照的图片
                mUploadMessageForAndroid5.onReceiveValue(new Uri[]{imageUri});
            }
            // The callback is cleared after each answer so that it is used only once.
            mUploadMessageForAndroid5 = null;
        }
    }

}
