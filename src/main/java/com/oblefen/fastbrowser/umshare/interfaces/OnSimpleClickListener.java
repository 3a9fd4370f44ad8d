/*
 * Single-method callback that hands one value of type T to the listener.
 */
package com.oblefen.fastbrowser.umshare.interfaces;

public interface OnSimpleClickListener<T> {
    void onCallBack(T t);
}
