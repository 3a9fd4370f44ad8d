/*
 * Implemented by adapters so DragCallbackWrap can pass the source and target adapter positions of
 * each drag swap.
 */
package com.oblefen.fastbrowser.homelibrary.interfaces;

public interface OnItemMoveListener {

    //数据交换位置
    void onItemMove(int starPos, int endPos);

}
