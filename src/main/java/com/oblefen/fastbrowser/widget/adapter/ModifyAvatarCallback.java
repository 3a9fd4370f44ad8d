/*
 * Two argument-free callbacks an implementer supplies, one per album and capture choice.
 */
package com.oblefen.fastbrowser.widget.adapter;

public interface ModifyAvatarCallback {
    void onAlbumCallback();

    void onCaptureCallback();
}
