/*
 * Handles page-level UI for a Tencent X5 WebView. It drives a progress bar from load progress and
 * swaps a full-screen video view in and out of the layout. It opens a file chooser through an
 * UploadHandler once storage and camera permissions are held, and asks the user before a page gets
 * location access. The three custom-view fields carry state from onShowCustomView to
 * onHideCustomView, so the normal view is restored only if show ran first. JavaScript alerts and
 * confirms go to the default handling.
 */
package com.oblefen.fastbrowser.widget.ui;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.tencent.smtt.export.external.interfaces.GeolocationPermissionsCallback;
import com.tencent.smtt.export.external.interfaces.IX5WebChromeClient;
import com.tencent.smtt.export.external.interfaces.JsResult;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;
import com.oblefen.fastbrowser.commonlibrary.utils.UIUtils;
import com.oblefen.fastbrowser.widget.R;
import com.oblefen.fastbrowser.widget.utils.UploadHandler;

import pub.devrel.easypermissions.EasyPermissions;

public class MyX5WebChromeClient extends WebChromeClient {
    private Activity mActivity;
    private ProgressBar mPageLoadingProgressBar = null;
    /**
     * Callback handed over with the current custom view; it is notified on hide and then cleared.
     */
    IX5WebChromeClient.CustomViewCallback callback;
    /**
     * The layout taken out while a video is shown, and put back on hide.
     */
    View myNormalView;
    View myVideoView;
    /**
     * Request code for a chooser result; it evaluates to 257.
     */
    public static final int CHOOSE_REQUEST_CODE = 255 + 2;
    public MyX5WebChromeClient(Activity activity, ProgressBar pageLoadingProgressBar, UploadHandler uploadHandler) {
        this.mActivity = activity;
        this.mPageLoadingProgressBar = pageLoadingProgressBar;
        this.mUploadHandler = uploadHandler;
    }

    @Override
    public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
        return super.onJsConfirm(view, url, message, result);
    }

    @Override
    public void onShowCustomView(View video, IX5WebChromeClient.CustomViewCallback customViewCallback) {
        // The web_filechooser view is removed from its parent and the video is added to that same
        // parent, so the video takes the slot the normal content held.
        FrameLayout normalView = (FrameLayout) mActivity.findViewById(R.id.web_filechooser);
        ViewGroup viewGroup = (ViewGroup) normalView.getParent();
        viewGroup.removeView(normalView);
        viewGroup.addView(video);
        myVideoView = video;
        myNormalView = normalView;
        callback = customViewCallback;
    }

    @Override
    public void onHideCustomView() {
        // Does nothing when no custom view is showing, because both fields are then null.
        if (callback != null) {
            callback.onCustomViewHidden();
            callback = null;
        }
        if (myVideoView != null) {
            ViewGroup viewGroup = (ViewGroup) myVideoView.getParent();
            viewGroup.removeView(myVideoView);
            // Puts the saved normal view back into the parent the video sat in, which is the
            // parent it was removed from in onShowCustomView.
            viewGroup.addView(myNormalView);
            myVideoView = null;
        }
    }

    //处理alert弹出框
    @Override
    public boolean onJsAlert(WebView webView, String url, String message, JsResult jsresult) {
        return super.onJsAlert(null, url, message, jsresult);
    }

    /**
     * 不管页面加载与否，都会回调此方法，来显示加载进度
     *
     * @param webview   this webview
     * @param progress  the progress value between 0 to 100
     */
    @Override
    public void onProgressChanged(WebView webview, int progress) {
        super.onProgressChanged(webview, progress);
        // The bar is revealed on every update and hidden at 100, so a bar hidden by a finished
        // load reappears when the next load reports progress. For example, 30 shows the bar at 30,
        // and 100 hides it.
        if (mPageLoadingProgressBar.getVisibility() == View.GONE) {
            mPageLoadingProgressBar.setVisibility(View.VISIBLE);
        }
        if (progress == 100) {
            mPageLoadingProgressBar.setVisibility(View.GONE);
        } else {
            mPageLoadingProgressBar.setProgress(progress);
        }
    }

    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
        String[] permissions = {Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA};
        // All three permissions must be held; if any one is missing, no chooser opens.
        boolean hasPermission = EasyPermissions.hasPermissions(mActivity, permissions);
        if (hasPermission) {//权限许可通过
            if (mUploadHandler != null) mUploadHandler.openFileChooser(filePathCallback, fileChooserParams);
        } else {//权限未许可
            // Delivering null completes the pending callback so the page is not left waiting. The
            // permission result returns to the activity under request code 666.
            filePathCallback.onReceiveValue(null);//这里需要给一个回调，清空重置value
            EasyPermissions.requestPermissions(mActivity, UIUtils.getString(R.string.permissions), 666, permissions);
        }
        // Returning true tells the WebView that this client handles the request, including the
        // denied case where null was already delivered.
        return true;
    }

    /**
     * May be null; a permitted request then opens no chooser.
     */
    private UploadHandler mUploadHandler;


    @Override
    public void onGeolocationPermissionsShowPrompt(final String origin, final GeolocationPermissionsCallback geolocationPermissionsCallback) {
        // Each answer is passed to the callback with the same origin. Allow grants and retains the
        // permission (third argument true). Cancel, or dismissing the dialog, denies without
        // retaining.
        AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
        builder.setTitle("地理位置授权");
        builder.setMessage("允许" + origin + "访问您当前的地理位置信息?");
        builder.setPositiveButton("允许", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                geolocationPermissionsCallback.invoke(origin, true, true);
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                geolocationPermissionsCallback.invoke(origin, false, false);
            }
        });
        builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                geolocationPermissionsCallback.invoke(origin, false, false);
            }
        });
        builder.show();
    }
}
