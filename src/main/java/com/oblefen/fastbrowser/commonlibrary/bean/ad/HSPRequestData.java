package com.oblefen.fastbrowser.commonlibrary.bean.ad;

/**
 * Top-level request. Nested objects stay null until assigned, and mode is a short, limited to
 * 32767.
 */
public class HSPRequestData
{

    //广告位id
    public String positionId;

    //宣传素材类型
    public short mode;

    //请求id
    public String requestId;

    //一次请求中最多返回广告条数
    public int adCount;

    //频道id
    public String channelId;

    //API版本
    public String apiVersion;

    //用户画像信息
    public  UserProfile userProfile;

    //联网信息
    public Network network;

    //地址信息
    public Location location;

    //设备信息
    public DeviceInfo deviceInfo;

    //app信息
    public App app;



}
