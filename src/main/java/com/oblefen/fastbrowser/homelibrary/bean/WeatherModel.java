/*
 * Holds a weather response with a code, state and message, plus a WeatherInfo record of city,
 * date, temperature, condition and air quality readings, all kept as strings.
 */
package com.oblefen.fastbrowser.homelibrary.bean;

import java.io.Serializable;

public class WeatherModel implements Serializable {

    public int code;
    public int state;
    public String message;

    public WeatherInfo data;

    public static class WeatherInfo implements Serializable {
        public String areaid;
        public String city;
        public String date;
        public String temp;
        public String weather;
        public String img;
        public String air_quality;
        public String air_quality_level;
        public String air_aqi;
        public String air_pm25;

        /**
         * Nothing here fills IconPath or IconUrl, so both stay null until assigned.
         */
        public String IconPath;

        public String IconUrl;

    }
}
