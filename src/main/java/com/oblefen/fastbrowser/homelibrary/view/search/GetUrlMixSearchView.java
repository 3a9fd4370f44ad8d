/*
 * Like GetHotWordView, but each callback also passes an isUrl flag.
 */
package com.oblefen.fastbrowser.homelibrary.view.search;

public interface GetUrlMixSearchView<T> {
    void onSuccess(T model, String type, int isUrl);

    void onError(String error, int isUrl);
}
