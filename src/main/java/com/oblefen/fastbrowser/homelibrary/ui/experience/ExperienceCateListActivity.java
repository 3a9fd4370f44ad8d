/*
 * Shows one experience category: initData reads the category id and title from the launching
 * intent and puts the title in the header. It then hosts a YyslExperDetailFragment for that id
 * inside frameContent_experience, and the back icon closes the screen. No presenter is created.
 */
package com.oblefen.fastbrowser.homelibrary.ui.experience;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.oblefen.fastbrowser.commonlibrary.base.BaseActivity;
import com.oblefen.fastbrowser.commonlibrary.presenter.BasePresenter;
import com.oblefen.fastbrowser.homelibrary.R;
import com.oblefen.fastbrowser.homelibrary.fragment.dxperiences.YyslExperDetailFragment;

//经验分类展示列表
public class ExperienceCateListActivity extends BaseActivity implements View.OnClickListener {

    private TextView tvTitle;
    private ImageView ivBack;

    private String mTitle;
    private int cateId;

    @Override
    public void initView() {
        ivBack = findViewById(R.id.iv_back);
        tvTitle = findViewById(R.id.tv_title);
    }

    @Override
    protected void initListener() {
        super.initListener();
        ivBack.setOnClickListener(this);
    }

    @Override
    protected int initLayoutInflater() {
        return R.layout.ac_experience_cate_list;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_back) {
            finish();
        }
    }

    @Override
    public void initData() {
        Intent intent = getIntent();
        if (intent != null){
            // Without a cate_id extra the id defaults to 100; with no intent at all it stays 0 and
            // mTitle stays null, leaving the header empty.
            cateId = intent.getIntExtra("cate_id", 100);
            mTitle = intent.getStringExtra("cate_title");
        }

        // tvTitle must already be bound by initView here.
        tvTitle.setText(mTitle);

        // The empty string and -1 are fixed arguments; only cateId changes between launches.
        YyslExperDetailFragment yyslExperDetailFragment = YyslExperDetailFragment.getInstance("", -1, cateId);
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.frameContent_experience, yyslExperDetailFragment)
                .commitAllowingStateLoss();
    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }
}
