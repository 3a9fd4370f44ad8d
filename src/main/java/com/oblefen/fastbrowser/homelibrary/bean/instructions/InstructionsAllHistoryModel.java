/*
 * Holds the instructions the user browsed, grouped by day. data.list is a list of day groups, each
 * with a date, a description and its items, and each item carries a subject, t_id, url and
 * pictures. Setters on the day groups, the items and the pictures let the same shape be built in
 * code from local history, as well as parsed from the response.
 */
package com.oblefen.fastbrowser.homelibrary.bean.instructions;

import java.util.List;

/**
 * Instructions the user browsed, grouped by day (specIndexBrowserList, or built from the local
 * history by HistoryMgr).
 */
public class InstructionsAllHistoryModel {
    private int state;
    private DataBean data;

    public int getState() {
        return state;
    }

    public DataBean getData() {
        return data;
    }

    /**
     * The list of day groups, in the order the response or the builder gives them.
     */
    public static class DataBean {
        private List<ListBeanX> list;

        public List<ListBeanX> getList() {
            return list;
        }

        public static class ListBeanX {
            /**
             * Both date and des are plain strings, with no date parsing done here.
             */
            private String date;
            private String des;
            private List<ListBean> list;

            public String getDate() {
                return date;
            }

            public void setDate(String date) {
                this.date = date;
            }

            public String getDes() {
                return des;
            }

            public List<ListBean> getList() {
                return list;
            }

            public void setList(List<ListBean> list) {
                this.list = list;
            }

            /**
             * One browsed instruction, identified by t_id, opening url and showing subject and its
             * pictures.
             */
            public static class ListBean {
                private String subject;
                /**
                 * The item id, a primitive int, so it is 0 when absent.
                 */
                private int t_id;
                private String url;
                private List<PicsBean> pics;

                public String getSubject() {
                    return subject;
                }

                public void setSubject(String subject) {
                    this.subject = subject;
                }

                public int getT_id() {
                    return t_id;
                }

                public void setT_id(int t_id) {
                    this.t_id = t_id;
                }

                public String getUrl() {
                    return url;
                }

                public void setUrl(String url) {
                    this.url = url;
                }

                public List<PicsBean> getPics() {
                    return pics;
                }

                public void setPics(List<PicsBean> pics) {
                    this.pics = pics;
                }

                /**
                 * One picture of an item. type can be set here but is never read back through this
                 * class.
                 */
                public static class PicsBean {
                    private String src;
                    private int type;

                    public String getSrc() {
                        return src;
                    }

                    public void setSrc(String src) {
                        this.src = src;
                    }

                    public void setType(int type) {
                        this.type = type;
                    }
                }
            }
        }
    }
}
