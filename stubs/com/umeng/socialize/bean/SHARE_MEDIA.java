// Stand-in for Umeng share's com.umeng.socialize.bean.SHARE_MEDIA (share service can't be had): the platforms.
package com.umeng.socialize.bean;

import com.umeng.socialize.shareboard.SnsPlatform;

public enum SHARE_MEDIA {
    WEIXIN, WEIXIN_CIRCLE, QQ, QZONE, SINA, MORE;

    public SnsPlatform toSnsPlatform() {
        return new SnsPlatform(this);
    }
}
