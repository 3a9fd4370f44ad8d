/*
 * Holds one string, merQualUrl, with a plain getter and setter and no validation.
 */
package com.oblefen.fastbrowser.mylibrary.bean.rebate;

public class RebateUploadBean {

    private String merQualUrl;

    public String getMerQualUrl() {
        return merQualUrl;
    }

    public void setMerQualUrl(String merQualUrl) {
        this.merQualUrl = merQualUrl;
    }
}
