/*
 * Looks a package up through PackageManager: a successful lookup returns true and
 * NameNotFoundException returns false; other exceptions are not caught.
 */
package com.oblefen.fastbrowser.umshare;

import android.content.Context;
import android.content.pm.PackageManager;

public class CommonUtils {

    /**
     * 判断应用是否已安装
     */
    public static boolean isAvilible(Context context, String packageName) {
        try {
            // Flags 0 asks for the basic package info only.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
