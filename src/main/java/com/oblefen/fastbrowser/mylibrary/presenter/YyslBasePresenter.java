/*
 * Adapts the home module's presenter to this module: attachView wraps the given view in the home
 * module's AttachView type, and that wrapper passes onSuccess and onError on to the given view
 * unchanged.
 */
package com.oblefen.fastbrowser.mylibrary.presenter;

import android.content.Context;

import com.oblefen.fastbrowser.mylibrary.view.AttachView;

/**
 * The home module's version-check and history-removal presenter, answering to this module's
 * AttachView.
 */
public class YyslBasePresenter extends com.oblefen.fastbrowser.homelibrary.adapter.YyslBasePresenter {

    public YyslBasePresenter(Context context) {
        super(context);
    }

    public void attachView(final AttachView<String> view) {
        // The anonymous wrapper holds a reference to view, so the view stays reachable for as long
        // as the wrapper is held.
        super.attachView(new com.oblefen.fastbrowser.homelibrary.view.AttachView<String>() {
            @Override
            public void onSuccess(String data) {
                view.onSuccess(data);
            }

            @Override
            public void onError(String msg) {
                view.onError(msg);
            }
        });
    }
}
