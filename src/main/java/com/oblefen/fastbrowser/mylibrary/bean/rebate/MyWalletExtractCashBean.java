/*
 * Reply to a cash withdrawal, carrying a numeric result code and a message text.
 */
package com.oblefen.fastbrowser.mylibrary.bean.rebate;

public class MyWalletExtractCashBean {

    private int code;
    private String message;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
