/*
 * Reply whose single boolean field says whether a wallet exists; it stays false when the field is
 * missing.
 */
package com.oblefen.fastbrowser.mylibrary.bean.user;

public class IsHaveMyWalletBean {

    private boolean bool;

    public boolean isBool() {
        return bool;
    }
}
