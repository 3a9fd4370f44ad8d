/*
 * Edit text that rewrites the clipboard contents just before a paste menu action, then lets the
 * usual context-menu handling run for every item.
 */
package com.oblefen.fastbrowser.commonlibrary.view.edittext;

import android.content.ClipboardManager;
import android.content.Context;
import android.support.v7.widget.AppCompatEditText;
import android.util.AttributeSet;

public class PureTextEditText extends android.support.v7.widget.AppCompatEditText {
    public PureTextEditText(Context context) {
        super(context);
    }

    public PureTextEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PureTextEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean onTextContextMenuItem(int id) {
        if (id == android.R.id.paste) {
            // Re-set the clipboard content as plain text so pasting drops any styling
            ClipboardManager clip = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
            clip.setText(clip.getText());
        }
        // The base class performs the paste only after the clipboard was rewritten above, so it
        // reads the plain text.
        return super.onTextContextMenuItem(id);
    }
}
