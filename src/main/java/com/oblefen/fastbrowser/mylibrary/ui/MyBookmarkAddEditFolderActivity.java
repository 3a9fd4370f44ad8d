/*
 * Screen for creating a bookmark folder or renaming an existing one, with the mode taken from the
 * "type" extra ("addFolder" or "editeFolder"). initData reads the passed MyBookMarkListBean and
 * adds a watcher that makes the save button clickable only while the trimmed title is non-empty. A
 * save click sends the request to the presenter. The presenter then calls back into addBookMark or
 * editeBookMark, which set RESULT_OK with a boolean extra naming the mode and close the screen.
 */
package com.oblefen.fastbrowser.mylibrary.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.oblefen.fastbrowser.commonlibrary.base.BaseActivity;
import com.oblefen.fastbrowser.commonlibrary.base.Constants;
import com.oblefen.fastbrowser.commonlibrary.bean.mark.MyBookMarkListBean;
import com.oblefen.fastbrowser.commonlibrary.utils.ToastUtils;
import com.oblefen.fastbrowser.commonlibrary.view.edittext.YywClearEditText;
import com.oblefen.fastbrowser.mylibrary.R;
import com.oblefen.fastbrowser.mylibrary.presenter.MyBookMarkPresenter;
import com.oblefen.fastbrowser.mylibrary.view.IMyBookMarkView;

import java.util.List;

public class MyBookmarkAddEditFolderActivity  extends BaseActivity<IMyBookMarkView, MyBookMarkPresenter<IMyBookMarkView>> implements IMyBookMarkView, View.OnClickListener {
    private TextView mParentTextView;
    private TextView mSaveButton;
    private TextView title;
    private YywClearEditText mFolderTitle;
    private boolean mIsNightMode;
    private String mType;
    /**
     * 编辑当前列表数据
     */
    private MyBookMarkListBean mEditeMyBookMarkListBean;


    @Override
    protected MyBookMarkPresenter<IMyBookMarkView> createPresenter() {
        return new MyBookMarkPresenter<>();
    }

    @Override
    protected int initLayoutInflater() {
        // Night mode is read once, when the layout is chosen, so switching modes only takes effect
        // on a new instance.
        mIsNightMode = Constants.isNightMode();
        return mIsNightMode ? R.layout.bookmark_add_edit_folder_activity_night : R.layout.bookmark_add_edit_folder_activity;
    }

    @Override
    public void initView() {
        title = findViewById(R.id.tv_app_title);
        ImageView backView = findViewById(R.id.iv_tv_app_title_back);
        backView.setOnClickListener(this);
        mSaveButton = findViewById(R.id.tv_app_title_right);
        mSaveButton.setVisibility(View.VISIBLE);
        mSaveButton.setText("保存");
        mParentTextView = findViewById(R.id.parent_folder);
        mFolderTitle = findViewById(R.id.folder_title);
    }

    @Override
    public void initData() {
        // The bean must be supplied in both modes, because its parent folder name is shown
        // unconditionally at the end of initData.
        mEditeMyBookMarkListBean = (MyBookMarkListBean) getIntent().getSerializableExtra("MyBookMarkListBean");
        mType = getIntent().getStringExtra("type");
        mFolderTitle.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String title = s.toString().trim();
                // Trimming means a whitespace-only title such as "   " leaves save unclickable and
                // greyed ("#B2B2B2"); any visible character turns it blue.
                mSaveButton.setClickable(title.length() > 0);
                mSaveButton.setTextColor(Color.parseColor(title.length() > 0 ? "#1b52a5" : "#B2B2B2"));
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        mParentTextView.setOnClickListener(this);
        mSaveButton.setOnClickListener(this);

        if ("addFolder".equals(mType)) {
            title.setText(R.string.add_folder);
        } else if ("editeFolder".equals(mType)) {
            // In edit mode the add hint is hidden, the current name is prefilled with the cursor
            // at its end, and the parent folder cannot be changed.
            findViewById(R.id.add_hint).setVisibility(View.GONE);
            title.setText(R.string.edit_folder);
            mFolderTitle.setText(mEditeMyBookMarkListBean.getName());
            mFolderTitle.setSelection(mFolderTitle.getText().length());
            mParentTextView.setEnabled(false);
        }
        mParentTextView.setText(mEditeMyBookMarkListBean.getParentFolderName());
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading(boolean isUpdate) {

    }

    @Override
    public void myBookMarkData(List list) {

    }

    @Override
    public void addBookMark(String s) {
        // The "addFolder" extra lets the calling screen tell that a folder was created rather than
        // edited.
        Intent intent = new Intent();
        intent.putExtra("addFolder", true);
        setResult(Activity.RESULT_OK, intent);
        ToastUtils.show(this, s);
        finish();
    }

    @Override
    public void editeBookMark(List list) {
        ToastUtils.show(this, "编辑成功");
        Intent intent = new Intent();
        intent.putExtra("editeFolder", true);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }


    @Override
    public void onError(String s) {

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_tv_app_title_back) {
            finish();
        } else if (v != mParentTextView && v == mSaveButton) {
            // This repeats the empty check because the watcher only changes clickability, not
            // whether the listener can run.
            String folderTitle = mFolderTitle.getTrimmedText();
            if (folderTitle.length() == 0) {
                return;
            }
             if ("addFolder".equals(mType)) {
                // This is the same three-argument presenter call the bookmark screen makes with
                // parent id, title and URL, here with empty strings for the first and last.
                basePresenter.addBookMark("", folderTitle, "");

            } else if ("editeFolder".equals(mType)) {
                if (mEditeMyBookMarkListBean != null) {
                    // The passed bean is renamed in place and handed to the presenter; success
                    // arrives through editeBookMark.
                    mEditeMyBookMarkListBean.setName(folderTitle);
                    basePresenter.editeBookMark(mEditeMyBookMarkListBean);
                }
            }
        }
    }
}
