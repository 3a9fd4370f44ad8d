/*
 * Connects a web page's file input to the system picker. openFileChooser stores the page's
 * callback and starts the chooser with request code FILE_SELECTED. The hosting Activity must pass
 * the matching result to onResult, which answers the page and clears the callback. Only one
 * request can be pending at a time.
 */
package com.oblefen.fastbrowser.widget.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.webkit.ValueCallback;

import com.tencent.smtt.sdk.WebChromeClient;

/**
 * 网页文件选择：打开选择器（请求码 257），把选择结果交回网页
 */
public class UploadHandler {
    public static final int FILE_SELECTED = 257;

    private final Activity mActivity;
    private ValueCallback<Uri[]> mUploadMessage;
    /**
     * Starts true, so handled() reports nothing pending before the first request.
     */
    private boolean mHandled = true;

    public UploadHandler(Activity activity) {
        mActivity = activity;
    }

    public void openFileChooser(ValueCallback<Uri[]> callback, WebChromeClient.FileChooserParams params) {
        // While a request is pending, further calls return without starting a chooser.
        if (mUploadMessage != null) {
            return;
        }
        mUploadMessage = callback;
        mHandled = false;
        try {
            mActivity.startActivityForResult(params.createIntent(), FILE_SELECTED);
        } catch (ActivityNotFoundException e) {
            // No app can handle the intent, so the page is answered at once as cancelled.
            onResult(Activity.RESULT_CANCELED, null);
        }
    }

    /** False while the page still waits for the chooser's answer. */
    public boolean handled() {
        return mHandled;
    }

    public void onResult(int resultCode, Intent intent) {
        // A result with no pending request, such as a repeated call, is ignored.
        if (mUploadMessage == null) {
            return;
        }
        // parseResult turns the result code and intent into the Uri array the page receives.
        mUploadMessage.onReceiveValue(WebChromeClient.FileChooserParams.parseResult(resultCode, intent));
        mUploadMessage = null;
        mHandled = true;
    }
}
