// Stand-in for Umeng share's com.umeng.socialize.media.UMWeb (share service can't be had): a web link.
package com.umeng.socialize.media;

public class UMWeb extends BaseMediaObject {
    public UMWeb(String url) {
        mUrl = url;
    }
}
