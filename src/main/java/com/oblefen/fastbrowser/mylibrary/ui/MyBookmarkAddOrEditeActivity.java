/*
 * Screen for adding a bookmark from a web page or editing an existing one, with the mode taken
 * from the "type" extra ("addBookMark" or "editeBookMark"). initData fills the title and URL
 * fields from the page extras in add mode, or from the passed bean in edit mode. Text watchers on
 * both fields keep the save button enabled only while neither field is empty. On save, the title
 * and URL are validated and sent to the presenter. In add mode, a matching existing bookmark first
 * raises a dialog. The presenter's addBookMark or editeBookMark callback sets RESULT_OK and closes
 * the screen.
 */
package com.oblefen.fastbrowser.mylibrary.ui;

import android.app.Activity;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yc.yclibrary.YcStatusBarUtils;
import com.oblefen.fastbrowser.commonlibrary.base.BaseActivity;
import com.oblefen.fastbrowser.commonlibrary.base.Constants;
import com.oblefen.fastbrowser.commonlibrary.base.StatisticsUtils;
import com.oblefen.fastbrowser.commonlibrary.bean.mark.MyBookMarkListBean;
import com.oblefen.fastbrowser.commonlibrary.interfaces.OnSimpleClickListener;
import com.oblefen.fastbrowser.commonlibrary.utils.ToastUtils;
import com.oblefen.fastbrowser.commonlibrary.view.edittext.YywClearEditText;
import com.oblefen.fastbrowser.mylibrary.R;
import com.oblefen.fastbrowser.mylibrary.presenter.MyBookMarkPresenter;
import com.oblefen.fastbrowser.mylibrary.utils.BookmarkDataUtils;
import com.oblefen.fastbrowser.mylibrary.view.IMyBookMarkView;
import com.oblefen.fastbrowser.widget.utils.DialogUtils;

import java.util.List;

public class MyBookmarkAddOrEditeActivity extends BaseActivity<IMyBookMarkView, MyBookMarkPresenter<IMyBookMarkView>> implements IMyBookMarkView, TextWatcher, View.OnClickListener {

    private String mBookmarkTitle;
    private String mBookmarkUrl;

    private TextView mTvAppTitleRight;
    private TextView mTvAppTitle;
    private TextView mFolderTextView;
    private LinearLayout mFolderSelectPanel;
    private LinearLayout mExternPanel;
    private String mTitle;
    private String mUrl;
    private String mWebContents;
    private YywClearEditText mTitleEditText;
    private YywClearEditText mUrlEditText;
    private String mParentId;
    private String mType;
    /**
     * 编辑当前列表数据
     */
    private MyBookMarkListBean mEditeMyBookMarkListBean;

    // 判断当前模式来设置布局是夜间模式还是白天模式
    private boolean mIsNightMode;


    private TextView mTitleView;

    @Override
    protected MyBookMarkPresenter<IMyBookMarkView> createPresenter() {
        return new MyBookMarkPresenter<>();
    }

    @Override
    protected int initLayoutInflater() {
        // The layout choice is fixed at inflation; initView reads the mode again into the same
        // field.
        mIsNightMode = Constants.isNightMode();
        return  mIsNightMode ? R.layout.yyw_bookmark_add_activity_night :  R.layout.yyw_bookmark_add_activity;
    }

    @Override
    public void initView() {
        mIsNightMode = Constants.isNightMode();
        // Makes the status bar translucent with light-mode icons, regardless of night mode.
        YcStatusBarUtils.translucent(this);
        YcStatusBarUtils.setStatusBarLightMode(this);

        mTitleEditText = (YywClearEditText) findViewById(R.id.title_text);
        mUrlEditText = (YywClearEditText) findViewById(R.id.url_text);
        ImageView mIvAppTitleBack = findViewById(R.id.iv_tv_app_title_back);
        mIvAppTitleBack.setOnClickListener(this);
        mTvAppTitle = findViewById(R.id.tv_app_title);
        mTvAppTitleRight = findViewById(R.id.tv_app_title_right);
        mTvAppTitleRight.setOnClickListener(this);
        mFolderTextView = (TextView) findViewById(R.id.folder_text);
        mFolderSelectPanel = (LinearLayout) findViewById(R.id.folder_select_panel);
    }

