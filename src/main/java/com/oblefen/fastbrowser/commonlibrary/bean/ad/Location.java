/*
 * Public-field location record; the coordinates are boxed Doubles, so they may be null.
 */
package com.oblefen.fastbrowser.commonlibrary.bean.ad;

public class Location
{
    //地址坐标
    public Double logLongitude;
    public Double logLatitude;

    //所在省
    public String province;

    //所在城市
    public String city;

    //详细地址
    public String address;


}
