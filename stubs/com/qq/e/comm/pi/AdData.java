// Stand-in for Tencent GDT ads' com.qq.e.comm.pi.AdData (unserved).
package com.qq.e.comm.pi;

public interface AdData {
    String getTitle();

    String getDesc();

    int getAdPatternType();
}
