/*
 * Shows short, centered toasts built from custom layouts instead of the platform default view.
 * Most overloads lead into the four-argument show, which inflates a layout and sets the message
 * text. It also sets the icon when getResIdByType maps the Style to a drawable. The two-message
 * overload inflates a separate two-row layout and reveals only the rows whose text is non-empty.
 * Each call builds a new Toast, so calls share no state.
 */
package com.oblefen.fastbrowser.commonlibrary.utils;

import android.content.Context;
import android.support.annotation.StringRes;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.oblefen.fastbrowser.commonlibrary.R;

public class ToastUtils {

    /**
     * Picks the icon drawn beside the message; TOAST_NONE is the only value with no drawable in
     * getResIdByType, so the layout's own image stays.
     */
    public enum Style {
        TOAST_NONE,
        TOAST_SUCCESS,
        TOAST_FAILED,
        TOAST_HINT,
        TOAST_SAVE_NOTE_SUCCESS,  //笔记保存成功
        TOAST_SAVE_NOTE_EMPTY,  //笔记内容为空
        TOAST_DEL_NOTE_SUCESS,  //笔记删除成功
        TOAST_SAVE_NOTE_FAIL,
        TOAST_GET_EXPERIENCE,   //获取经验
        TOAST_GET_INTEGRAL,		//获取积分
    }

    /**
     * The resource is formatted with args before showing, so a string with a single integer
     * placeholder and args {3} shows "3". Context must be non-null here because getString runs
     * before the delegate's null check.
     */
    public static void show(Context context, @StringRes int resId, Object... args) {
        String content = context.getString(resId, args);
        show(context, content);
    }

    /**
     * Uses the default single-message layout and TOAST_NONE, so no icon is set.
     */
    public static void show(Context pContext, String pMsg) {
        show(pContext, pMsg, R.layout.layout_toast, ToastUtils.Style.TOAST_NONE);
    }

    public static void show(Context pContext, String pMsg, ToastUtils.Style style) {
        show(pContext, pMsg, R.layout.layout_toast, style);
    }

    /**
     * 同时显示成功和提示两行消息，内容为空的一行不显示
     */
    public static void show(Context pContext, String succMsg, String hintMsg) {
        if (pContext == null) {
            return;
        }
        // Inflated with no parent because the Toast, not an existing view tree, hosts this root.
        View toastRoot = LayoutInflater.from(pContext).inflate(R.layout.layout_toast1, null);
        LinearLayout llToastSucc = (LinearLayout) toastRoot.findViewById(R.id.ll_toast);
        LinearLayout llToastHit = (LinearLayout) toastRoot.findViewById(R.id.ll_toast1);
        TextView tvSucc = (TextView) toastRoot.findViewById(R.id.toast_text);
        TextView tvHint = (TextView) toastRoot.findViewById(R.id.toast_text1);
        Toast toast = new Toast(pContext);

        // This code only ever makes rows visible; if both messages are null or empty, the toast
        // still shows, and neither row has been made visible.
        if (!TextUtils.isEmpty(succMsg)) {
            llToastSucc.setVisibility(View.VISIBLE);
            tvSucc.setText(succMsg);
        }

        if (!TextUtils.isEmpty(hintMsg)) {
            llToastHit.setVisibility(View.VISIBLE);
            tvHint.setText(hintMsg);
        }

        toast.setView(toastRoot);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    public static void show(Context pContext, String pMsg, int viewResId, ToastUtils.Style style) {
        if (pContext == null) {
            return;
        }
        // Null or empty messages are dropped, so no blank toast is shown.
        if (TextUtils.isEmpty(pMsg)) {
            return;
        }
        View toastRoot = LayoutInflater.from(pContext).inflate(viewResId, null);
        // Any layout passed as viewResId must contain toast_icon and toast_text; otherwise these
        // lookups return null and the setters below throw.
        ImageView ivIcon = (ImageView) toastRoot.findViewById(R.id.toast_icon);
        TextView tvMsg = (TextView) toastRoot.findViewById(R.id.toast_text);

        int resId = getResIdByType(style);
        // -1 means the style has no drawable, and the image then keeps whatever the layout
        // declares.
        if (resId != -1) {
            ivIcon.setImageResource(resId);
        }
        tvMsg.setText(pMsg);
        Toast toast = new Toast(pContext);
        toast.setView(toastRoot);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    /**
     * TOAST_SAVE_NOTE_FAIL reuses the generic failure drawable; TOAST_NONE and a null style fall
     * through to -1.
     */
    private static int getResIdByType(ToastUtils.Style style) {
        if (style == ToastUtils.Style.TOAST_SUCCESS) {
            return R.drawable.toast_success;
        } else if (style == ToastUtils.Style.TOAST_FAILED) {
            return R.drawable.toast_failed;
        } else if (style == ToastUtils.Style.TOAST_HINT) {
            return R.drawable.toast_hint;
        } else if (style == ToastUtils.Style.TOAST_DEL_NOTE_SUCESS) {
            return R.drawable.note_del_sucess;
        } else if (style == ToastUtils.Style.TOAST_SAVE_NOTE_EMPTY) {
            return R.drawable.note_save_empty;
        } else if (style == ToastUtils.Style.TOAST_SAVE_NOTE_SUCCESS) {
            return R.drawable.note_save_success;
        } else if (style == ToastUtils.Style.TOAST_SAVE_NOTE_FAIL) {
            return R.drawable.toast_failed;
        } else if (style == ToastUtils.Style.TOAST_GET_EXPERIENCE) {//获取经验
            return R.drawable.toast_get_experience;
        } else if (style == ToastUtils.Style.TOAST_GET_INTEGRAL) {//获取积分
            return R.drawable.toast_get_integral;
        }
        return -1;
    }

    public static void debugShow(Context context, String message) {
    }
}
