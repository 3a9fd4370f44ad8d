/*
 * Bottom sheet asking whether to delete a favourite. The constructor takes the row view plus four
 * ints (type, id_2, cat_id, position) and passes them back unchanged, in that order, to the
 * DelFavCallback when delete is clicked. Delete notifies the callback and then dismisses; cancel
 * only dismisses. Every dismissal goes through the overridden dismiss, which paints the given row
 * view opaque white, so the view must not be null.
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
import com.oblefen.fastbrowser.widget.adapter.DelFavCallback;

public class DelFavDialog extends YyslBaseDialog implements View.OnClickListener {


    private final Context mContext;
    private View mView;
    private TextView tvDelete;
    private TextView tvCancel;

    private DelFavCallback callback;

    /**
     * Stored only to be handed back in onDelFavCallback; the dialog does not use these values
     * itself.
     */
    private int type;//角标
    private int id_2;//主键
    private int position;
    private int cat_id;

    public DelFavDialog(@NonNull Context context, View view, int type, int id_2, int cat_id, int position) {
        super(context, R.style.style_dialog_bottom);

        this.mContext = context;
        this.type = type;
        this.id_2 = id_2;
        this.cat_id = cat_id;
        this.position = position;
        this.mView = view;

        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);//此处可以设置dialog显示的位置
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        setCanceledOnTouchOutside(true);

        initDialogView();
    }

    @Override
    protected View dialogBindView(Context context) {
        return LayoutInflater.from(context).inflate(R.layout.dialog_del_fav, null);
    }


    //初始化dialog控件
    private void initDialogView() {
        tvDelete = (TextView) findView(R.id.tv_del);
        tvCancel = (TextView) findView(R.id.tv_cancel);

        tvDelete.setOnClickListener(this);
        tvCancel.setOnClickListener(this);
    }

    public void setDeLFavCallback(DelFavCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_del) {
            if (null != callback) {
                // The callback runs before dismiss, so the row is still showing its current
                // background while the callback handles the delete.
                callback.onDelFavCallback(type, id_2, cat_id, position);
            }
            dismiss();
        } else if (id == R.id.tv_cancel) {
            dismiss();
        }
    }

    @Override
    public void dismiss() {
        // 0xffffffff is opaque white (alpha 0xff), written straight onto the caller's view.
        mView.setBackgroundColor(0xffffffff);
        super.dismiss();
    }
}
