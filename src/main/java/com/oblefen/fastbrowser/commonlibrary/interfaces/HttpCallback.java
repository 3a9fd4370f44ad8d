/*
 * Reports a running operation's progress as two longs, and its completion.
 */
package com.oblefen.fastbrowser.commonlibrary.interfaces;

public interface HttpCallback {
    void onLoadFinished();
    void onLoading(long total,long progress);
}
