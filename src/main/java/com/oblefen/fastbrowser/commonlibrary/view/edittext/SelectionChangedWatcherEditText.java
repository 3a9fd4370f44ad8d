/*
 * Edit text that, after each selection change, tells an optional watcher whether the cursor can
 * still move left and right. Both constructors take attributes, so it is built from layout XML or
 * with explicit attributes.
 */
package com.oblefen.fastbrowser.commonlibrary.view.edittext;

import android.content.Context;
import android.util.AttributeSet;

public class SelectionChangedWatcherEditText extends PureTextEditText {

    public SelectionChangedWatcherEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    public SelectionChangedWatcherEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onSelectionChanged(int selStart, int selEnd) {
        super.onSelectionChanged(selStart, selEnd);
        if (watcher != null) {
            // A range selection enables both directions; a cursor at 0 can move right only if
            // there is text, and one at the end only left. For example, "abc" with the cursor at 3
            // reports (true, false), and empty text reports (false, false) because the 0 case is
            // checked first.
            if (selStart != selEnd) {
                watcher.selectionChanged(true, true);
            } else if (selStart == 0) {
                watcher.selectionChanged(false, length() > 0);
            } else if (selStart == this.length()) {
                watcher.selectionChanged(length() > 0, false);
            } else
                watcher.selectionChanged(true, true);
        }
    }

    public void setSelectionChangedWatcher(selectionChangedWatcher watcher) {
        this.watcher = watcher;
    }

    private selectionChangedWatcher watcher;

    public interface selectionChangedWatcher {
        void selectionChanged(boolean left, boolean right);
    }
}
