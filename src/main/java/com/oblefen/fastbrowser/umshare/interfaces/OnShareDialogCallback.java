/*
 * Listener for the stages of one share to a SHARE_MEDIA target: start, success, failure with its
 * cause, and cancel.
 */
package com.oblefen.fastbrowser.umshare.interfaces;

import com.umeng.socialize.bean.SHARE_MEDIA;

public interface OnShareDialogCallback {
    void onStart(SHARE_MEDIA shareMedia);

    void onResult(SHARE_MEDIA shareMedia);

    void onError(SHARE_MEDIA shareMedia, Throwable throwable);

    void onCancel(SHARE_MEDIA shareMedia);
}
