/*
 * Holds a single link string, null when the reply has none.
 */
package com.oblefen.fastbrowser.widget.bean.rebate;

/**
 * 返利分享：createQr 返回的分享链接
 */
public class RebateShareBean {
    private String link;

    public String getLink() {
        return link;
    }
}
