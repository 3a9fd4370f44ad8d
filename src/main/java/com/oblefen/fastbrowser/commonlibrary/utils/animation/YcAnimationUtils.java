/*
 * Animation helpers: one sets a ViewFlipper to slide items upward at a fixed interval, and two
 * slide a popup menu up into place or down out of sight by animating translationY.
 */
package com.oblefen.fastbrowser.commonlibrary.utils.animation;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ViewFlipper;

/**
 * 动画工具
 */
public class YcAnimationUtils {

    /** Items scroll up every 3 s, the next one coming in from below. */
    public static void setFlipperAttrs(Context context, ViewFlipper flipper) {
        flipper.setInAnimation(slide(1f, 0f));
        flipper.setOutAnimation(slide(0f, -1f));
        // Setting the interval does not start flipping; the caller still has to start it.
        flipper.setFlipInterval(3000);
    }

    private static Animation slide(float fromY, float toY) {
        // The offsets are fractions of the view's own height, where 1 is one height below and -1
        // one height above, and x stays 0; each slide lasts 500 ms.
        TranslateAnimation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, fromY, Animation.RELATIVE_TO_SELF, toY);
        animation.setDuration(500);
        return animation;
    }

    /** The menu rises from the bottom. */
    public static void showPopupMenuAnimator(Context context, View view) {
        // A view not yet measured has height 0, so a third of the screen height is used as the
        // start offset instead.
        view.setTranslationY(view.getHeight() > 0 ? view.getHeight() : context.getResources().getDisplayMetrics().heightPixels / 3f);
        ObjectAnimator.ofFloat(view, "translationY", view.getTranslationY(), 0).setDuration(300).start();
    }

    /** The menu sinks out at the bottom. */
    public static void hidePopupMenuAnimator(Context context, View view) {
        // The end offset is the view's height, or 1 px when the view has none yet.
        ObjectAnimator.ofFloat(view, "translationY", 0, Math.max(view.getHeight(), 1)).setDuration(300).start();
    }
}
