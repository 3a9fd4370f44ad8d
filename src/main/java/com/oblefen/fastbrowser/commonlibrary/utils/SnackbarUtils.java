/*
 * Builds a plain TextView styled as a bar and adds it to the bottom of the given FrameLayout. The
 * bar is removed after 3 seconds or when tapped, whichever comes first, and a tap also passes the
 * click to the listener.
 */
package com.oblefen.fastbrowser.commonlibrary.utils;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.oblefen.fastbrowser.commonlibrary.interfaces.OnSimpleClickListener;

/**
 * A bar at the bottom of the container saying the picture was saved; tapping it ("查看") calls the
 * listener. It goes away after 3 s.
 */
public class SnackbarUtils {

    public static void showSnackbar(Activity activity, final FrameLayout parent, final OnSimpleClickListener listener) {
        final TextView bar = new TextView(activity);
        bar.setText("图片已保存    查看");
        bar.setTextColor(Color.WHITE);
        bar.setBackgroundColor(0xE0323232);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        int pad = UIUtils.dip2px(16);
        bar.setPadding(pad, pad, pad, pad);
        bar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The bar is removed before the callback, so the listener already sees the
                // container without it.
                parent.removeView(bar);
                listener.onCallBack(v);
            }
        });
        // Added last with MATCH_PARENT width and Gravity.BOTTOM, the bar lies along the bottom
        // edge over the earlier children.
        parent.addView(bar, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        // The timer still fires after a tap has removed the bar; removing a view that is no longer
        // a child then does nothing.
        bar.postDelayed(new Runnable() {
            @Override
            public void run() {
                parent.removeView(bar);
            }
        }, 3000);
    }
}
