package com.oblefen.fastbrowser.widget.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.pdf.PdfRenderer;
import android.os.ParcelFileDescriptor;
import android.view.View;
import android.widget.TextView;

import com.github.barteksc.pdfviewer.PDFView;
import com.oblefen.fastbrowser.AppTest;
import com.oblefen.fastbrowser.widget.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Robolectric has no PDF engine (PdfRenderer's native part): the shadows below play it, counting a file's pages. */
@Config(shadows = {PdfJobTest.ShadowPdfRenderer.class, PdfJobTest.ShadowPage.class})
public class PdfJobTest extends AppTest {
    @Test
    public void viewAPdfAndJumpToAPage() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File pdf = new File(app.getFilesDir(), "说明书.pdf");
        try (FileOutputStream out = new FileOutputStream(pdf)) {
            out.write(threePages());
        }
        PDFViewActivity.launch(app, pdf.getPath());
        PDFViewActivity viewer = Robolectric.buildActivity(PDFViewActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        assertEquals("说明书.pdf", ((TextView) viewer.findViewById(R.id.ylmf_title)).getText().toString());
        TextView count = viewer.findViewById(R.id.page_count);
        assertEquals(" 1 / 3 ", count.getText().toString());
        count.performClick();
        assertEquals(View.VISIBLE, viewer.findViewById(R.id.main_bg).getVisibility());
        ((PDFView) viewer.findViewById(R.id.pdfView)).jumpTo(2);
        assertEquals(" 3 / 3 ", count.getText().toString());
        viewer.findViewById(R.id.pdfView).performClick();
        assertEquals(View.GONE, viewer.findViewById(R.id.pdf_show_toolbar).getVisibility());
    }

    @Implements(PdfRenderer.class)
    public static class ShadowPdfRenderer {
        @RealObject PdfRenderer real;
        int pages;

        @Implementation
        protected void __constructor__(ParcelFileDescriptor input) throws IOException {
            String text = new String(new FileInputStream(input.getFileDescriptor()).readAllBytes(), StandardCharsets.ISO_8859_1);
            Matcher m = Pattern.compile("/Type\\s*/Page\\b").matcher(text);
            while (m.find()) pages++;
        }

        @Implementation
        protected int getPageCount() { return pages; }

        @Implementation
        protected PdfRenderer.Page openPage(int index) {
            return ReflectionHelpers.callConstructor(PdfRenderer.Page.class, ClassParameter.from(PdfRenderer.class, real), ClassParameter.from(int.class, index));
        }

        @Implementation
        protected void close() { }
    }

    @Implements(PdfRenderer.Page.class)
    public static class ShadowPage {
        @Implementation
        protected void __constructor__(PdfRenderer renderer, int index) { }

        @Implementation
        protected int getWidth() { return 298; }

        @Implementation
        protected int getHeight() { return 420; }

        @Implementation
        protected void render(Bitmap bitmap, Rect clip, Matrix transform, int mode) { }

        @Implementation
        protected void close() { }
    }

    /** A minimal PDF of three blank A6 pages. */
    private static byte[] threePages() {
        String[] objs = {"<< /Type /Catalog /Pages 2 0 R >>", "<< /Type /Pages /Kids [3 0 R 4 0 R 5 0 R] /Count 3 >>",
                "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 298 420] >>", "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 298 420] >>",
                "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 298 420] >>"};
        StringBuilder sb = new StringBuilder("%PDF-1.4\n");
        StringBuilder xref = new StringBuilder("xref\n0 6\n0000000000 65535 f \n");
        for (int i = 0; i < objs.length; i++) {
            xref.append(String.format("%010d 00000 n \n", sb.length()));
            sb.append(i + 1).append(" 0 obj\n").append(objs[i]).append("\nendobj\n");
        }
        int start = sb.length();
        sb.append(xref).append("trailer\n<< /Size 6 /Root 1 0 R >>\nstartxref\n").append(start).append("\n%%EOF\n");
        return sb.toString().getBytes(StandardCharsets.US_ASCII);
    }
}
