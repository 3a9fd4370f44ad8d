/*
 * Two-button callback with separately typed confirm and cancel payloads.
 */
package com.oblefen.fastbrowser.commonlibrary.interfaces;

public interface OnClickListener<L,R> {
    void onConfirm(L l);
    void onCancel(R r);
}
