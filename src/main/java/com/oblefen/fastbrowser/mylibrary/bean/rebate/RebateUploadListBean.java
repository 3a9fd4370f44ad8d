/*
 * Pairs a quaType string with a quaUrl string. Each has a plain getter and setter, with no checks.
 */
package com.oblefen.fastbrowser.mylibrary.bean.rebate;

public class RebateUploadListBean {
    private String quaType;
    private String quaUrl;

    public String getQuaType() {
        return quaType;
    }

    public void setQuaType(String quaType) {
        this.quaType = quaType;
    }

    public String getQuaUrl() {
        return quaUrl;
    }

    public void setQuaUrl(String quaUrl) {
        this.quaUrl = quaUrl;
    }

}
