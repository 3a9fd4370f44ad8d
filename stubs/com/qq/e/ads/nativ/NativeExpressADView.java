// Stand-in for Tencent GDT ads' com.qq.e.ads.nativ.NativeExpressADView (unserved): an empty view, never handed out by the stand-in NativeExpressAD (which has no ads).
package com.qq.e.ads.nativ;

import android.content.Context;
import android.widget.FrameLayout;

import com.qq.e.comm.pi.AdData;

public class NativeExpressADView extends FrameLayout {
    public NativeExpressADView(Context context) {
        super(context);
    }

    public AdData getBoundData() {
        return null;
    }

    public void render() {
    }

    public void destroy() {
        removeAllViews();
    }
}
