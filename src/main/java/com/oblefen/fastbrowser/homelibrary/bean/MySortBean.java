package com.oblefen.fastbrowser.homelibrary.bean;

/**
 * A category tab title and whether it is selected.
 */
public class MySortBean {
    public String title;
    public boolean isSelected;

    public MySortBean(String title, boolean isSelected) {
        this.title = title;
        this.isSelected = isSelected;
    }

    public String getTitle() {
        return title;
    }
}
