/*
 * Response wrapper with code, state, message and a data object that lists tools by id, name, url
 * and logo.
 */
package com.oblefen.fastbrowser.homelibrary.bean.search;

import java.util.List;

public class ToolBean {

    public ToolBeanListObject data;
    public int code;
    public int state;
    public String message;


    /**
     * This is a non-static inner class, so creating one in code needs an enclosing ToolBean
     * instance, as in bean.new ToolBeanListObject().
     */
    public class ToolBeanListObject {
        public List<ToolBeanList> list;
    }

    public class ToolBeanList {
        public int id;
        public String name;
        public String url;
        public String logo;
    }
}
