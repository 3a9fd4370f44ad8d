/*
 * Handler for the user-card type; its handleResult reads the scanned text and takes no further
 * action with it.
 */
package com.oblefen.fastbrowser.widget.lib.result;

import android.app.Activity;

/**
 * A user card handler.
 */
public class UserCardHandler extends ResultHandler {

    public UserCardHandler(Activity activity, String result) {
        super(activity, result);
    }

    @Override
    public void handleResult() {
        getText();
    }

}
