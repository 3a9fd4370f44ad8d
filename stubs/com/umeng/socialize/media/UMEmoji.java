// Stand-in for Umeng share's com.umeng.socialize.media.UMEmoji (share service can't be had): an emoji image.
package com.umeng.socialize.media;

import android.content.Context;

public class UMEmoji extends BaseMediaObject {
    public UMEmoji(Context context, String url) {
        mUrl = url;
    }
}
