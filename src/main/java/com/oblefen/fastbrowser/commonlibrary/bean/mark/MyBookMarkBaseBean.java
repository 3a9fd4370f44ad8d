/*
 * Server reply whose data.json_value holds the parsed bookmark tree, with state and code alongside
 * it.
 */
package com.oblefen.fastbrowser.commonlibrary.bean.mark;

/**
 * Server reply carrying the user's bookmark file.
 */
public class MyBookMarkBaseBean {
    private int state;
    private int code;
    private DataBean data;

    public int getState() {
        return state;
    }

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private JsonValueBean json_value;

        public JsonValueBean getJson_value() {
            return json_value;
        }
    }
}
