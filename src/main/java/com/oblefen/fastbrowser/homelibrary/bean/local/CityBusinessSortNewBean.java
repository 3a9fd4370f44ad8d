/*
 * One local business category as returned by getComCate, with a selected flag whose setter is the
 * only way to change a field after parsing.
 */
package com.oblefen.fastbrowser.homelibrary.bean.local;

/**
 * One local business category; selected marks the one shown.
 */
public class CityBusinessSortNewBean {
    private int com_cate_id;
    private String com_name;
    /**
     * Starts false unless the parsed reply sets it.
     */
    private boolean selected;

    public int getCom_cate_id() {
        return com_cate_id;
    }

    public String getCom_name() {
        return com_name;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
