/*
 * Runs the exit animation of the floating download icon: over 600 ms it moves the icon straight
 * down and shrinks it from 1.3 to 0.2 scale, then EndAnimationListener detaches it.
 * showDownloadAnimation posts it delayed, and it stores the set in mEndAnimation so
 * removeDownloadAnimation can end it.
 */
package org.chromium.chrome.browser.download;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;

import org.chromium.chrome.browser.widget.AnimatorPath;
import org.chromium.chrome.browser.widget.PathEvaluator;

class EndAnimationRunnable implements Runnable {
    final YywDownloadManager manager;
    final int endX;
    final int endY;
    final float scale;

    EndAnimationRunnable(final YywDownloadManager manager, final int endX, final int endY, final float scale) {
        this.manager = manager;
        this.endX = endX;
        this.endY = endY;
        this.scale = scale;
    }

    @Override
    public void run() {
        // If the enter animation is still running when this fires, no exit animation is started
        // for this icon.
        if (manager.mEnterAnimation != null && manager.mEnterAnimation.isRunning())
            return;

        AnimatorPath path = new AnimatorPath();
        // Drops from 40 density units above endY, where the enter path settles, to 15 below. With
        // scale 3 and endY 1680 that is 1560 to 1725 pixels.
        path.moveTo(endX, endY - 40 * scale);
        path.lineTo(endX, endY + 15 * scale);

        ObjectAnimator anim = ObjectAnimator.ofObject(manager, "buttonLoc", new PathEvaluator(), path.getPoints().toArray());
        anim.setDuration(600);

        PropertyValuesHolder pvhX = PropertyValuesHolder.ofFloat("scaleX", 1.3f, 0.2f);
        PropertyValuesHolder pvhY = PropertyValuesHolder.ofFloat("scaleY", 1.3f, 0.2f);
        ObjectAnimator anim2 = ObjectAnimator.ofPropertyValuesHolder(manager.mDownloadAnimationBtn, pvhX, pvhY).setDuration(600);


        anim2.addListener(new EndAnimationListener(this));

        manager.mEndAnimation = new AnimatorSet();
        manager.mEndAnimation.playTogether(anim, anim2);
        manager.mEndAnimation.start();
    }
}
