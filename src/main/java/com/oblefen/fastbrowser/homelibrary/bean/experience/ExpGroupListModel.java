/*
 * Holds one page of experience sets. state is the response status, and data.list holds the sets of
 * that page, each with an id, a subject and an image url.
 */
package com.oblefen.fastbrowser.homelibrary.bean.experience;

import java.util.List;

/**
 * A page of experience sets (expGroupList).
 */
public class ExpGroupListModel {
    private int state;
    private DataBean data;

    public int getState() {
        return state;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * The sets on this page, in the order the response gives them.
         */
        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        public static class ListBean {
            /**
             * The id that identifies a set in other requests.
             */
            private int group_id;
            private String subject;
            private String image_url;

            public int getGroup_id() {
                return group_id;
            }

            public String getSubject() {
                return subject;
            }

            public String getImage_url() {
                return image_url;
            }
        }
    }
}
