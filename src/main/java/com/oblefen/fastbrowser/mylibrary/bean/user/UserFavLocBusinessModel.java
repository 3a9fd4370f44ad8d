/*
 * Favourite local businesses reply: state, code and message at the top, then data holding a list
 * of entries. Each entry has a business id, a category id, name, image, district, url and an int
 * good_num, all read-only after parsing.
 */
package com.oblefen.fastbrowser.mylibrary.bean.user;

import java.util.List;

public class UserFavLocBusinessModel {

    private int state;
    private int code;
    private String message;
    /**
     * Null when absent, and getList can also return null, so both levels need a check before
     * iterating.
     */
    private DataBean data;

    public int getState() {
        return state;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public DataBean getData() {
        return data;
    }

    /**
     * Nested as UserFavLocBusinessModel.DataBean, so it does not clash with same-named classes in
     * other beans.
     */
    public static class DataBean {
        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        public static class ListBean {
            private int com_id;
            private int com_cate_id;
            private String name;
            private String image;
            private String district;
            private String url;
            private int good_num;

            public int getCom_id() {
                return com_id;
            }

            public int getCom_cate_id() {
                return com_cate_id;
            }

            public String getName() {
                return name;
            }

            public String getImage() {
                return image;
            }

            public String getDistrict() {
                return district;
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
