/*
 * Reply to setting the check-in push switch; its one boolean reports the outcome.
 */
package com.oblefen.fastbrowser.mylibrary.bean.user;

public class MyCheckInSetCheckPushSwitchBean {

    private boolean bool;

    public boolean isBool() {
        return bool;
    }
}
