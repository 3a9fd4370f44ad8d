/*
 * Holds one page of local businesses as a flat list. Each entry carries the strings and counts
 * shown for one business in the list.
 */
package com.oblefen.fastbrowser.homelibrary.bean.local;

import java.util.List;

/**
 * A page of local businesses.
 */
public class CityBusinessListNewBean {
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    /**
     * One business: its image, name, category name, district, distance and the url it opens.
     */
    public static class ListBean {
        private String image;
        private String name;
        /**
         * Used as it stands. Like most fields here it is a string.
         */
        private String sala;
        private String cate_name;
        private String url;
        private String district;
        /**
         * A preformatted string, not a number, so it cannot be used for sorting without parsing.
         */
        private String distance;
        /**
         * A primitive int, so it is 0 when the field is absent.
         */
        private int good_num;

        public String getImage() {
            return image;
        }

        public String getName() {
            return name;
        }

        public String getSala() {
            return sala;
        }

        public String getCate_name() {
            return cate_name;
        }

        public String getUrl() {
            return url;
        }

        public String getDistrict() {
            return district;
        }

        public String getDistance() {
            return distance;
        }

        public int getGood_num() {
            return good_num;
        }
    }
}
