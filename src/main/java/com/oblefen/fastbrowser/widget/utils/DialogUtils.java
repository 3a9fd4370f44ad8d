/*
 * Static helpers for the app's dialogs: one shared loading dialog, plus confirm, notice and update
 * prompts built with CustomAlertDialog and UpdatePregressDlg. The loading dialog is kept in the
 * static sLoadingDialog. showLoading dismisses any earlier one before it shows a new one, and
 * dismissLoading must be called to hide it. The other dialogs are not kept; they dismiss
 * themselves from their buttons, and any listener runs only after that dismiss.
 */
package com.oblefen.fastbrowser.widget.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.oblefen.fastbrowser.commonlibrary.interfaces.OnClickListener;
import com.oblefen.fastbrowser.commonlibrary.interfaces.OnSimpleClickListener;
import com.oblefen.fastbrowser.widget.CustomAlertDialog;
import com.oblefen.fastbrowser.widget.R;
import com.oblefen.fastbrowser.widget.UpdatePregressDlg;

/**
 * 加载框与确认框
 */
public class DialogUtils {
    /**
     * Holds the dialog, and so its Context, until dismissLoading clears it.
     */
    private static Dialog sLoadingDialog;

    public static void showLoading(Context context) {
        // Not cancelable: neither the back key nor an outside tap closes it.
        showLoading(context, "加载中...", false);
    }

    public static void showLoading(Context context, String msg) {
        showLoading(context, msg, false);
    }

    /** One loading dialog at a time: a new call replaces the one showing. */
    public static void showLoading(Context context, String msg, boolean cancelable) {
        // Runs even when the context is finishing, so a dialog left from an earlier screen is
        // still closed.
        dismissLoading();
        // No dialog is shown for an Activity that is finishing; contexts that are not Activities
        // skip this check.
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return;
        }
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_loading_widget, null);
        ((TextView) view.findViewById(R.id.tv_loading_msg_widget)).setText(msg);
        Dialog dialog = new Dialog(context, R.style.CustomAlertDialog);
        dialog.setContentView(view);
        dialog.setCancelable(cancelable);
        // Outside taps never close it, even when cancelable lets the back key do so.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        sLoadingDialog = dialog;
    }

    public static void dismissLoading() {
        if (sLoadingDialog != null) {
            try {
                sLoadingDialog.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
            sLoadingDialog = null;
        }
    }

    /** 确认框：取消 / 确定，确定时回调 */
    public static void showDialog(Context context, String msg, OnSimpleClickListener listener) {
        // Default labels are Cancel and OK; the listener receives null when OK is pressed.
        showDialog(context, "取消", "确定", msg, listener);
    }

    /** 提示框：标题 + 内容，只有“我知道了” */
    public static void showDialog(Context context, String title, String content) {
        new CustomAlertDialog.Builder(context).setTitle(title).setMessage(content)
                .setPositiveButton("我知道了", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).create().show();
    }

    /** 确认框；cancelText 为 null 时只有确定按钮 */
    public static void showDialog(Context context, String cancelText, String okText, String msg, final OnSimpleClickListener listener) {
        CustomAlertDialog.Builder builder = new CustomAlertDialog.Builder(context).setMessage(msg)
                .setPositiveButton(okText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        if (listener != null) listener.onCallBack(null);
                    }
                });
        // A null cancelText leaves out the negative button, which gives a single-button notice.
        if (cancelText != null) {
            builder.setNegativeButton(cancelText, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
        }
        builder.create().show();
    }

    public static void showDialog(Context context, String title, String cancelText, String okText, String msg, final OnClickListener listener) {
        new CustomAlertDialog.Builder(context).setTitle(title).setMessage(msg)
                .setPositiveButton(okText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // Both callbacks receive null and run after the dismiss; with a null
                        // listener the buttons only close the dialog.
                        if (listener != null) listener.onConfirm(null);
                    }
                })
                .setNegativeButton(cancelText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        if (listener != null) listener.onCancel(null);
                    }
                }).create().show();
    }

    /** Shows view in a plain dialog placed by gravity; the caller dismisses it. */
    public static Dialog showCommonDialog(Context context, View view, int gravity) {
        // setContentView adds view to the dialog, so view must not already have a parent.
        Dialog dialog = new Dialog(context, R.style.CustomAlertDialog);
        dialog.setContentView(view);
        Window window = dialog.getWindow();
        // getWindow can be null; gravity then stays at the style's default.
        if (window != null) {
            window.setGravity(gravity);
        }
        dialog.show();
        // Returned so the caller can dismiss it; nothing here keeps a reference.
        return dialog;
    }

    /**
     * 新版本下载框。isUpdate（服务端 is_upgrade）为 true 时必须更新：没有“以后再说”，也不能取消。
     */
    public static void updateDownloadDialog(Context context, String downloadUrl, boolean isUpdate, String remoteVersion) {
        // An empty or null url shows nothing.
        if (TextUtils.isEmpty(downloadUrl)) {
            return;
        }
        UpdatePregressDlg builder = new UpdatePregressDlg(context)
                .setMessage("发现新版本，是否立即更新？")
                .setVersionName(remoteVersion)
                .setVersionUrl(downloadUrl)
                .setPositiveButton("立即更新", null);
        // Optional update: adds the later button. A forced update keeps only the update button.
        if (!isUpdate) {
            builder.setNegativeButton("以后再说", null);
        }
        builder.build();
        Dialog dialog = builder.builder();
        // For a forced update (isUpdate true) the dialog is not cancelable, so the back key cannot
        // close it.
        dialog.setCancelable(!isUpdate);
        dialog.show();
    }
}
