/*
 * Reply holding a numeric state and, under data, one link string; neither level has setters.
 */
package com.oblefen.fastbrowser.mylibrary.bean.rebate;

public class MyRebateShareBean {

    private int state;
    private DataBean data;

    public int getState() {
        return state;
    }

    public DataBean getData() {
        return data;
    }

    /**
     * Null on the outer bean when the reply has no data object.
     */
    public static class DataBean {
        private String link;

        public String getLink() {
            return link;
        }
    }
}
