/*
 * Shows a home instructions page from its layout alone, with no presenter, view binding or data
 * loading.
 */
package com.oblefen.fastbrowser.homelibrary.fragment;

import android.os.Bundle;
import android.view.View;

import com.oblefen.fastbrowser.commonlibrary.base.BaseFragment;
import com.oblefen.fastbrowser.commonlibrary.presenter.BasePresenter;
import com.oblefen.fastbrowser.homelibrary.R;

public class HomeInstructionsFragment extends BaseFragment {

    /**
     * A public no-argument constructor lets the framework re-create the fragment.
     */
    public HomeInstructionsFragment() {
    }


    /**
     * Attaches an empty bundle so that getArguments returns a bundle rather than null.
     */
    public static HomeInstructionsFragment newInstance() {
        HomeInstructionsFragment fragment = new HomeInstructionsFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getArguments();
    }

    @Override
    protected int initLayoutInflater() {
        return R.layout.fragment_home_instructions;
    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    public void initView(View view) {

    }

    @Override
    public void initData() {

    }
}
