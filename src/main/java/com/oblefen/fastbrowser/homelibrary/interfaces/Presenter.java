/*
 * Contract for presenters: each is bound to an AttachView and an incoming Intent, and receives
 * create, start, pause and stop calls.
 */
package com.oblefen.fastbrowser.homelibrary.interfaces;

import android.content.Intent;

import com.oblefen.fastbrowser.homelibrary.view.AttachView;

/**
 * 谁实现 谁管理生命周期
 */
public interface Presenter {
    void onCreate();//创建

    void attachView(AttachView attachView);//绑定视图

    void attachIncomingIntent(Intent intent);//绑定意图

    void onStart();

    void pause();

    void onStop();
}
