/*
 * Callback that receives a length to apply as a bottom margin.
 */
package com.oblefen.fastbrowser.commonlibrary.view.edittext;

public interface IButtomMargin {
    public void setButtomMargin(int length);
}
