/*
 * Single-method callback that hands back one value of type T.
 */
package com.oblefen.fastbrowser.commonlibrary.interfaces;

public interface OnSimpleClickListener<T> {
    void onCallBack(T t);
}
