/*
 * Success and error callbacks; both pass currentID, and success also passes a flag.
 */
package com.oblefen.fastbrowser.mylibrary.view;

public interface MyFavsView<T> {

    void onSuccess(T data, int flag, int currentID);

    void onError(String msg, int currentID);

}
