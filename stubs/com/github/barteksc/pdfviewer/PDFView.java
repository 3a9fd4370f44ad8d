// Stand-in for android-pdf-viewer's PDFView: shows a PDF file's pages (rendered with android.graphics.pdf.PdfRenderer) in a scrolling list.
package com.github.barteksc.pdfviewer;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.pdf.PdfRenderer;
import android.os.ParcelFileDescriptor;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.PagerSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.github.barteksc.pdfviewer.listener.OnPageChangeListener;

import java.io.File;
import java.io.IOException;

public class PDFView extends FrameLayout {
    private final RecyclerView mRecycler;
    private LinearLayoutManager mLayoutManager;
    private ParcelFileDescriptor mFd;
    private PdfRenderer mRenderer;
    private OnPageChangeListener mPageChangeListener;
    private boolean mFitPage;
    private int mCurrentPage = -1;

    public PDFView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mRecycler = new RecyclerView(context);
        addView(mRecycler, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                int page = mLayoutManager.findFirstCompletelyVisibleItemPosition();
                setPage(page >= 0 ? page : mLayoutManager.findFirstVisibleItemPosition());
            }
        });
    }

    public Configurator fromFile(File file) { return new Configurator(file); }

    public int getPageCount() { return mRenderer == null ? 0 : mRenderer.getPageCount(); }

    public int getCurrentPage() { return Math.max(mCurrentPage, 0); }

    public void jumpTo(int page) {
        // Pages out of range are ignored in this stub, whereas android-pdf-viewer clamps them to
        // the first or last page.
        if (page < 0 || page >= getPageCount()) return;
        mRecycler.scrollToPosition(page);
        setPage(page);
    }

    private void setPage(int page) {
        if (page < 0 || page == mCurrentPage) return;
        mCurrentPage = page;
        if (mPageChangeListener != null) mPageChangeListener.onPageChanged(page, getPageCount());
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        try {
            if (mRenderer != null) mRenderer.close();
            if (mFd != null) mFd.close();
        } catch (IOException ignored) {
        }
        mRenderer = null;
        mFd = null;
    }

    private class PageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            ImageView image = new ImageView(parent.getContext());
            image.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    mFitPage ? ViewGroup.LayoutParams.MATCH_PARENT : ViewGroup.LayoutParams.WRAP_CONTENT));
            image.setAdjustViewBounds(!mFitPage);
            image.setScaleType(ImageView.ScaleType.FIT_CENTER);
            image.setOnClickListener(new OnClickListener() {
                @Override public void onClick(View v) { performClick(); }
            });
            return new RecyclerView.ViewHolder(image) { };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            if (mRenderer == null) return;
            PdfRenderer.Page page = mRenderer.openPage(position);
            // Each page is rendered once at the view width, or at the screen width before layout,
            // with no zooming, unlike android-pdf-viewer, which supports pinch and double-tap
            // zoom.
            int width = getWidth() > 0 ? getWidth() : getResources().getDisplayMetrics().widthPixels;
            Bitmap bitmap = Bitmap.createBitmap(width, Math.max(1, width * page.getHeight() / page.getWidth()), Bitmap.Config.ARGB_8888);
            bitmap.eraseColor(Color.WHITE);
            page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
            page.close();
            ((ImageView) holder.itemView).setImageBitmap(bitmap);
        }

        @Override
        public int getItemCount() { return getPageCount(); }
    }

    public class Configurator {
        private final File file;
        private OnPageChangeListener onPageChangeListener;
        private boolean swipeHorizontal, pageSnap, autoSpacing, pageFling;

        private Configurator(File file) { this.file = file; }

        public Configurator onPageChange(OnPageChangeListener listener) { onPageChangeListener = listener; return this; }

        public Configurator swipeHorizontal(boolean swipeHorizontal) { this.swipeHorizontal = swipeHorizontal; return this; }

        public Configurator pageSnap(boolean pageSnap) { this.pageSnap = pageSnap; return this; }

        /** Each page takes the whole view. */
        public Configurator autoSpacing(boolean autoSpacing) { this.autoSpacing = autoSpacing; return this; }

        /** A fling moves one page; the page snapping (pageSnap) already does this. */
        public Configurator pageFling(boolean pageFling) { this.pageFling = pageFling; return this; }

        public void load() {
            mPageChangeListener = onPageChangeListener;
            mFitPage = autoSpacing || pageSnap;
            mLayoutManager = new LinearLayoutManager(getContext(), swipeHorizontal ? LinearLayoutManager.HORIZONTAL : LinearLayoutManager.VERTICAL, false);
            mRecycler.setLayoutManager(mLayoutManager);
            mRecycler.setOnFlingListener(null);
            if (pageSnap) new PagerSnapHelper().attachToRecyclerView(mRecycler);
            // The file is opened synchronously here, and a failure is only logged and leaves zero
            // pages; android-pdf-viewer decodes in the background and reports failures to an
            // onError listener.
            try {
                mFd = ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
                mRenderer = new PdfRenderer(mFd);
            } catch (IOException | RuntimeException | LinkageError e) {
                // Hosts without a working PdfRenderer (e.g. Robolectric) show no pages.
                Log.e("PDFView", "cannot open " + file, e);
                mRenderer = null;
            }
            mRecycler.setAdapter(new PageAdapter());
            mCurrentPage = -1;
            if (getPageCount() > 0) setPage(0);
        }
    }
}
