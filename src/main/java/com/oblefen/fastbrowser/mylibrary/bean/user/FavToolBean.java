/*
 * Response shape with state, code, message and a data block holding a count and a list of tools
 * with id, name, url and logo.
 */
package com.oblefen.fastbrowser.mylibrary.bean.user;

import java.util.List;

public class FavToolBean {

    public int state;
    public int code;
    public String message;
    public ToolData data;

    /**
     * ToolData and ToolDataItem are inner, not static, so creating one needs an enclosing
     * FavToolBean.
     */
    public class ToolData {
        public int count;
        public List<ToolDataItem> list;
    }

    public class ToolDataItem {
        public int id;
        public String name;
        public String url;
        public String logo;
    }
}
