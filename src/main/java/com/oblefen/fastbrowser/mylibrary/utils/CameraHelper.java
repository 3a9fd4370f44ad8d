/*
 * Offers two static camera checks: whether the package manager reports the camera feature, and
 * whether the default camera can actually be opened and have its parameters set.
 */
package com.oblefen.fastbrowser.mylibrary.utils;

import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.util.Log;

import com.oblefen.fastbrowser.commonlibrary.base.BaseApplication;

public class CameraHelper {

    /**
     * Check if this device has a camera
     * 检查此设备是否有摄像头
     */
    public static boolean checkCameraHardware() {
        return BaseApplication.getContext().getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA);
    }

    /**
     * 检查相机是否可用
     */
    public static boolean cameraIsUserful()
    {
        // Any exception while opening the camera or writing back its own parameters marks it
        // unusable.
        boolean result = true;
        Camera mCamera = null;
        try {
            mCamera = Camera.open();
            Camera.Parameters parameters = mCamera.getParameters();
            mCamera.setParameters(parameters);
        } catch (Exception e) {
            result = false;
            Log.e("camera release Userful:",e.getMessage());
        }
        // The camera is released whenever it was opened, even if setting its parameters failed, so
        // this check never keeps it held.
        if (mCamera != null) {
            try {
                mCamera.release();
            } catch (Exception e) {
                Log.e("camera release error:",e.getMessage());
            }
        }
        return result;
    }
}
