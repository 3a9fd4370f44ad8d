/*
 * Reply to the rebate registration call, holding only the returned merchant number.
 */
package com.oblefen.fastbrowser.mylibrary.bean.rebate;

public class RebatePersonRegInfoAddBean {

    private String merchantNo;

    public String getMerchantNo() {
        return merchantNo;
    }
}
