/*
 * Shows a row of URL shortcut buttons and cursor arrows above the soft keyboard and applies them
 * to one bound edit text. onFinishInflate looks up the child views and routes their clicks to
 * onClick. BindUrlEditView must therefore come after inflation, because init touches the arrow
 * views. Binding registers a keyboard-height listener that shows or hides the bar, and it
 * subscribes to the edit text's selection changes, which enable or disable the arrows.
 * UnBindUrlEditView removes the keyboard listener again.
 */
package com.oblefen.fastbrowser.commonlibrary.view.edittext;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.oblefen.fastbrowser.commonlibrary.R;
import com.oblefen.fastbrowser.commonlibrary.base.StatisticsUtils;
import com.oblefen.fastbrowser.commonlibrary.interfaces.YywSoftKeyBoardListener;

public class UrlEditQuikBar extends LinearLayout implements View.OnClickListener, SelectionChangedWatcherEditText.selectionChangedWatcher {
    static final String LOG_TAG = "URL_EDIT_QUIK_BAR";

    public UrlEditQuikBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    /**
     * Set only by BindUrlEditView; the activity's focused view decides whether the bar may show.
     */
    private Activity mActivity;
    private SelectionChangedWatcherEditText mBindEditText;
    /**
     * When false, init hides both arrow buttons entirely instead of only disabling them.
     */
    private boolean mCursorMoved;

    public void BindUrlEditView(Activity activity, SelectionChangedWatcherEditText editText, boolean cursorMoved) {
        mActivity = activity;
        mBindEditText = editText;
        mCursorMoved = cursorMoved;
        init();
    }

    /**
     * Pairs with BindUrlEditView; it drops the keyboard listener but leaves the edit text's
     * selection watcher in place.
     */
    public void UnBindUrlEditView() {
        YywSoftKeyBoardListener.getInstance().removeListener(mActivity, listener_);
    }

    /**
     * Optional; when set, it receives the keyboard height each time the bar is shown.
     */
    private IButtomMargin mButtomMargin;

    public void shouldButtomMargin(IButtomMargin buttomMargin) {
        mButtomMargin = buttomMargin;
    }

    private void init() {
        YywSoftKeyBoardListener.getInstance().addListener(mActivity, listener_);
        mBindEditText.setSelectionChangedWatcher(this);
        if (!mCursorMoved) {
            iv_left.setVisibility(View.GONE);
            iv_right.setVisibility(View.GONE);
        } else {
            iv_left.setVisibility(View.VISIBLE);
            iv_right.setVisibility(View.VISIBLE);
        }
    }

    private TextView tv_www;
    private TextView tv_skew;
    private TextView tv_com;
    private TextView tv_cn;
    private ImageView iv_left;
    private ImageView iv_right;

    private TextView tv_fz;
    private TextView tv_zt;

    /**
     * A height of zero or less means the keyboard closed; any positive height is passed on to
     * showQuickBar.
     */
    YywSoftKeyBoardListener.OnSoftKeyBoardChangeListener listener_ = new YywSoftKeyBoardListener.OnSoftKeyBoardChangeListener() {

        @Override
        public void keyBoardHeightChange(int height) {
            if (height <= 0) {
                hideQuickBar();
            } else {
                showQuickBar(height);
            }
        }

    };

    private void showQuickBar(int height) {
        // Other inputs in the same activity can open the keyboard too; the bar appears only while
        // the bound edit text holds focus.
        if (mActivity.getCurrentFocus() != mBindEditText)
            return;

        setVisibility(View.VISIBLE);
        if (mButtomMargin!=null){
            mButtomMargin.setButtomMargin(height);
        }
    }

