package com.oblefen.fastbrowser.commonlibrary.view.edittext;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The search box of the search screens: a plain-text EditText whose cursor moves drive the
 * UrlEditQuikBar arrows.
 */
public class YywSearchFragmentEdit extends SelectionChangedWatcherEditText {

    public YywSearchFragmentEdit(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
