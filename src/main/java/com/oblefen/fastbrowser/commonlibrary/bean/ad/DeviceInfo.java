package com.oblefen.fastbrowser.commonlibrary.bean.ad;

/**
 * Request field holder. Strings stay null and ints 0 until filled.
 */
public class DeviceInfo
{

    //设备品牌
    public String brand;

    //设备型号
    public String model;

    //系统名
    public String os;

    //系统版本号
    public String osVersion;



    //IMEI  设备唯一编码
    public String imei;

    //Android ID
    public String androidId;

    //UA参数
    public String userAgent;

    //设备类型
    public int deviceType;

    //设备屏幕宽
    public int screenWidth;

    //设备屏幕高
    public int screenHeight;

}
