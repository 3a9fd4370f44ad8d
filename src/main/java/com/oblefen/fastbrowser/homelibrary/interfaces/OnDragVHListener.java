package com.oblefen.fastbrowser.homelibrary.interfaces;

/**
 * ViewHolders implement this. DragCallbackWrap calls onItemSelected when a drag starts and
 * onItemFinish when it ends.
 */
public interface OnDragVHListener {
    //执行拖动动作时，View 高亮效果操作
    void onItemSelected();
    //拖拽结束后，View 结束高亮效果操作
    void onItemFinish();
}
