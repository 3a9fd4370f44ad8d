/*
 * Callbacks for a typed result with a type string, or an error message.
 */
package com.oblefen.fastbrowser.homelibrary.view.search;

public interface GetHotWordView<T> {
    void onSuccess(T model, String type);

    void onError(String error);
}