    @Override
    public void initData() {
        mBookmarkTitle = getIntent().getStringExtra("WebViewTitle");
        mBookmarkUrl = getIntent().getStringExtra("url");
        mParentId = getIntent().getStringExtra("parentId");
        mType = getIntent().getStringExtra("type");
        mEditeMyBookMarkListBean = (MyBookMarkListBean) getIntent().getSerializableExtra("MyBookMarkListBean");
        // 对页面中的网络异常&出错了作处理
        if ("网络异常".equals(mBookmarkTitle) || "出错了!".equals(mBookmarkTitle)) {
            mBookmarkTitle = mBookmarkUrl;
        }
        if ("addBookMark".equals(mType)) {
            mTvAppTitle.setText("添加书签");
        } else if ("editeBookMark".equals(mType)) {
            // In edit mode the bean's name and URL override the intent extras, so the bean must be
            // present whenever the type is "editeBookMark".
            mBookmarkTitle = mEditeMyBookMarkListBean.getName();
            mBookmarkUrl = mEditeMyBookMarkListBean.getUrl();
            mTvAppTitle.setText("编辑书签");
        }
        mTvAppTitleRight.setText("保存");
        mTvAppTitleRight.setVisibility(View.VISIBLE);
        mTitleEditText.setText(mBookmarkTitle);
        mFolderTextView.setText("书签");
        mUrlEditText.setText(mBookmarkUrl);
        // Watchers are added after the fields are filled, so the prefilled text does not run
        // updateSaveButton; the button keeps its layout state until the first edit.
        mTitleEditText.requestFocus();
        mTitleEditText.addTextChangedListener(this);
        mUrlEditText.addTextChangedListener(this);
    }


    @Override
    protected void onResume() {
        super.onResume();
        // 加载我的书签数据
        basePresenter.getMyBookMarkData();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void initialToolbar() {
    }

    private void initialView() {
        initialToolbar();
    }

    private void updateSaveButton() {

        // The untrimmed text is checked here, so a field holding only spaces still enables save;
        // onClick trims and rejects that case.
        boolean isUpdate = !mTitleEditText.getText().toString().isEmpty()
                && !mUrlEditText.getText().toString().isEmpty();

        if (isUpdate) {
            mTvAppTitleRight.setTextColor(getResources().getColor(R.color.menu_text_normal));
        } else {
            mTvAppTitleRight.setTextColor(getResources().getColor(R.color.common_hint_color));
        }
        // The text colour and enabled state always change together, so a grey button is also a
        // disabled one.
        mTvAppTitleRight.setEnabled(isUpdate);
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        updateSaveButton();
    }

    private void setTitle(String title) {
        mTitleView.setText(title);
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
    public void addBookMark(String msg) {
        // The add result carries no extras, unlike the edit result, which sets "editeBookMark" to
        // true.
        setResult(Activity.RESULT_OK);
        ToastUtils.show(this, msg);
        finish();
    }

    @Override
    public void editeBookMark(List list) {
        ToastUtils.show(this, "编辑成功");
        Intent intent = new Intent();
        intent.putExtra("editeBookMark", true);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    @Override
    public void onError(String s) {

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_app_title_right) {
            StatisticsUtils.umengOnEvent(getBaseContext(), "addBookmark_save");
            // The title is trimmed before both checks; for example a 116-character title is
            // rejected with a failure toast, while 115 is accepted.
            mTitle = mTitleEditText.getText().toString().trim();
            if (mTitle.isEmpty()) {
                ToastUtils.show(this, "书签名字不能为空", ToastUtils.Style.TOAST_HINT);
                return;
            }
            if (mTitle.length() > 115) {
                ToastUtils.show(this, "书签名字长度不能超过115个字符", ToastUtils.Style.TOAST_FAILED);
                return;
            }
            // The URL is only checked for being present and non-empty after trimming; its format
            // is not validated.
            mUrl = mUrlEditText.getTrimmedText();
            if (mUrl == null || mUrl.isEmpty()) {
                ToastUtils.show(this, "请输入正确的网址", ToastUtils.Style.TOAST_HINT);
                return;
            }
            if ("addBookMark".equals(mType)) {
                //   添加书签
                // 判断是否存在相同数据，是否需要进行提醒覆盖
                if (BookmarkDataUtils.bookmarkExists(mParentId,mTitle,mUrl)) {
                    DialogUtils.showDialog(this, "取消", "覆盖", "已存在相同书签，是否覆盖?", new OnSimpleClickListener() {
                        @Override
                        public void onCallBack(Object data) {
                            basePresenter.addBookMark(mParentId, mTitle, mUrl);
                        }
                    });
                }else {
                    basePresenter.addBookMark(mParentId, mTitle, mUrl);
                }

            } else if ("editeBookMark".equals(mType)) {
                // 编辑书签

                if (mEditeMyBookMarkListBean != null) {
                    // The passed bean is updated in place with the new title and URL before it
                    // goes to the presenter; success arrives through editeBookMark.
                    mEditeMyBookMarkListBean.setName(mTitle);
                    mEditeMyBookMarkListBean.setUrl(mUrl);
                    basePresenter.editeBookMark(mEditeMyBookMarkListBean);
                }
            }
        } else if (v.getId() == R.id.iv_tv_app_title_back) {
            // Back closes the screen without setting a result, so the caller receives
            // Activity.RESULT_CANCELED.
            finish();
        }
    }
}
