/*
 * Presenter lifecycle hooks, with entry points to attach a view and the starting Intent.
 */
package com.oblefen.fastbrowser.commonlibrary.interfaces;

import android.content.Intent;

public interface Presenter {
    void onCreate();
    void onStart();
    void onStop();
    void pause();
    void attachView(AttachView view);
    void attachIncomingIntent(Intent intent);
}
