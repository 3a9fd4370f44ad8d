/*
 * Base class for scan-result handlers. It stores the launching activity and the scanned text, and
 * each subclass decides in handleResult what to do with them.
 */
package com.oblefen.fastbrowser.widget.lib.result;

import android.app.Activity;

/** 扫码结果处理框架. */
public abstract class ResultHandler {

    private static final String TAG = "ResultHandler";

    private final Activity activity;
    private final String result;

    public ResultHandler(Activity activity, String result) {
        this.activity = activity;
        this.result = result;
    }

    final Activity getActivity() {
        return activity;
    }

    final String getText() {
        return result;
    }

    /** 处理扫描结果. */
    public abstract void handleResult();
}
