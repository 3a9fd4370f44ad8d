/*
 * Drives two image screens end to end under Robolectric: the screenshot viewer, fed a PNG through
 * ImageViewerActivity.launch, and the large-picture gallery, opened from a browser page's JS
 * bridge. Each test builds the next activity from the intent the previous one started, fetched
 * with BrowserJobsTest.nextStarted. It then clicks buttons and asserts on dialogs, toasts, files
 * on shadow storage and started intents. Storage stats and permissions are changed mid-test, so
 * the same save button is exercised both when it refuses and when it goes through.
 */
package com.oblefen.fastbrowser.widget.large_image;

import static com.oblefen.fastbrowser.widget.ui.BrowserJobsTest.nextStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.view.View;
import android.widget.TextView;

import com.oblefen.fastbrowser.AppTest;
import com.oblefen.fastbrowser.commonlibrary.utils.CommonsUtils;
import com.oblefen.fastbrowser.widget.CustomAlertDialog;
import com.oblefen.fastbrowser.widget.R;
import com.oblefen.fastbrowser.widget.interfaces.JsInterface;
import com.oblefen.fastbrowser.widget.ui.BrowserActivity;
import com.oblefen.fastbrowser.widget.ui.BrowserJobsTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowStatFs;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

public class ImageJobsTest extends AppTest {

    @Test
    public void previewShareAndSaveAScreenshot() throws Exception {
        // A solid-colour 120x200 bitmap compressed to PNG at quality 100; png.size() is the exact
        // length the saved file must have further down.
        Bitmap shot = Bitmap.createBitmap(120, 200, Bitmap.Config.ARGB_8888);
        shot.eraseColor(0xFF3366CC);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        shot.compress(Bitmap.CompressFormat.PNG, 100, png);
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        ImageViewerActivity.launch(home, new ByteArrayInputStream(png.toByteArray()));
        // launch starts the viewer from home, and nextStarted picks up that intent, so the viewer
        // is built with the extras the real launch put in it.
        Activity viewer = Robolectric.buildActivity(ImageViewerActivity.class, nextStarted(home)).setup().get();

        viewer.findViewById(R.id.btn_share).performClick();
        settle(200);
        // The share button opens a sheet dialog, and tapping its 更多 item must dismiss it.
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(sheet.isShowing());
        BrowserJobsTest.click(sheet, "更多");
        settle(200);
        assertFalse(sheet.isShowing());

        // a full storage is reported; with room the screenshot is saved to the picture folder
        settle(500);
        viewer.findViewById(R.id.btn_save).performClick();
        settle(500);
        // Before any ShadowStatFs stats are registered for external storage, the save is expected
        // to fail with this storage-full toast.
        assertEquals("存储空间不足，无法保存", BrowserJobsTest.toastText());
        // Registers 1000 blocks, 800 free and 800 available, for the external storage root: enough
        // room for the same click to succeed.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1000, 800, 800);
        viewer.findViewById(R.id.btn_save).performClick();
        File dir = new File(Environment.getExternalStorageDirectory(), "图片收藏");
        File[] saved = null;
        // The save may not have finished when performClick returns, so this polls up to 30 times,
        // with settle(100) after each miss, until exactly one file of the PNG's length is in the
        // folder; the asserts below report the last state seen.
        for (int t = 0; t < 30; t++, settle(100)) {
            saved = dir.listFiles();
            if (saved != null && saved.length == 1 && saved[0].length() == png.size()) break;
        }
        assertEquals(1, saved.length);
        assertEquals(png.size(), saved[0].length());
    }

    @Test
    public void viewAnArticlesImagesAndSaveOne() throws Exception {
        // System.nanoTime in the path makes the image URLs differ between runs, so the MD5-named
        // file checked below is written by this run.
        String base = "https://img.examplebrowser.example/article/" + System.nanoTime();
        ArrayList<String> urls = new ArrayList<>(Arrays.asList(base + "/1.png", base + "/2.png", base + "/3.png"));
        ActivityController<BrowserActivity> browser = Robolectric.buildActivity(BrowserActivity.class,
                new Intent().putExtra("url", "https://examplebrowser.example/j/detail/101.html")).setup();
        Activity page = browser.get();
        JsInterface js = (JsInterface) shadowOf(BrowserJobsTest.webView(page)).getJavascriptInterface("Js114la");
        // The JSON mirrors the page's picture-browser call: src is the tapped image, the second of
        // three, and src_array is the whole list, joined into a JSON string array by hand.
        js.openPicBrowser("{\"src\":\"" + urls.get(1) + "\",\"src_array\":[\"" + String.join("\",\"", urls) + "\"]}");
        Intent open = nextStarted(page);
        // The browser is torn down once its intent is captured; the gallery is built from that
        // intent alone.
        browser.pause().stop().destroy();
        assertEquals(urls, open.getStringArrayListExtra("url_list"));
        Activity pics = Robolectric.buildActivity(ShowLargePicActivity.class, open).setup().get();
        // The counter reads 2/3 because src is at index 1 of the three URLs, shown one-based.
        assertEquals("2/3", ((TextView) pics.findViewById(R.id.tv_cur_num)).getText().toString());

        pics.findViewById(R.id.btn_save).performClick();
        // Waits up to 50 rounds of settle(100) for the content view to become visible after the
        // save.
        for (int t = 0; t < 50 && pics.findViewById(R.id.content).getVisibility() != View.VISIBLE; t++) settle(100);
        assertEquals(View.VISIBLE, pics.findViewById(R.id.content).getVisibility());
        // Saved images are named by the MD5 string of their URL plus .jpg in the download storage
        // path, so urls.get(1), which ends in /2.png, is stored as its MD5 followed by .jpg.
        File saved = new File(CommonsUtils.downloadStoragePath(), com.oblefen.fastbrowser.commonlibrary.utils.MD5Util.getMD5Str(urls.get(1)) + ".jpg");
        assertTrue(saved.length() > 0);
        // Tapping the shown content view starts an activity whose img_path extra must be the saved
        // file's absolute path.
        pics.findViewById(R.id.content).performClick();
        assertEquals(saved.getAbsolutePath(), nextStarted(pics).getStringExtra("img_path"));

        pics.findViewById(R.id.btn_share).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        // without the storage permission, saving asks the user to grant it in settings
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The permission is denied before this click, and the latest dialog must now be a
        // CustomAlertDialog, not the share dialog opened just above.
        pics.findViewById(R.id.btn_save).performClick();
        Dialog ask = ShadowDialog.getLatestDialog();
        assertTrue(ask instanceof CustomAlertDialog && ask.isShowing());
    }
}
