package com.oblefen.fastbrowser.mylibrary.bean.rebate;

/**
 * Wallet account status; the screens only check that it arrived.
 */
public class MyWalletUserStatusBean {
}
