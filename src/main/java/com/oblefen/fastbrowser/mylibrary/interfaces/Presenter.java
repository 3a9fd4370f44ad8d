/*
 * Lifecycle contract for a screen's logic: the host forwards its lifecycle steps and hands over
 * its view and starting intent.
 */
package com.oblefen.fastbrowser.mylibrary.interfaces;

import android.content.Intent;

import com.oblefen.fastbrowser.mylibrary.view.AttachView;

//Presenter:业务逻辑处理Activity中的所有功能
public interface Presenter {
    void onCreate();

    void onStart();

    void pause();

    void onStop();

    void attachView(AttachView view);

    void attachIncomingIntent(Intent intent);
}
