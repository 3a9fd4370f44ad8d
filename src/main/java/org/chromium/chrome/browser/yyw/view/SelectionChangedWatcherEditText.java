/*
 * Extends a plain-text editor so that, after each selection change, it reports whether the cursor
 * can move backward and forward. onSelectionChanged turns the selection into two flags and passes
 * them to the watcher given to setSelectionChangedWatcher; until a watcher is set, changes are
 * only handled by the superclass.
 */
package org.chromium.chrome.browser.yyw.view;

import android.content.Context;
import android.util.AttributeSet;

import org.chromium.chrome.browser.widget.PureTextEditText;

public class SelectionChangedWatcherEditText extends PureTextEditText {
    private selectionChangedWatcher watcher;

    public SelectionChangedWatcherEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public SelectionChangedWatcherEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onSelectionChanged(int selStart, int selEnd) {
        super.onSelectionChanged(selStart, selEnd);
        if (watcher != null) {
            // For a collapsed caret in "abc", position 0 gives (false, true), position 3 gives
            // (true, false) and position 1 gives (true, true); in empty text, the caret at 0 takes
            // the first branch and gives (false, false).
            if (selStart == selEnd) {
                if (selStart == 0) {
                    watcher.selectionChanged(false, length() > 0);
                } else if (selStart == length()) {
                    watcher.selectionChanged(length() > 0, false);
                } else {
                    watcher.selectionChanged(true, true);
                }
            } else {
                // A range selection always enables both directions, since either arrow can
                // collapse it.
                watcher.selectionChanged(true, true);
            }
        }
    }

    public void setSelectionChangedWatcher(selectionChangedWatcher watcher) {
        this.watcher = watcher;
    }

    /**
     * The first flag means moving back is possible, the second that moving forward is possible.
     */
    public interface selectionChangedWatcher {
        void selectionChanged(boolean preSelectionEnable, boolean nextSelectionEnable);
    }
}
