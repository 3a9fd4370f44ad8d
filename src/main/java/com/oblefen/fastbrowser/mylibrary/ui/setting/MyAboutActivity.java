/*
 * Settings "about" screen that shows the app version and two entries. One opens an about page; the
 * other records that the update dot was seen, then checks for a new version after the storage read
 * and write permissions are granted. The version check goes through a YyslBasePresenter that is
 * created and attached in initData, not through createPresenter. Its result comes back to
 * mYyslBaseListener, which hides the loading dialog and shows either a download dialog or a
 * "latest version" toast. Tapping the version label six times within three seconds shows the app
 * build time.
 */
package com.oblefen.fastbrowser.mylibrary.ui.setting;

import android.Manifest;
import android.content.Intent;
import android.os.SystemClock;
import android.support.constraint.ConstraintLayout;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.yc.yclibrary.YcLogUtils;
import com.oblefen.fastbrowser.commonlibrary.base.BaseActivity;
import com.oblefen.fastbrowser.commonlibrary.base.account.AccountHelper;
import com.oblefen.fastbrowser.commonlibrary.presenter.BasePresenter;
import com.oblefen.fastbrowser.commonlibrary.utils.CommonHelper;
import com.oblefen.fastbrowser.commonlibrary.utils.CommonsUtils;
import com.oblefen.fastbrowser.commonlibrary.utils.SystemUtil;
import com.oblefen.fastbrowser.commonlibrary.utils.ToastUtils;
import com.oblefen.fastbrowser.commonlibrary.utils.UIHelper;
import com.oblefen.fastbrowser.mylibrary.R;
import com.oblefen.fastbrowser.mylibrary.presenter.YyslBasePresenter;
import com.oblefen.fastbrowser.mylibrary.view.AttachView;
import com.oblefen.fastbrowser.widget.utils.DialogUtils;

import java.util.List;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

public class MyAboutActivity extends BaseActivity implements View.OnClickListener, EasyPermissions.PermissionCallbacks, EasyPermissions.RationaleCallbacks {

