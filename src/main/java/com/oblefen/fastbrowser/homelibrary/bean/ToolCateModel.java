/*
 * Carries display data for a tool category card. It holds either a date, image path, category
 * name, weather, temperature and city, or just a name and logo. All fields are public and can
 * change after construction.
 */
package com.oblefen.fastbrowser.homelibrary.bean;

import java.io.Serializable;

public class ToolCateModel implements Serializable {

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

    public ToolCateModel(String todayData, String imgPath, String cateName, String todayWeather,
            String todayTemp, String cityName) {
        this.todayData = todayData;
        this.imgPath = imgPath;
        this.cateName = cateName;
        this.todayWeather = todayWeather;
        this.todayTemp = todayTemp;
        this.cityName = cityName;
    }

    /**
     * Sets only cateName and logo, leaving the date, image path, weather, temperature and city
     * fields null.
     */
    public ToolCateModel(String cateName, String logo) {
        this.cateName = cateName;
        this.logo = logo;
    }
}
