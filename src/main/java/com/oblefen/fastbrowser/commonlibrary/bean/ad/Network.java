/*
 * Public-field network record: connection and operator type codes, IP and cellular id.
 */
package com.oblefen.fastbrowser.commonlibrary.bean.ad;

public class Network
{
    //连接类型
    public int connectionType;

    //运营商类型
    public int operatorType;

    //设备IP
    public String ip;

    //基站ID
    public String cellularId;

}
