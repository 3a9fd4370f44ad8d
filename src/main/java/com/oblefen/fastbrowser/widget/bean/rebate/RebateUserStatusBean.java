/*
 * A single int status, which is zero both when the reply sends zero and when the field is missing.
 */
package com.oblefen.fastbrowser.widget.bean.rebate;

/**
 * 返利：用户状态，0 表示尚未登记返利信息
 */
public class RebateUserStatusBean {
    private int status;

    public int getStatus() {
        return status;
    }
}
