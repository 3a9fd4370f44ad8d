/*
 * Gives each presenter a weak hold on its view, set by onAttachView and dropped by onDetachView,
 * so a presenter that outlives its screen does not keep it in memory. Callers check
 * isViewAttached, or a null from getView, before using the view.
 */
package com.oblefen.fastbrowser.commonlibrary.presenter;

import java.lang.ref.WeakReference;

/**
 * Presenter 父类: holds its view weakly between onAttachView and onDetachView.
 */
public class BasePresenter<V> {

    protected WeakReference<V> mTWeakReference;

    public void onAttachView(V view) {
        mTWeakReference = new WeakReference<>(view);
    }

    public void onDetachView() {
        // Calling it again, or before any attach, does nothing.
        if (mTWeakReference != null) {
            mTWeakReference.clear();
            mTWeakReference = null;
        }
    }

    public boolean isViewAttached() {
        return mTWeakReference != null && mTWeakReference.get() != null;
    }

    public V getView() {
        return mTWeakReference == null ? null : mTWeakReference.get();
    }
}
