/*
 * Renders a string as a QR code bitmap. ZXing's QRCodeWriter encodes the text as UTF-8 into a
 * BitMatrix of the requested size. Each set cell becomes an opaque black pixel and each clear cell
 * an opaque white one, and the array is copied into an ARGB_8888 Bitmap. Empty input or a
 * WriterException gives null.
 */
package com.oblefen.fastbrowser.commonlibrary.utils;

import android.graphics.Bitmap;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.Hashtable;

/**
 * zxing生成二维码工具
 */
public class ZXingUtils {

    /**
     * 根据指定的内容和要生成的宽度和高度返回二维码图片
     */
    public static Bitmap createQRImage(String url, final int QR_WIDTH, final int QR_HEIGHT) {
        try {
            // 内容为空时不生成
            if (url == null || "".equals(url) || url.length() < 1) {
                return null;
            }
            Hashtable<EncodeHintType, String> hints = new Hashtable<EncodeHintType, String>();
            hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
            // 图像数据转换，使用了矩阵转换
            BitMatrix bitMatrix = new QRCodeWriter().encode(url, BarcodeFormat.QR_CODE, QR_WIDTH, QR_HEIGHT, hints);
            // Pixels are stored row by row at index y * width + x; with width 200, cell (3, 2)
            // lands at index 403.
            int[] pixels = new int[QR_WIDTH * QR_HEIGHT];
            // 逐行逐列把矩阵转换为黑白像素
            for (int y = 0; y < QR_HEIGHT; y++) {
                for (int x = 0; x < QR_WIDTH; x++) {
                    if (bitMatrix.get(x, y)) {
                        pixels[y * QR_WIDTH + x] = 0xff000000;
                    } else {
                        pixels[y * QR_WIDTH + x] = 0xffffffff;
                    }

                }
            }
            // 生成二维码图片的格式，使用ARGB_8888
            Bitmap bitmap = Bitmap.createBitmap(QR_WIDTH, QR_HEIGHT, Bitmap.Config.ARGB_8888);
            // The stride equals QR_WIDTH because each row in the array holds exactly one bitmap
            // row with no padding.
            bitmap.setPixels(pixels, 0, QR_WIDTH, 0, 0, QR_WIDTH, QR_HEIGHT);
            return bitmap;
        } catch (WriterException e) {
            e.printStackTrace();
        }
        return null;
    }

}
