/*
 * Bottom sheet for choosing a sex. Its layout and window setup match the other bottom dialogs:
 * gravity at the bottom, full width, wrapped height, and a touch outside closes it. Clicking man
 * or woman passes a fixed Chinese string for male or female to the ModifySexCallback and leaves
 * the dialog open. Only the cancel button dismisses it.
 */
package com.oblefen.fastbrowser.widget;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.oblefen.fastbrowser.commonlibrary.utils.YyslBaseDialog;
import com.oblefen.fastbrowser.widget.adapter.ModifySexCallback;

public class ChooseSexDialog extends YyslBaseDialog implements View.OnClickListener {


    private final Context mContext;
    private TextView tvMan;
    private TextView tvWomen;
    private TextView tvCancel;

    private ModifySexCallback callback;

    /**
     * initDialogView looks up tv_man, tv_women and tv_cancel in the dialog_choose_sex layout, so
     * those ids must exist there.
     */
    public ChooseSexDialog(@NonNull Context context) {
        super(context, R.style.style_dialog_bottom);

        this.mContext = context;

        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);//此处可以设置dialog显示的位置
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        setCanceledOnTouchOutside(true);

        initDialogView();
    }

    @Override
    protected View dialogBindView(Context context) {
        return LayoutInflater.from(context).inflate(R.layout.dialog_choose_sex, null);
    }


    //初始化dialog控件
    private void initDialogView() {
        tvMan = (TextView) findView(R.id.tv_man);
        tvWomen = (TextView) findView(R.id.tv_women);
        tvCancel = (TextView) findView(R.id.tv_cancel);

        tvMan.setOnClickListener(this);
        tvWomen.setOnClickListener(this);
        tvCancel.setOnClickListener(this);
    }

    /**
     * While no callback is set, the man and woman buttons have no effect.
     */
    public void setModifySexCallback(ModifySexCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The value passed on is a fixed literal, not the button's label, so changing the button
        // text in the layout does not change what the callback receives.
        if (id == R.id.tv_man) {
            if (null != callback) {
                callback.onSexChangeCallback("男");
            }
        } else if (id == R.id.tv_women) {
            if (null != callback) {
                callback.onSexChangeCallback("女");
            }
        } else if (id == R.id.tv_cancel) {
            dismiss();
        }

    }
}
