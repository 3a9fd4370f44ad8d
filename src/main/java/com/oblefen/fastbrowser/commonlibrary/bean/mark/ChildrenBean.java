/*
 * One bookmark node that can nest: a folder's children are more ChildrenBean objects, so a tree of
 * any depth maps onto it. It is Serializable, so a node with its subtree can pass through a Bundle
 * or Intent.
 */
package com.oblefen.fastbrowser.commonlibrary.bean.mark;

import java.io.Serializable;
import java.util.List;

/**
 * One node of the bookmark file: a "url" or a "folder" holding children.
 */
public class ChildrenBean implements Serializable {
    /**
     * Kept as the string the file holds; nothing here parses it.
     */
    private String date_added;
    private String name;
    private String type;
    private String url;
    private List<ChildrenBean> children;

    public String getDate_added() {
        return date_added;
    }

    public void setDate_added(String date_added) {
        this.date_added = date_added;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public List<ChildrenBean> getChildren() {
        return children;
    }

    public void setChildren(List<ChildrenBean> children) {
        this.children = children;
    }
}
