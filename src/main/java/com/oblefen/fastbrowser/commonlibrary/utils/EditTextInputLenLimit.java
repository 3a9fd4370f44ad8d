/*
 * Caps an EditText at maxLen characters with an input filter. An insertion is trimmed to what
 * still fits, and a toast is shown whenever input had to be cut.
 */
package com.oblefen.fastbrowser.commonlibrary.utils;

import android.content.Context;
import android.text.InputFilter;
import android.text.Spanned;
import android.widget.EditText;

/**
 * 输入长度限制: refuses input beyond maxLen characters and says so.
 */
public class EditTextInputLenLimit {

    public static void lengthFilter(final Context context, final int maxLen, EditText editText) {
        editText.setFilters(new InputFilter[]{new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                // keep is the room left once the replaced range is gone; e.g. maxLen 10, text
                // length 8, two characters selected for replacement, gives keep 4.
                int keep = maxLen - (dest.length() - (dend - dstart));
                if (keep >= end - start) {
                    return null;
                }
                ToastUtils.show(context, "最多输入" + maxLen + "个字");
                // With no room left, "" drops the insertion; otherwise only its first keep
                // characters go in.
                return keep <= 0 ? "" : source.subSequence(start, start + keep);
            }
        }});
    }
}
