/*
 * Public-field record of an app's package name, name, version, category and dlinkSupport.
 */
package com.oblefen.fastbrowser.commonlibrary.bean.ad;

public class App
{
    //应用包名
    public String packName;

    //APP名称
    public String name;

    //APP版本号
    public String version;

    //应用分类
    public int category;

    public int dlinkSupport;

}
