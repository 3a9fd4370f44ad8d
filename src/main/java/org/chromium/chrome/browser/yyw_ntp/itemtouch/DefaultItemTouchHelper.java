/*
 * Wraps the drag-and-swipe helper around a DefaultItemTouchHelpCallback built from the given
 * listener, and passes drag and swipe on/off switches to that callback.
 */
package org.chromium.chrome.browser.yyw_ntp.itemtouch;

/**
 * 拖拽的辅助类
 */

public class DefaultItemTouchHelper extends YolandaItemTouchHelper {

    private DefaultItemTouchHelpCallback itemTouchHelpCallback;

    public DefaultItemTouchHelper(DefaultItemTouchHelpCallback.OnItemTouchCallbackListener onItemTouchCallbackListener){
        super(new DefaultItemTouchHelpCallback(onItemTouchCallbackListener));
        // The cast holds because the constructor has just built a callback of exactly this type.
        itemTouchHelpCallback = (DefaultItemTouchHelpCallback) getCallback();
    }

    public void setDragEnable(boolean canDrag){
        itemTouchHelpCallback.setDragEnable(canDrag);
    }

    public void setSwipeEnable(boolean canSwipe){
        itemTouchHelpCallback.setSwipeEnable(canSwipe);
    }

}
