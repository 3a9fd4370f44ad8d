package com.oblefen.fastbrowser.homelibrary.bean;

import java.util.List;

/**
 * The region list (listSystemRegion); callers only pass it on.
 */
public class CityModel {
    private int state;
    private List<Object> data;

    public int getState() {
        return state;
    }

    public List<Object> getData() {
        return data;
    }
}
