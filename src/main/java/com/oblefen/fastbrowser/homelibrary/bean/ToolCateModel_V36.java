/*
 * Carries display data for a tool category card. It is built either from a date, image path,
 * category name, weather, temperature and city, or from just a name and logo. All fields are
 * public and mutable.
 */
package com.oblefen.fastbrowser.homelibrary.bean;

import java.io.Serializable;

public class ToolCateModel_V36 implements Serializable {

    /**
     * 今日时间
     */
    public String todayData;
    public String imgPath;
    public String cateName;
    /**
     * 今日天气
     */
    public String todayWeather;
    
    /**
     * 今日温度
     */
    public String todayTemp;
    /**
     * 今日城市
     */
    public String cityName;

    public String logo;

    public ToolCateModel_V36(String todayData, String imgPath, String cateName, String todayWeather,
            String todayTemp, String cityName) {
        this.todayData = todayData;
        this.imgPath = imgPath;
        this.cateName = cateName;
        this.todayWeather = todayWeather;
        this.todayTemp = todayTemp;
        this.cityName = cityName;
    }

    /**
     * Sets only cateName and logo; the date, image path, weather, temperature and city fields stay
     * null.
     */
    public ToolCateModel_V36(String cateName, String logo) {
        this.cateName = cateName;
        this.logo = logo;
    }
}
