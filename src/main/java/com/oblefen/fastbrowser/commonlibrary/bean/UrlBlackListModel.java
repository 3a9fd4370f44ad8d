package com.oblefen.fastbrowser.commonlibrary.bean;

import java.util.List;

/**
 * URLs the browser must not open.
 */
public class UrlBlackListModel {
    private int state;
    private List<String> data;

    public int getState() {
        return state;
    }

    public List<String> getData() {
        return data;
    }
}
