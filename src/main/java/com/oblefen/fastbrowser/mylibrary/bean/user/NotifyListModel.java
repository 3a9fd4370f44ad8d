/*
 * Extends YyslBaseModel with a NotifyListData payload holding total, count and a list of ListBean
 * notifications. Each ListBean has ids, flags, int times, subject, body, mark and a nested
 * DataBean of extra strings. All nested classes are static, with public fields and no logic.
 */
package com.oblefen.fastbrowser.mylibrary.bean.user;

import com.oblefen.fastbrowser.commonlibrary.model.YyslBaseModel;

import java.util.List;

public class NotifyListModel extends YyslBaseModel {

    public NotifyListData data;

    public static class NotifyListData {
        public int total;
        public int count;
        public List<ListBean> list;
    }

    public static class ListBean {
        public String body;

        public DataBean data;
        public int is_read;
        public int nid;
        public int from_uid;
        public String subject;
        public int type;
        public int is_del;
        /**
         * send_time and update_time are int fields, unlike the long time fields in HotBean.
         */
        public int send_time;
        public int uid;
        public int update_time;
        public String mark;

        public static class DataBean {

            public String pic;
            public String subject;
            public int group_id;
            public String url;
            public String logo;
            public String des;
        }
    }

}
