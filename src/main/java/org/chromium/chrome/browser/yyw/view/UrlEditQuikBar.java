/*
 * Shows a row of shortcut buttons while the soft keyboard is open over a bound URL field; the
 * buttons insert common URL fragments at the cursor or move the cursor one step. onFinishInflate
 * finds the child views; BindUrlEditView must be called afterwards, because it registers a
 * keyboard listener, makes this bar the field's selection watcher and sets the arrows' visibility.
 * When the keyboard shows, the bar becomes visible and passes the keyboard height to an optional
 * bottom-margin callback; when it hides, the bar becomes invisible. UnBindUrlEditView removes the
 * listener, using the same activity and listener instance.
 */
package org.chromium.chrome.browser.yyw.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.chromium.chrome.R;
import org.chromium.chrome.browser.util.YywSoftKeyBoardListener;
import org.chromium.chrome.browser.yyw.base_interface.IButtomMargin;

public class UrlEditQuikBar extends LinearLayout
        implements View.OnClickListener, SelectionChangedWatcherEditText.selectionChangedWatcher {

    private TextView                           tv_www;
    private TextView                           tv_skew;
    private TextView                           tv_com;
    private TextView                           tv_cn;
    private ImageView                          iv_left;
    private ImageView                          iv_right;
    private TextView                           tv_fz;
    private TextView                           tv_zt;
    private Activity                           mActivity;
    private SelectionChangedWatcherEditText    mBindEditText;
    private boolean                            mCursorMoved;
    static final String                        LOG_TAG              = "URL_EDIT_QUIK_BAR";

    private IButtomMargin                      mButtomMargin;

    /**
     * This listener is kept in a field so the exact instance added in init can be passed to
     * removeListener.
     */
    YywSoftKeyBoardListener.OnSoftKeyBoardChangeListener listener_          = new YywSoftKeyBoardListener.OnSoftKeyBoardChangeListener() {

        @Override
        public void keyBoardShow(int height) {
            showQuickBar(height);
        }

        @Override
        public void keyBoardHide(int height) {
            hideQuickBar();
        }
    };

    public UrlEditQuikBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Must run after inflation, because init touches the arrow views that onFinishInflate finds.
     */
    public void BindUrlEditView(Activity activity, SelectionChangedWatcherEditText editText,
            boolean cursorMoved) {
        this.mActivity = activity;
        this.mBindEditText = editText;
        this.mCursorMoved = cursorMoved;
        init();
    }

    public void UnBindUrlEditView() {
        YywSoftKeyBoardListener.getInstance().removeListener(mActivity, listener_);
    }

    public void shouldButtomMargin(IButtomMargin buttomMargin) {
        this.mButtomMargin = buttomMargin;
    }

    private void init() {
        YywSoftKeyBoardListener.getInstance().addListener(mActivity, listener_);
        mBindEditText.setSelectionChangedWatcher(this);
        // cursorMoved decides whether the arrow buttons appear at all; the text shortcuts are
        // always shown.
        if (mCursorMoved) {
            this.iv_left.setVisibility(VISIBLE);
            this.iv_right.setVisibility(VISIBLE);
        } else {
            this.iv_left.setVisibility(GONE);
            this.iv_right.setVisibility(GONE);
        }
    }

    final void showQuickBar(int height) {
        // The bar appears only while the bound field has focus, so a keyboard opened for another
        // field leaves it hidden.
        if (mActivity.getCurrentFocus() == mBindEditText) {
            this.setVisibility(VISIBLE);
            if (mButtomMargin != null) {
                mButtomMargin.setButtomMargin(height);
            }
        }
    }

    public void hideQuickBar() {
        // INVISIBLE keeps the bar's layout space, unlike GONE.
        this.setVisibility(INVISIBLE);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // 初始化控件，设置监听器
        tv_www = (TextView) findViewById(R.id.tv_www);
        tv_skew = (TextView) findViewById(R.id.tv_skew);
        tv_com = (TextView) findViewById(R.id.tv_com);
        tv_cn = (TextView) findViewById(R.id.tv_cn);
        iv_left = (ImageView) findViewById(R.id.iv_left);
        iv_right = (ImageView) findViewById(R.id.iv_right);
        tv_fz = (TextView) findViewById(R.id.tv_fz);
        tv_zt = (TextView) findViewById(R.id.tv_zt);
        // 为控件设置监听事件
        tv_www.setOnClickListener(this);
        tv_skew.setOnClickListener(this);
        tv_com.setOnClickListener(this);
        tv_cn.setOnClickListener(this);
        iv_left.setOnClickListener(this);
        iv_right.setOnClickListener(this);
        tv_fz.setOnClickListener(this);
        tv_zt.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // 根据点击的按钮在光标处插入文本或移动光标
        if (view == tv_www) {
            // Replaces the selection, or inserts at the caret when start equals end, and then
            // collapses the selection to a single caret at its end.
            mBindEditText.getEditableText().replace(mBindEditText.getSelectionStart(), mBindEditText.getSelectionEnd(),
                    "www.");
            mBindEditText.setSelection(mBindEditText.getSelectionEnd());
            return;
        }
        if (view == tv_skew) {
            mBindEditText.getEditableText().replace(mBindEditText.getSelectionStart(), mBindEditText.getSelectionEnd(),
                    "/");
            mBindEditText.setSelection(mBindEditText.getSelectionEnd());
            return;
        }
        if (view == tv_com) {
            String string = ".com";
            // This check avoids a doubled dot; for "abc." with the caret at 4, the character at 3
            // is '.', so only "com" is inserted, giving "abc.com".
            if (mBindEditText.getSelectionStart() > 0 && mBindEditText.getText()
                    .charAt(mBindEditText.getSelectionStart() - 1) == '.') {
                string = "com";
            }
            mBindEditText.getEditableText().replace(mBindEditText.getSelectionStart(), mBindEditText.getSelectionEnd(),
                    string);
            mBindEditText.setSelection(mBindEditText.getSelectionEnd());
            return;
        }
        if (view == tv_cn) {
            String string = ".cn";
            if (mBindEditText.getSelectionStart() > 0 && mBindEditText.getText()
                    .charAt(mBindEditText.getSelectionStart() - 1) == '.') {
                string = "cn";
            }
            mBindEditText.getEditableText().replace(mBindEditText.getSelectionStart(), mBindEditText.getSelectionEnd(),
                    string);
            mBindEditText.setSelection(mBindEditText.getSelectionEnd());
            return;
        }
        if (view == iv_left) {
            // With a range selected, the left arrow collapses it to its start; otherwise the caret
            // moves back one step. At the start, selectionChanged has already disabled the arrow.
            if (mBindEditText.getSelectionEnd() != mBindEditText.getSelectionStart()) {
                mBindEditText.setSelection(mBindEditText.getSelectionStart());
            } else {
                mBindEditText.setSelection(mBindEditText.getSelectionEnd() - 1);
            }
            return;
        }
        if (view == iv_right) {
            // With a range selected, the right arrow collapses it to its end; otherwise the caret
            // moves forward one step.
            if (mBindEditText.getSelectionEnd() != mBindEditText.getSelectionStart()) {
                mBindEditText.setSelection(mBindEditText.getSelectionEnd());
            } else {
                mBindEditText.setSelection(mBindEditText.getSelectionEnd() + 1);
            }
            return;
        }

    }

    /**
     * Called by the bound field on each selection change; each flag sets both the enabled state
     * and the icon of one arrow.
     */
    @Override
    public void selectionChanged(boolean preSelectionEnable, boolean nextSelectionEnable) {
        enableLeftArrow(preSelectionEnable);
        enableRightArrow(nextSelectionEnable);
    }

    private void enableLeftArrow(boolean enable) {
        // This guard skips the update while the arrow views have not been found yet.
        if (iv_left != null) {
            iv_left.setEnabled(enable);
            iv_left.setImageResource(enable ? R.drawable.tool_bar_back : R.drawable.tool_bar_back_disabled);
        }
    }

    private void enableRightArrow(boolean enable) {
        if (iv_right != null) {
            iv_right.setEnabled(enable);
            iv_right.setImageResource(enable ? R.drawable.tool_bar_forward : R.drawable.tool_bar_forward_disabled);
        }
    }

}
