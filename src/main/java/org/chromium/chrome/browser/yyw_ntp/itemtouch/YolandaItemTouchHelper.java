/*
 * Subclass of the support library ItemTouchHelper that keeps its own reference to the callback, so
 * subclasses can reach it through getCallback.
 */
package org.chromium.chrome.browser.yyw_ntp.itemtouch;

import android.support.v7.widget.helper.ItemTouchHelper;

public class YolandaItemTouchHelper extends ItemTouchHelper {

    private Callback mCallback;

    public YolandaItemTouchHelper(Callback callback) {
        super(callback);
        this.mCallback = callback;
    }

    public Callback getCallback() {
        return mCallback;
    }
}
