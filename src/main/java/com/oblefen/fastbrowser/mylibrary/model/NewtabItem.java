/*
 * Holds one new-tab entry's position, title, URL and selection flag; equality compares only the
 * first three.
 */
package com.oblefen.fastbrowser.mylibrary.model;

//新标签数据结构
public class NewtabItem {
    private int index;
    private String title;
    private String url;
    private boolean isSelected;

    public NewtabItem(int index, String title, String url,boolean isSelected) {
        this.index = index;
        this.title = title;
        this.url = url;
        this.isSelected =isSelected;
    }
    /**
     * Overloads rather than overrides Object.equals, so it runs only when called with a
     * NewtabItem-typed argument; isSelected is ignored, and a null title or URL matches only
     * another null.
     */
    public boolean equals(NewtabItem newtabItem){
        if(newtabItem==null){
            return  false;
        }
        // The non-short-circuit & evaluates all three comparisons, but none has side effects, so
        // the result is the same as with &&.
        if(this.index==newtabItem.index&(this.title==null?newtabItem.title==null:this.title.equals(newtabItem.title))&(this.url==null?newtabItem.url==null:this.url.equals(newtabItem.url))) {
            return true;
        }else{
            return false;
        }
    }

    public int getIndex() {
        return index;
    }


    public String getUrl() {
        return url;
    }


    public String getTitle() {
        return title;
    }


    public void setSelected(Boolean selected) {
        isSelected = selected;
    }

    public Boolean getSelected() {
        return isSelected;
    }
}
