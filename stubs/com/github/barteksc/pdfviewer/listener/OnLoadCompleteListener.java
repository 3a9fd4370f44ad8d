// Stand-in for android-pdf-viewer's OnLoadCompleteListener: the document finished loading.
package com.github.barteksc.pdfviewer.listener;

public interface OnLoadCompleteListener {
    void loadComplete(int nbPages);
}
