/*
 * Removes the floating download icon from its parent when the shrink-and-drop exit animation ends.
 */
package org.chromium.chrome.browser.download;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.ViewGroup;

class EndAnimationListener extends AnimatorListenerAdapter {
    final EndAnimationRunnable runnable;
    EndAnimationListener(final EndAnimationRunnable runnable) {
        this.runnable = runnable;
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        // Leaves the icon alone while an enter animation is running. The icon is read from the
        // manager at end time, so whichever icon the manager holds then is the one removed.
        if (runnable.manager.mEnterAnimation == null || !runnable.manager.mEnterAnimation.isRunning()) {
            if (runnable.manager.mDownloadAnimationBtn != null) {
                ViewGroup parent = (ViewGroup) runnable.manager.mDownloadAnimationBtn.getParent();
                if (parent != null) {
                    parent.removeView(runnable.manager.mDownloadAnimationBtn);
                }
            }
        }
    }
}
