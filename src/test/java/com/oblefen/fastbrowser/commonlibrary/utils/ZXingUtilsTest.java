/*
 * Round-trips a URL through ZXingUtils.createQRImage. The 300×300 bitmap's pixels are copied into
 * an int array, passed through ZXing's RGBLuminanceSource and HybridBinarizer, and decoded with
 * QRCodeReader, which must return the same text.
 */
package com.oblefen.fastbrowser.commonlibrary.utils;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ZXingUtilsTest {
    @Test
    public void qrImageDecodesToItsUrl() throws Exception {
        String url = "http://m.portal.example/share?id=7";
        Bitmap bitmap = ZXingUtils.createQRImage(url, 300, 300);
        // Holds width times height ARGB values, the size RGBLuminanceSource is told to read.
        int[] pixels = new int[300 * 300];
        bitmap.getPixels(pixels, 0, 300, 0, 0, 300, 300);
        BinaryBitmap image = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(300, 300, pixels)));
        assertEquals(url, new QRCodeReader().decode(image).getText());
    }
}
