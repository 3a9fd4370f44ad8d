/*
 * Callback for a tap on a banner page, given that image's index.
 */
package com.oblefen.fastbrowser.widget.view.banner.listener;

public interface OnBannerListener {
    void OnBannerClick(int position);
}
