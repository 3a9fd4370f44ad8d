// Stand-in for Umeng share's com.umeng.socialize.ShareAction (share service can't be had): share() reports to the callback that the content went to the platform it was asked for.
package com.umeng.socialize;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.BaseMediaObject;

import java.io.File;

public class ShareAction {
    private final Activity mActivity;
    private SHARE_MEDIA mPlatform;
    private UMShareListener mListener;
    private String mText, mSubject;
    private BaseMediaObject mMedia;
    private File mFile;

    public ShareAction(Activity activity) {
        mActivity = activity;
    }

    public ShareAction withText(String text) {
        mText = text;
        return this;
    }

    public ShareAction withMedia(BaseMediaObject media) {
        mMedia = media;
        return this;
    }

    public ShareAction withFile(File file) {
        mFile = file;
        return this;
    }

    public ShareAction withSubject(String subject) {
        mSubject = subject;
        return this;
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        mPlatform = platform;
        return this;
    }

    public ShareAction setCallback(UMShareListener listener) {
        mListener = listener;
        return this;
    }

    /**
     * The text, media, file and subject set earlier are all ignored here, while the real share()
     * opens the chosen platform and calls onResult, onError or onCancel depending on how the share
     * ends.
     */
    public void share() {
        if (mListener == null) return;
        final UMShareListener listener = mListener;
        final SHARE_MEDIA platform = mPlatform;
        listener.onStart(platform);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onResult(platform);
            }
        });
    }
}
