/*
 * Models a response whose data object wraps a list of local business entries, each with read-only
 * getters for its image, name, recommendation text, category, link, district, distance and a
 * count. Nothing in these classes assigns a field, so each getter returns null, or 0 for good_num,
 * unless the fields are filled from outside, for example by reflective JSON mapping.
 */
package com.oblefen.fastbrowser.homelibrary.bean.local;

import java.util.List;

public class CityBusinessListBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        public static class ListBean {

            private String image;
            private String name;
            private String recommend;
            private String sala;
            private String cate_name;
            private String url;
            private String district;
            /**
             * Distance is kept as text, so any unit or formatting arrives with the value and it
             * cannot be compared as a number without parsing.
             */
            private String distance;
            private int good_num;

            public String getName() {
                return name;
            }

            public String getRecommend() {
                return recommend;
            }

            public String getSala() {
                return sala;
            }

            public String getCate_name() {
                return cate_name;
            }

            public String getDistrict() {
                return district;
            }

            public String getImage() {
                return image;
            }


            public String getDistance() {
                return distance;
            }


            public String getUrl() {
                return url;
            }

            public int getGood_num() {
                return good_num;
            }

        }
    }
}
