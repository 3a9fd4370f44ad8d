/*
 * List of notices, each with id, title, icon, time, content, link and status. Status is the only
 * field with a setter, so a row can be changed in memory, for example from unread to read, and
 * redrawn without reloading the list.
 */
package com.oblefen.fastbrowser.mylibrary.bean.user;

import java.util.List;

public class MyMessageNotifyListBean {

    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    /**
     * status 2 is unread.
     */
    public static class ListBean {
        /**
         * Numeric id of the notice within the reply.
         */
        private int id;
        private String title;
        private String icon;
        private String create_time;
        private String content;
        private String link;
        private int status;

        public int getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getIcon() {
            return icon;
        }

        public String getCreate_time() {
            return create_time;
        }

        public String getContent() {
            return content;
        }

        public String getLink() {
            return link;
        }

        public int getStatus() {
            return status;
        }

        /**
         * This alone changes only this object; nothing is sent to the server.
         */
        public void setStatus(int status) {
            this.status = status;
        }
    }
}
