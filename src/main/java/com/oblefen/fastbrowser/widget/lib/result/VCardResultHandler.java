/*
 * Handler for vCard scans; handleResult has an empty body, so such a scan causes no visible
 * response.
 */
package com.oblefen.fastbrowser.widget.lib.result;

import android.app.Activity;

/**
 * A vCard handler.
 */
public class VCardResultHandler extends ResultHandler {

    public VCardResultHandler(Activity activity, String result) {
        super(activity, result);
    }

    @Override
    public void handleResult() {
    }
}
