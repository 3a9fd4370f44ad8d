/*
 * Single callback passing group and child positions, a favorite id and a directory flag.
 */
package com.oblefen.fastbrowser.widget.adapter;

public interface DelFavCallback {
    void onDelFavCallback(int groupPosition, int childPosition, int fav_id, int isFavDir);
}
