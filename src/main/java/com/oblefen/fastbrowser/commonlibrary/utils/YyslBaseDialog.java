/*
 * Base dialog that drops the title bar and, during construction, sets its content to the view the
 * subclass returns from dialogBindView. It then offers typed lookups of child views in that
 * content.
 */
package com.oblefen.fastbrowser.commonlibrary.utils;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;

/**
 * Dialog 父类: the content comes from dialogBindView, set while constructing.
 */
public abstract class YyslBaseDialog extends Dialog {
    private View mView;

    public YyslBaseDialog(Context context) {
        super(context);
        // init runs inside the constructor, before the subclass's field initialisers, so
        // dialogBindView must not rely on subclass fields.
        init(context);
    }

    public YyslBaseDialog(Context context, int themeResId) {
        super(context, themeResId);
        init(context);
    }

    private void init(Context context) {
        // requestWindowFeature has to precede setContentView, hence this order.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        mView = dialogBindView(context);
        setContentView(mView);
    }

    protected abstract View dialogBindView(Context context);

    protected <T extends View> T findView(int id) {
        // The cast is unchecked: a wrong T fails with ClassCastException at the caller's
        // assignment.
        return (T) mView.findViewById(id);
    }
}
