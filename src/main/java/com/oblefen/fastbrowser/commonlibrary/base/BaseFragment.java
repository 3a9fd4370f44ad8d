/*
 * Inflates the layout id a subclass gives, pairs the fragment with a fresh presenter from
 * createPresenter, then runs initView and initData in that order. The presenter is let go in
 * onDestroy.
 */
package com.oblefen.fastbrowser.commonlibrary.base;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.oblefen.fastbrowser.commonlibrary.presenter.BasePresenter;

/**
 * fragment 父类, the fragment counterpart of BaseActivity.
 */
public abstract class BaseFragment<V, P extends BasePresenter<V>> extends Fragment {

    protected String TAG = getClass().getSimpleName();

    protected P basePresenter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(initLayoutInflater(), container, false);
        // onCreateView can run again on the same fragment when its view is rebuilt, so an earlier
        // presenter is detached before a new one is made.
        if (basePresenter != null) {
            basePresenter.onDetachView();
        }
        basePresenter = createPresenter();
        if (basePresenter != null) {
            // The cast is unchecked, so the subclass has to implement V itself.
            basePresenter.onAttachView((V) this);
        }
        initView(view);
        initData();
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (basePresenter != null) {
            basePresenter.onDetachView();
        }
    }

    protected abstract P createPresenter();

    protected abstract int initLayoutInflater();

    public abstract void initView(View view);

    public abstract void initData();
}
