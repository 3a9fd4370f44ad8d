// Stand-in for Tencent GDT ads' com.qq.e.ads.nativ.ADSize (unserved). -1 is full width, -2 automatic height.
package com.qq.e.ads.nativ;

public class ADSize {
    final int width, height;

    public ADSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
