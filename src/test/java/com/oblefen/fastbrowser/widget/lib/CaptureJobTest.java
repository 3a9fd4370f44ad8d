/*
 * Tests the QR scanner without a camera. scanFrame builds CaptureActivity and pushes one synthetic
 * NV21 preview frame through the shadow camera's preview callback, and qrFrame draws a real
 * ZXing-encoded QR code into such a frame. One test follows a scanned URL from the home screen's
 * scan button, back through the activity result, to a browser intent. The other feeds a blank
 * frame first, then a text code, and expects a dialog that copies the text to the clipboard.
 */
package com.oblefen.fastbrowser.widget.lib;

import static com.oblefen.fastbrowser.widget.ui.BrowserJobsTest.nextStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.hardware.Camera;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.oblefen.fastbrowser.AppTest;
import com.oblefen.fastbrowser.homelibrary.HomeActivity;
import com.oblefen.fastbrowser.widget.ui.BrowserActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;

public class CaptureJobTest extends AppTest {

    @Test
    public void scanAQrCodeAndOpenItsPage() throws Exception {
        ActivityController<HomeActivity> hc = Robolectric.buildActivity(HomeActivity.class).setup();
        HomeActivity home = hc.get();
        settle(1500);
        home.findViewById(com.oblefen.fastbrowser.homelibrary.R.id.ivScan).performClick();
        Intent scan = nextStarted(home);
        assertEquals(CaptureActivity.class.getName(), scan.getComponent().getClassName());

        String url = "https://examplebrowser.example/j/detail/102.html";
        CaptureActivity capture = scanFrame(scan, qrFrame(url));
        // A URL code makes the scanner finish with RESULT_OK; its result intent is then handed
        // back to home by hand with receiveResult, under the same scan intent.
        assertTrue(capture.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(capture).getResultCode());
        shadowOf(home).receiveResult(scan, Activity.RESULT_OK, shadowOf(capture).getResultIntent());
        Intent browse = nextStarted(home);
        assertEquals(BrowserActivity.class.getName(), browse.getComponent().getClassName());
        // startsWith rather than equals: the browser URL only has to begin with the scanned one.
        assertTrue(browse.getStringExtra("url").startsWith(url));
        hc.pause().stop().destroy();
    }

    @Test
    public void aScannedTextIsOfferedForCopying() throws Exception {
        // 640*480*3/2 = 460800 bytes, the NV21 size of a 640x480 frame: a full luminance plane
        // plus half as many chroma bytes. All 0xFF makes it plain white, with no code in it.
        byte[] blank = new byte[640 * 480 * 3 / 2];
        Arrays.fill(blank, (byte) 0xFF);
        CaptureActivity capture = scanFrame(new Intent(), blank);
        // A frame without a code must show no dialog.
        assertEquals(null, ShadowDialog.getLatestDialog());
        // mCamera is read reflectively so the second frame reaches the same camera's preview
        // callback as the first.
        Camera camera = ReflectionHelpers.getField(capture, "mCamera");
        shadowOf(camera).invokePreviewCallback(qrFrame("取件码 8812"));
        settle(1000);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("取件码 8812", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        // The positive button copies the message text to the clipboard and finishes the scanner.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle(100);
        assertEquals("取件码 8812", ((ClipboardManager) capture.getSystemService(Context.CLIPBOARD_SERVICE)).getText().toString());
        assertTrue(capture.isFinishing());
    }

    /** The scanner open on the given intent, shown one camera frame. */
    private static CaptureActivity scanFrame(Intent intent, byte[] frame) throws InterruptedException {
        CaptureActivity capture = Robolectric.buildActivity(CaptureActivity.class, intent).setup().get();
        // The frame goes through the activity's own camera field, so it is handled like a real
        // preview frame.
        Camera camera = ReflectionHelpers.getField(capture, "mCamera");
        shadowOf(camera).invokePreviewCallback(frame);
        settle(1000);
        return capture;
    }

    /** A 640x480 NV21 preview frame showing a QR code of text. */
    private static byte[] qrFrame(String text) throws Exception {
        // The same 460800-byte white frame; only the first 640*480 bytes, the luminance plane, are
        // drawn into.
        byte[] frame = new byte[640 * 480 * 3 / 2];
        Arrays.fill(frame, (byte) 0xFF);
        // Encodes text as a 360x360 matrix with a UTF-8 character-set hint, so non-ASCII text
        // keeps its characters.
        BitMatrix m = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 360, 360,
                java.util.Collections.singletonMap(com.google.zxing.EncodeHintType.CHARACTER_SET, "UTF-8"));
        for (int y = 0; y < 360; y++)
            for (int x = 0; x < 360; x++)
                if (m.get(x, y)) frame[(y + 60) * 640 + x + 140] = 0;
        return frame;
    }
}
