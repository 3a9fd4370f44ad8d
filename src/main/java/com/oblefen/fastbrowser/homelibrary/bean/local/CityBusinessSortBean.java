/*
 * Holds a list of local business categories, each a numeric id and a name; the outer object only
 * carries the list under data, and neither level has setters.
 */
package com.oblefen.fastbrowser.homelibrary.bean.local;

import java.io.Serializable;
import java.util.List;

/**
 * Local business categories.
 */
public class CityBusinessSortBean {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    /**
     * Serializable, unlike the outer class, so single category entries can be serialized on their
     * own.
     */
    public static class DataBean implements Serializable {
        private int com_cate_id;
        private String com_name;

        public int getCom_cate_id() {
            return com_cate_id;
        }

        public String getCom_name() {
            return com_name;
        }
    }
}
