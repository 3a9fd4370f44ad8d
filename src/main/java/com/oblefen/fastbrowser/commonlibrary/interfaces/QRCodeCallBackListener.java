/*
 * Callbacks run before and after a QR bitmap is produced.
 */
package com.oblefen.fastbrowser.commonlibrary.interfaces;

import android.graphics.Bitmap;

public interface QRCodeCallBackListener {
    void onPostExecute(Bitmap bitmap);
    void onPreExecute();
}
