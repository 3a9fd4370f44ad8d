/*
 * Reacts to the answer to the record-audio permission request made from AskQuestionAc's speak
 * button. A grant starts speech recognition on that activity. A denial or an empty result shows a
 * dialog whose positive button opens the app's system settings page, where the permission can be
 * granted by hand.
 */
package org.chromium.chrome.browser.yyw_ntp;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;

import org.chromium.chrome.browser.widget.CustomAlertDialog;
import org.chromium.ui.base.WindowAndroid;

/**
 * Handles the result of the record-audio permission request.
 */
class SpeechPermissionCallback implements WindowAndroid.PermissionCallback {
    private static final boolean assertionsDisabled = !AskQuestionAc.class.desiredAssertionStatus();

    final AskQuestionAc activity;

    SpeechPermissionCallback(AskQuestionAc activity) {
        this.activity = activity;
    }

    @Override
    public void onRequestPermissionsResult(String[] permissions, int[] grantResults) {
        // Exactly one result is expected, checked only when assertions are enabled for
        // AskQuestionAc.
        if (!assertionsDisabled && grantResults.length != 1) {
            throw new AssertionError();
        }

        // An empty result array is handled like a denial.
        if (grantResults.length == 0 || grantResults[0] == PackageManager.PERMISSION_DENIED)
        {
            CustomAlertDialog.Builder builder = new CustomAlertDialog.Builder(activity);
            builder.setMessage("示例浏览器需要录音权限，是否去设置？")
                    .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            }
                    ).setPositiveButton("权限设置", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Context context = activity.windowAndroid.getApplicationContext();
                            String packageName  = context.getPackageName();
                            // Builds a package: URI from the application's package name to open
                            // its app details screen in system settings.
                            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                            Uri uri = Uri.parse("package:" + packageName);
                            intent.setData(uri);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            activity.startActivity(intent);
                            dialog.dismiss();
                        }
                    });
            CustomAlertDialog dialog = builder.create();
            dialog.show();
            return;

        }
        else
        {
            // On a grant, recognition starts at once, without another tap.
            activity.startVoiceActivity();
        }
    }
}
