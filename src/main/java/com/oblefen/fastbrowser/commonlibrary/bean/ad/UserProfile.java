/*
 * Public-field user profile holding gender, keywords, age, topic and extra as strings.
 */
package com.oblefen.fastbrowser.commonlibrary.bean.ad;

public  class UserProfile
{

    //用户性别
    public String gender;

    //关键词
    public String keywords;

    //用户年龄
    public String age;

    public String topic;

    //扩展字段
    public String extra;
}
