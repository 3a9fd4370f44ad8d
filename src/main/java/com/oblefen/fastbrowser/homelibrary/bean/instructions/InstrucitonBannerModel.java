/*
 * Holds the banners of the instructions page. state is the response status, and data lists the
 * banners in display order.
 */
package com.oblefen.fastbrowser.homelibrary.bean.instructions;

import java.util.List;

/**
 * Banners of the instructions page (manualMap).
 */
public class InstrucitonBannerModel {
    private int state;
    private List<DataBean> data;

    public int getState() {
        return state;
    }

    public List<DataBean> getData() {
        return data;
    }

    /**
     * One banner: its picture url, its title and the url it opens.
     */
    public static class DataBean {
        private String pic_url;
        private String title;
        private String url;

        public String getPic_url() {
            return pic_url;
        }

        public String getTitle() {
            return title;
        }

        public String getUrl() {
            return url;
        }
    }
}
