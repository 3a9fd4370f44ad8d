/*
 * Single callback that receives the chosen gender as a string.
 */
package com.oblefen.fastbrowser.widget.adapter;

public interface ModifySexCallback {
    void onSexChangeCallback(String gender);
}
