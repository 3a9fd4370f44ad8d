/*
 * Holds the hot instruction categories. state is the response status, and data lists each
 * category's c_id, name and icon.
 */
package com.oblefen.fastbrowser.homelibrary.bean.instructions;

import java.util.List;

/**
 * Hot instruction categories (hotCategories).
 */
public class InstrucitonHotCateModel {
    private int state;
    private List<DataBean> data;

    public int getState() {
        return state;
    }

    public List<DataBean> getData() {
        return data;
    }

    /**
     * One category. c_id is its id, which selects it in other requests.
     */
    public static class DataBean {
        private int c_id;
        private String name;
        private String icon;

        public int getC_id() {
            return c_id;
        }

        public String getName() {
            return name;
        }

        public String getIcon() {
            return icon;
        }
    }
}
