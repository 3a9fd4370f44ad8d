/*
 * Checks write access to external storage. When it is missing, shows a dialog whose positive
 * button opens this app's page in system settings. The permission is not requested here:
 * checkPermission returns false at once, and the caller has to check again later.
 */
package com.oblefen.fastbrowser.widget.utils;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;
import android.support.v4.content.ContextCompat;

import com.oblefen.fastbrowser.widget.CustomAlertDialog;

/**
 * 存储权限检查：没有权限时提示用户去应用设置里打开
 */
public class PermissionUtils {
    private static PermissionUtils sInstance;

    public static PermissionUtils getInstance() {
        if (sInstance == null) {
            sInstance = new PermissionUtils();
        }
        return sInstance;
    }

    /** True when external storage may be written; otherwise shows message with a way to settings. */
    public boolean checkPermission(final Activity activity, String message) {
        // When permission is granted, nothing is shown and the caller can go on writing.
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        new CustomAlertDialog.Builder(activity).setMessage(message)
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .setPositiveButton("权限设置", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        // A package: URI selects this app's details page in the settings screen.
                        intent.setData(Uri.parse("package:" + activity.getPackageName()));
                        // NEW_TASK starts the settings screen as its own task.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        activity.startActivity(intent);
                        dialog.dismiss();
                    }
                }).create().show();
        // Returned while the dialog is still showing; the user's choice is not reported back.
        return false;
    }
}
