// Stand-in for EasyPermissions' pub.devrel.easypermissions.AppSettingsDialog (only an AndroidX build is served): a dialog leading to the app's system settings page, whose result comes back with the request code.
package pub.devrel.easypermissions;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;

import java.lang.reflect.Method;

public class AppSettingsDialog {
    private static final int DEFAULT_SETTINGS_REQ_CODE = 16061;

    private final Activity mActivity;
    private final Fragment mFragment;
    private final String mRationale, mTitle, mPositive, mNegative;
    private final int mRequestCode;

    private AppSettingsDialog(Builder b) {
        mActivity = b.activity;
        mFragment = b.fragment;
        mRationale = b.rationale;
        mTitle = b.title;
        mPositive = b.positive;
        mNegative = b.negative;
        mRequestCode = b.requestCode;
    }

    /**
     * This stub shows the dialog directly over the host activity; the library starts its own
     * holder activity to show it.
     */
    public void show() {
        final Activity activity = mFragment != null ? mFragment.getActivity() : mActivity;
        new AlertDialog.Builder(activity).setTitle(mTitle).setMessage(mRationale).setCancelable(false)
                .setPositiveButton(mPositive, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                Uri.fromParts("package", activity.getPackageName(), null));
                        if (mFragment != null) mFragment.startActivityForResult(intent, mRequestCode);
                        else activity.startActivityForResult(intent, mRequestCode);
                    }
                })
                .setNegativeButton(mNegative, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // A cancel comes back as a cancelled result with the request code.
                        if (mFragment != null) mFragment.onActivityResult(mRequestCode, Activity.RESULT_CANCELED, null);
                        else try {
                            // This stub calls the activity's onActivityResult itself, at once,
                            // from the click, through reflection. In the library the system
                            // delivers the cancelled result when the holder activity finishes.
                            Method result = Activity.class.getDeclaredMethod("onActivityResult", int.class, int.class, Intent.class);
                            result.setAccessible(true);
                            result.invoke(activity, mRequestCode, Activity.RESULT_CANCELED, null);
                        } catch (ReflectiveOperationException e) {
                            throw new RuntimeException(e);
                        }
                    }
                }).show();
    }

    public static class Builder {
        private final Activity activity;
        private final Fragment fragment;
        /**
         * The defaults here are an empty title and rationale and fixed English button texts, where
         * the library uses its own localized string resources.
         */
        private String rationale = "", title = "", positive = "OK", negative = "Cancel";
        private int requestCode = DEFAULT_SETTINGS_REQ_CODE;

        public Builder(Activity activity) {
            this.activity = activity;
            this.fragment = null;
        }

        public Builder(Fragment fragment) {
            this.activity = null;
            this.fragment = fragment;
        }

        public Builder setRationale(String rationale) {
            this.rationale = rationale;
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setPositiveButton(String text) {
            this.positive = text;
            return this;
        }

        public Builder setNegativeButton(String text) {
            this.negative = text;
            return this;
        }

        public Builder setRequestCode(int requestCode) {
            this.requestCode = requestCode;
            return this;
        }

        public AppSettingsDialog build() {
            return new AppSettingsDialog(this);
        }
    }
}
