/*
 * Represents one entry in a new-tab list by index, title, URL and a selection flag; only the
 * selection flag can change after construction.
 */
package com.oblefen.fastbrowser.homelibrary.bean;

import java.util.Objects;

public class NewtabItem {

    private int index;
    private String url;
    private String title;
    private boolean isSelected;

    public NewtabItem(int index, String title, String url, boolean is) {
        this.index = index;
        this.url = url;
        this.title = title;
        this.isSelected = is;
    }

    /**
     * Two items match when index, title and url are equal, and Objects.equals lets a null match a
     * null. The selection flag is ignored, and a null argument gives false.
     */
    public boolean equals(NewtabItem theObj) {
        if (theObj == null) {
            return false;
        } else {
            return index == theObj.index && Objects.equals(title, theObj.title) && Objects.equals(url, theObj.url);
        }
    }

    public int getIndex() {
        return index;
    }

    public String getUrl() {
        return url;
    }

    public String getTitle() {
        return title;
    }

    public void setSelected(Boolean selected) {
        isSelected = selected;
    }

    public Boolean getSelected() {
        return isSelected;
    }
}
