/*
 * Supplies the banner's page views: createImageView makes a center-cropped ImageView, and
 * displayImage has Glide load path into it.
 */
package com.oblefen.fastbrowser.widget.view.banner;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

/**
 * Loads each banner picture (url, file or resource) with Glide.
 */
public class GlideImageLoader {

    public ImageView createImageView(Context context) {
        ImageView imageView = new ImageView(context);
        // Fills the page and crops the overflow, keeping the aspect ratio.
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return imageView;
    }

    public void displayImage(Context context, Object path, ImageView imageView) {
        Glide.with(context).load(path).into(imageView);
    }
}
