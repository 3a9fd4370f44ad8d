/*
 * Checks the PDF path from download to viewer. The browser downloads a PDF, and the download
 * manager row for it starts PDFViewActivity with a docPath extra. The viewer must show the file
 * name and a page counter, and toggle its overlays on taps. The shadows give the viewer a real
 * page count while every page has a fixed size and is never drawn into.
 */
package com.oblefen.fastbrowser.widget.ui;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.pdf.PdfRenderer;
import android.os.ParcelFileDescriptor;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.github.barteksc.pdfviewer.PDFView;
import com.oblefen.fastbrowser.AppTest;
import com.oblefen.fastbrowser.commonlibrary.utils.CommonsUtils;
import com.oblefen.fastbrowser.widget.R;
import com.ycjt.file.manager.DownloadManagerActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Robolectric has no PDF engine (PdfRenderer's native part): the shadows below play it, counting a file's pages. */
@Config(shadows = {PdfJobTest.ShadowPdfRenderer.class, PdfJobTest.ShadowPage.class})
public class PdfJobTest extends AppTest {
    /** A downloaded PDF opens from the download manager in the PDF screen, which pages through it. */
    @Test
    public void viewADownloadedPdfAndJumpToAPage() throws Exception {
        // The browser is destroyed once settle has given the download time to arrive; the manager
        // is built afterwards, on its own.
        String url = "https://examplebrowser.example/s/detail/201.html?download=1";
        ActivityController<BrowserActivity> page = Robolectric.buildActivity(BrowserActivity.class, new Intent().putExtra("url", url)).setup();
        BrowserJobsTest.download(page.get(), url);
        settle(1500);
        page.pause().stop().destroy();
        Activity manager = Robolectric.buildActivity(DownloadManagerActivity.class).setup().get();
        ListView rows = BrowserJobsTest.rows(manager);
        // Every row whose texts start with the file name is clicked, with i passed as both
        // position and id.
        for (int i = 0; i < rows.getChildCount(); i++) {
            if (BrowserJobsTest.texts(rows.getChildAt(i)).startsWith("晨星电视遥控器配对说明.pdf")) rows.performItemClick(rows.getChildAt(i), i, i);
        }
        Intent open = BrowserJobsTest.nextStarted(manager);
        // docPath must be the download storage path joined with the server-given name.
        assertEquals(new File(CommonsUtils.downloadStoragePath(), "晨星电视遥控器配对说明.pdf").getPath(), open.getStringExtra("docPath"));
        PDFViewActivity viewer = Robolectric.buildActivity(PDFViewActivity.class, open).setup().get();
        assertEquals("晨星电视遥控器配对说明.pdf", ((TextView) viewer.findViewById(R.id.ylmf_title)).getText().toString());
        TextView count = viewer.findViewById(R.id.page_count);
        // The 2 is ShadowPdfRenderer's count of page objects in this file; the counter text is
        // padded with spaces.
        assertEquals(" 1 / 2 ", count.getText().toString());
        // Tapping the counter must show main_bg; jumpTo takes a zero-based index, so jumpTo(1)
        // moves the counter to page 2.
        count.performClick();
        assertEquals(View.VISIBLE, viewer.findViewById(R.id.main_bg).getVisibility());
        ((PDFView) viewer.findViewById(R.id.pdfView)).jumpTo(1);
        assertEquals(" 2 / 2 ", count.getText().toString());
        // Tapping the PDF view must hide pdf_show_toolbar.
        viewer.findViewById(R.id.pdfView).performClick();
        assertEquals(View.GONE, viewer.findViewById(R.id.pdf_show_toolbar).getVisibility());
    }

    @Implements(PdfRenderer.class)
    public static class ShadowPdfRenderer {
        /**
         * The PdfRenderer this shadow belongs to, needed to build Page objects for it.
         */
        @RealObject PdfRenderer real;
        /**
         * Page count, set once by the constructor and returned by getPageCount.
         */
        int pages;

        @Implementation
        protected void __constructor__(ParcelFileDescriptor input) throws IOException {
            // Reads the whole file as ISO-8859-1, which maps each byte to one char, so binary data
            // can't break the regex. The \b after Page fails before an s, so /Type /Pages is not
            // counted. Page objects inside compressed streams are not seen.
            String text = new String(new FileInputStream(input.getFileDescriptor()).readAllBytes(), StandardCharsets.ISO_8859_1);
            Matcher m = Pattern.compile("/Type\\s*/Page\\b").matcher(text);
            while (m.find()) pages++;
        }

        @Implementation
        protected int getPageCount() { return pages; }

        @Implementation
        protected PdfRenderer.Page openPage(int index) {
            // Builds a real Page through its (PdfRenderer, int) constructor, which ShadowPage's
            // empty __constructor__ intercepts.
            return ReflectionHelpers.callConstructor(PdfRenderer.Page.class, ClassParameter.from(PdfRenderer.class, real), ClassParameter.from(int.class, index));
        }

        @Implementation
        protected void close() { }
    }

    @Implements(PdfRenderer.Page.class)
    public static class ShadowPage {
        @Implementation
        protected void __constructor__(PdfRenderer renderer, int index) { }

        /**
         * Every page reports width 298 and height 420, whatever its index; render leaves the
         * bitmap untouched.
         */
        @Implementation
        protected int getWidth() { return 298; }

        @Implementation
        protected int getHeight() { return 420; }

        @Implementation
        protected void render(Bitmap bitmap, Rect clip, Matrix transform, int mode) { }

        @Implementation
        protected void close() { }
    }
}
