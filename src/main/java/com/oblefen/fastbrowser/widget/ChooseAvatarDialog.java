/*
 * Bottom sheet for choosing how to get a new avatar: take a photo, pick from the album, or cancel.
 * The constructor pins the window to the bottom at full width and wrapped height and lets a touch
 * outside close it. It then wires the three text views to this dialog's onClick. Capture and album
 * only forward to the ModifyAvatarCallback and leave the dialog open; cancel is the only button
 * that dismisses it.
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
import com.oblefen.fastbrowser.widget.adapter.ModifyAvatarCallback;

public class ChooseAvatarDialog extends YyslBaseDialog implements View.OnClickListener {


    private final Context mContext;
    private TextView tvCapture;
    private TextView tvAlbum;
    private TextView tvCancel;

    private ModifyAvatarCallback callback;

    /**
     * Window setup runs before initDialogView, and the views are found through the base class's
     * findView in the layout that dialogBindView inflates.
     */
    public ChooseAvatarDialog(@NonNull Context context) {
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
        return LayoutInflater.from(context).inflate(R.layout.dialog_choose_avatar, null);
    }


    //初始化dialog控件
    private void initDialogView() {
        tvCapture = (TextView) findView(R.id.tv_capture);
        tvAlbum = (TextView) findView(R.id.tv_album);
        tvCancel = (TextView) findView(R.id.tv_cancel);

        tvCapture.setOnClickListener(this);
        tvAlbum.setOnClickListener(this);
        tvCancel.setOnClickListener(this);
    }

    /**
     * May be set at any time before a click; while it is null, the capture and album buttons do
     * nothing.
     */
    public void setModifyAvatarCallback(ModifyAvatarCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Neither callback branch calls dismiss, so the receiver has to close the dialog itself if
        // it should go away.
        if (id == R.id.tv_capture) {
            if (null != callback) {
                callback.onCaptureCallback();
            }
        } else if (id == R.id.tv_album) {
            if (null != callback) {
                callback.onAlbumCallback();
            }
        } else if (id == R.id.tv_cancel) {
            dismiss();
        }

    }
}
