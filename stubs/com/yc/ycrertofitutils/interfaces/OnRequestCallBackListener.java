// Stand-in for com.yc.ycrertofitutils.interfaces.OnRequestCallBackListener (ycrertofitutils, unserved).
package com.yc.ycrertofitutils.interfaces;

public interface OnRequestCallBackListener<T> {
    void onSuccess(T entity, String callTag);

    void onFailed(String message, String callTag);
}
