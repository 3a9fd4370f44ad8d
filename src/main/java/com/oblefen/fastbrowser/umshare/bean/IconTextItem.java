/*
 * Plain holder for an id, an icon resource id and display text; the two-argument constructor
 * stores the same id in both id fields.
 */
package com.oblefen.fastbrowser.umshare.bean;

public class IconTextItem {
    /**
     * 标识
     */
    public int id;

    /**
     * 图标
     */
    public int iconResId;

    /**
     * 文本
     */
    public String text;

    public IconTextItem () {

    }

    public IconTextItem (int id, String text) {
        this.id = id;
        this.iconResId = id;
        this.text = text;
    }
}