    public static final int REQUEST_CAMERA_PERM = 101;
    private TextView mTvAboutVersion;
    private YyslBasePresenter mYyslBasePresenter;
    /**
     * Both callbacks dismiss the loading dialog that checkVersionInfo shows, so it never stays up
     * after a response or error.
     */
    private AttachView<String> mYyslBaseListener = new AttachView<String>() {
        @Override
        public void onSuccess(String data) {
            DialogUtils.dismissLoading();
            // The response string is handed to CommonHelper first; the update_notify flag read
            // just after it decides between the download dialog and the "already latest" toast.
            boolean isUpdata = CommonHelper.get().onGetVersionInfoIsUpdata(MyAboutActivity.this, data);

            if (AccountHelper.getSP().getBoolean("update_notify")) {
                DialogUtils.updateDownloadDialog(MyAboutActivity.this, AccountHelper.getSP().getString("downloadAppUrl"), isUpdata, AccountHelper.getSP().getString("remote_version"));
            } else {
                ToastUtils.show(MyAboutActivity.this, "已是最新版本！", ToastUtils.Style.TOAST_HINT);
            }


        }

        @Override
        public void onError(String msg) {
            DialogUtils.dismissLoading();
            Log.e("UPDATE_REQUEST_TAG", "Error:" + msg);
        }
    };
    private ImageView mIvVersionUpdateDot;
    @Override
    protected int initLayoutInflater() {
        return R.layout.activity_my_about;
    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    public void initView() {
        leftButtonClose(R.id.iv_tv_app_title_back);
        setTitle(R.id.tv_app_title, "关于我们");
        mTvAboutVersion = (TextView) findViewById(R.id.tv_about_version);
        ((ConstraintLayout) findViewById(R.id.cl_about)).setOnClickListener(this);
        ((ConstraintLayout) findViewById(R.id.cl_update)).setOnClickListener(this);
        mIvVersionUpdateDot = (ImageView) findViewById(R.id.iv_version_update_dot);
    }

    @Override
    public void initData() {
        // The presenter must be created and the listener attached before any click on the update
        // entry, because checkVersionInfo uses it directly.
        mYyslBasePresenter = new YyslBasePresenter(this);
        mYyslBasePresenter.onCreate();
        mYyslBasePresenter.attachView(mYyslBaseListener);
        mTvAboutVersion.setText("V" + CommonsUtils.getVersionName(this));
        mTvAboutVersion.setOnClickListener(new View.OnClickListener() {
            final static int COUNTS = 6;//点击次数
            final static long DURATION = 3000;//规定有效时间
            // Sliding window of the last six tap times, all starting at 0.
            long[] mHits = new long[COUNTS];

            @Override
            public void onClick(View v) {
                //每次点击时，数组向前移动一位
                System.arraycopy(mHits, 1, mHits, 0, mHits.length - 1);
                //为数组最后一位赋值
                mHits[mHits.length - 1] = SystemClock.uptimeMillis();

                // After the shift, mHits[0] is the time of the tap five taps back. For example,
                // taps at 1000, 1400, 1800, 2200, 2600 and 3000 ms put 1000 in slot 0, which is at
                // least 3000 - 3000 = 0, so the build time is shown. Unfilled zero slots fail this
                // test once uptime exceeds 3000 ms.
                if (mHits[0] >= (SystemClock.uptimeMillis() - DURATION)) {
                    Toast.makeText(MyAboutActivity.this, SystemUtil.getAppBuildTime(),
                            Toast.LENGTH_LONG).show();
                }
            }
        });
        CommonHelper.get().versionUpdataDot(mIvVersionUpdateDot);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.cl_about) {
            // Opens the about page through UIHelper.start; the meaning of the trailing arguments
            // is set by that helper.
            UIHelper.start(this, "http://www.about.example", 0, false, 0);
        } else if (id == R.id.cl_update) {
            // Storing the remote version as the clicked version before refreshing lets
            // versionUpdataDot hide the red dot for this version.
            AccountHelper.getSP().put("update_notify_is_click", AccountHelper.getSP().getString("remote_version"));
            CommonHelper.get().versionUpdataDot(mIvVersionUpdateDot);
            methodRequiresPermission();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        YcLogUtils.e("tag", "请求权限结果");
        // Forwarding to EasyPermissions is what triggers the grant and deny callbacks and reruns
        // methodRequiresPermission once every permission is granted.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @AfterPermissionGranted(REQUEST_CAMERA_PERM)
    private void methodRequiresPermission() {
        String[] perms = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        if (EasyPermissions.hasPermissions(this, perms)) {
            YcLogUtils.e("tag", "有权限 检查更新");
            checkVersionInfo();
        } else {
            // Do not have permissions, request them now
            EasyPermissions.requestPermissions(this, getString(R.string.permissions_storage),
                    REQUEST_CAMERA_PERM, perms);
        }
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        YcLogUtils.e("tag", "授予权限");
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // Check whether the user denied any permissions and checked "NEVER ASK AGAIN."
        // This will display a dialog directing them to enable the permission in app settings.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            YcLogUtils.e("tag", "一些权限被永久拒绝");
            new AppSettingsDialog.Builder(this)
                    .setRationale((getResources().getString(R.string.permissions_content_download)))
                    .setTitle(getResources().getString(R.string.permissions_title))
                    .setPositiveButton(getResources().getString(R.string.confirm))
                    .setNegativeButton(getResources().getString(R.string.cancel))
                    .setRequestCode(REQUEST_CAMERA_PERM)
                    .build()
                    .show();
        } else {
            YcLogUtils.e("tag", "权限被拒绝");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Returning from the settings screen only logs; it does not retry the version check, so
        // the user must tap update again.
        if (requestCode == REQUEST_CAMERA_PERM) {
            YcLogUtils.e("tag", "从设置页面返回");
        }
    }

    @Override
    public void onRationaleAccepted(int requestCode) {
        YcLogUtils.e("tag", "已接受");
    }

    @Override
    public void onRationaleDenied(int requestCode) {
        YcLogUtils.e("tag", "已拒绝");
    }

    private void checkVersionInfo() {
        DialogUtils.showLoading(this, "正在检查...");
        mYyslBasePresenter.checkVersionInfo(CommonHelper.get().getVersionInfoUrl());
    }


}
