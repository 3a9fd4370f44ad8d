/*
 * Points history grouped by day: the outer list holds one group per date string, and each group
 * lists its records with reason, creation time, status and num.
 */
package com.oblefen.fastbrowser.mylibrary.bean.user;

import java.util.List;

public class MyIntegralRecordBean {

    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean {
        /**
         * Kept as text; nothing here parses or sorts the dates, so groups stay in reply order.
         */
        private String date;
        private List<DataBean> data;

        public String getDate() {
            return date;
        }

        public List<DataBean> getData() {
            return data;
        }

        /**
         * Nested inside ListBean, so it is referred to as MyIntegralRecordBean.ListBean.DataBean
         * and is distinct from other DataBean classes.
         */
        public static class DataBean {
            private String reason;
            private String create_time;
            private int status;
            private int num;

            public String getReason() {
                return reason;
            }

            public String getCreate_time() {
                return create_time;
            }

            public int getStatus() {
                return status;
            }

            public int getNum() {
                return num;
            }
        }
    }
}
