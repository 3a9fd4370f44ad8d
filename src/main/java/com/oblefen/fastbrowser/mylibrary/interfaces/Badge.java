package com.oblefen.fastbrowser.mylibrary.interfaces;

/**
 * A badge shown on a view; hide removes it.
 */
public interface Badge {

    void hide(boolean animate);
}
