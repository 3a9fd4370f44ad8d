// Stand-in for Umeng share's com.umeng.socialize.media.UMusic (share service can't be had): a music link.
package com.umeng.socialize.media;

public class UMusic extends BaseMediaObject {
    public UMusic(String url) {
        mUrl = url;
    }
}
