package com.oblefen.fastbrowser.commonlibrary.bean.mark;

import java.util.List;

/**
 * The bookmark bar: the top-level bookmarks and folders.
 */
public class BookmarkBarBean {
    private List<ChildrenBean> children;

    public List<ChildrenBean> getChildren() {
        return children;
    }

    public void setChildren(List<ChildrenBean> children) {
        this.children = children;
    }
}
