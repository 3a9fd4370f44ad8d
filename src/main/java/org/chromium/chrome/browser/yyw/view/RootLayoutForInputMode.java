/*
 * Records the left, top and right system-window insets into an array when fitSystemWindows runs on
 * API 20 or higher, then lets FrameLayout apply them as usual. The constructors only pass their
 * arguments through.
 */
package org.chromium.chrome.browser.yyw.view;

import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class RootLayoutForInputMode extends FrameLayout {
    /**
     * Slots 0 to 2 hold left, top and right; slot 3 is never written in this class.
     */
    private int[] mInsets = new int[4];

    public RootLayoutForInputMode(Context context) {
        super(context);
    }

    public RootLayoutForInputMode(Context context, AttributeSet bleah) {
        super(context, bleah);
    }

    public RootLayoutForInputMode(Context context, AttributeSet bleah, int bluh) {
        super(context, bleah, bluh);
    }

    @Override
    protected final boolean fitSystemWindows(Rect insets) {
        // On older API levels, the array stays at its initial zeros.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH) {
            mInsets[0] = insets.left;
            mInsets[1] = insets.top;
            mInsets[2] = insets.right;
        }
        // The superclass result decides whether the insets count as consumed.
        return super.fitSystemWindows(insets);
    }
}
