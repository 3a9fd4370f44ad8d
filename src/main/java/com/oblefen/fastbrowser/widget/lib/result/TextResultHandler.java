/*
 * Shows scanned text in a dialog with two choices. Copying puts the text on the clipboard and
 * closes the scanning activity; cancelling dismisses the dialog and, when the activity is a
 * CaptureActivity, restarts scanning.
 */
package com.oblefen.fastbrowser.widget.lib.result;

import android.app.Activity;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.widget.Toast;

import com.oblefen.fastbrowser.commonlibrary.utils.StringUtils;
import com.oblefen.fastbrowser.widget.R;
import com.oblefen.fastbrowser.widget.lib.CaptureActivity;

/**
 * A handler for other types of text, shown as plain content.
 */
public final class TextResultHandler extends ResultHandler {

    public TextResultHandler(Activity activity, String result) {
        super(activity, result);
    }

    @Override
    public void handleResult() {
        final String text = getText();
        // Empty or null text shows no dialog and leaves the activity as it is.
        if (TextUtils.isEmpty(text))
            return;
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(R.string.title_scan_content);
        builder.setMessage(text);
        builder.setPositiveButton(R.string.copy, new AlertDialog.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                StringUtils.setClipboard(text, getActivity());
                Toast.makeText(getActivity(), R.string.copy_succ, Toast.LENGTH_LONG).show();
                // The activity closes only after the copy and the toast, so this path ends the
                // scan session.
                getActivity().finish();
            }
        });
        builder.setNeutralButton(android.R.string.cancel,new DialogInterface.OnClickListener() {

            // Cancel keeps the activity open; the preview is restarted only for a CaptureActivity,
            // and any other activity is just left with the dialog closed.
            @Override
            public void onClick(DialogInterface dialog, int which) {
                //重新扫
                if(getActivity() instanceof CaptureActivity){
                    ((CaptureActivity) getActivity()).restartPreview();
                }
            }
        });
        builder.show();
    }

}
