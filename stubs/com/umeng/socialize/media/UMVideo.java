// Stand-in for Umeng share's com.umeng.socialize.media.UMVideo (share service can't be had): a video link.
package com.umeng.socialize.media;

public class UMVideo extends BaseMediaObject {
    public UMVideo(String url) {
        mUrl = url;
    }
}
