/*
 * Holds the response that gives a city's weather area id. state is the response status, and data
 * carries the id.
 */
package com.oblefen.fastbrowser.homelibrary.bean;

/**
 * The weather area id of a city (getCityAreaid).
 */
public class CityWeatherCodeModel {
    private int state;
    private DataBean data;

    public int getState() {
        return state;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * Kept as a string, not a number.
         */
        private String city_id;

        public String getCity_id() {
            return city_id;
        }
    }
}
