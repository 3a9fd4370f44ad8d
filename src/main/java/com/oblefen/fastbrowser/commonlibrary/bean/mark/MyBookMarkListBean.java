package com.oblefen.fastbrowser.commonlibrary.bean.mark;

/**
 * One row of the bookmark list: a bookmark node with its selection and parent folder.
 */
public class MyBookMarkListBean extends ChildrenBean {
    private boolean selected;
    private String parentId;
    private String parentFolderName;

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    public String getParentFolderName() {
        return parentFolderName;
    }

    public void setParentFolderName(String parentFolderName) {
        this.parentFolderName = parentFolderName;
    }
}
