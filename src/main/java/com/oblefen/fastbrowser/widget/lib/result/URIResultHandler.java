/*
 * Handles URI-typed scan results. For the default web-address type it hands the text back to the
 * launching page and closes the activity.
 */
package com.oblefen.fastbrowser.widget.lib.result;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

/**
 * Handles scanned URIs; a plain web address is returned to the calling page.
 */
public class URIResultHandler extends ResultHandler {

    /**
     * Type code from ResultHandlerManager; only TYPE_URI_DEFAULT leads to an action in
     * handleResult.
     */
    private int mType;

    URIResultHandler(Activity activity, String result,int type) {
        super(activity, result);
        mType = type;
    }

    @Override
    public void handleResult() {
        final String result = getText();

        if (TextUtils.isEmpty(result)) {
            return;
        }
        if (mType == ResultHandlerManager.TYPE_URI_DEFAULT) {
            Intent intent = new Intent();
            // The caller receives the scanned text under the "result" extra together with
            // RESULT_OK.
            intent.putExtra("result",result);
            getActivity().setResult(Activity.RESULT_OK,intent);
            getActivity().finish();
        }
    }
}