    public void hideQuickBar() {
        // INVISIBLE rather than GONE hides the bar but keeps its layout space.
        setVisibility(View.INVISIBLE);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        tv_www = (TextView) findViewById(R.id.tv_www);
        tv_skew = (TextView) findViewById(R.id.tv_skew);
        tv_com = (TextView) findViewById(R.id.tv_com);
        tv_cn = (TextView) findViewById(R.id.tv_cn);
        iv_left = (ImageView) findViewById(R.id.iv_left);
        iv_right = (ImageView) findViewById(R.id.iv_right);
        tv_fz = (TextView) findViewById(R.id.tv_fz);
        tv_zt = (TextView) findViewById(R.id.tv_zt);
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
    public void onClick(View v) {
        if (v == tv_www) {
            StatisticsUtils.toEvent("searchInputCommon1");

            // Replaces the current selection, or inserts at the cursor when the selection is
            // empty, then collapses the selection to its end.
            mBindEditText.getEditableText().replace(mBindEditText.getSelectionStart(), mBindEditText.getSelectionEnd(), "www.");
            mBindEditText.setSelection(mBindEditText.getSelectionEnd());
        } else if (v == tv_skew) {
            StatisticsUtils.toEvent("searchInputCommon2");
            mBindEditText.getEditableText().replace(mBindEditText.getSelectionStart(), mBindEditText.getSelectionEnd(), "/");
            mBindEditText.setSelection(mBindEditText.getSelectionEnd());
        } else if (v == tv_com) {
            StatisticsUtils.toEvent("searchInputCommon3");
            // Skip the leading dot if one is already typed before the cursor
            String rep = mBindEditText.getSelectionStart() > 0 && (mBindEditText.getText().charAt(mBindEditText.getSelectionStart() - 1) == '.') ? "com" : ".com";
            // The selectionStart > 0 guard avoids reading index -1 at the start of the text; e.g.
            // "baidu." with the cursor at 6 gets "com", giving "baidu.com", while "baidu" gets
            // ".com".
            mBindEditText.getEditableText().replace(mBindEditText.getSelectionStart(), mBindEditText.getSelectionEnd(), rep);
            mBindEditText.setSelection(mBindEditText.getSelectionEnd());
        } else if (v == tv_cn) {
            StatisticsUtils.toEvent("searchInputCommon4");
            // Same dot check as for .com: "abc." with the cursor at the end gets "cn", and
            // anything else gets ".cn".
            String rep = mBindEditText.getSelectionStart() > 0 && (mBindEditText.getText().charAt(mBindEditText.getSelectionStart() - 1) == '.') ? "cn" : ".cn";
            mBindEditText.getEditableText().replace(mBindEditText.getSelectionStart(), mBindEditText.getSelectionEnd(), rep);
            mBindEditText.setSelection(mBindEditText.getSelectionEnd());
        } else if (v == iv_left) {
            // With a range selected, the left arrow collapses it to its start; otherwise it steps
            // the cursor one character back. At position 0, selectionChanged has already disabled
            // this arrow.
            if (mBindEditText.getSelectionEnd() != mBindEditText.getSelectionStart()) {
                mBindEditText.setSelection(mBindEditText.getSelectionStart());
            } else {
                mBindEditText.setSelection(mBindEditText.getSelectionEnd() - 1);
            }
        } else if (v == iv_right) {
            // Mirror of the left arrow: collapse to the selection end, or step one character
            // forward; at the end of the text this arrow is disabled.
            if (mBindEditText.getSelectionEnd() != mBindEditText.getSelectionStart()) {
                mBindEditText.setSelection(mBindEditText.getSelectionEnd());
            } else {
                mBindEditText.setSelection(mBindEditText.getSelectionEnd() + 1);
            }
        }

    }

    @Override
    public void selectionChanged(boolean enableleft, boolean enableright) {
        enableLeftArrow(enableleft);
        enableRightArrow(enableright);
    }

    private void enableLeftArrow(boolean enable) {
        // Skips when the arrow view was not found; both the enabled flag and the icon change, so a
        // disabled arrow also ignores clicks.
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
