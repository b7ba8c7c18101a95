package com.galmetra.apkmanager;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;

/**
 * Restarts the same AnimatorSet whenever it ends, so the animation repeats without end.
 */
class AnimatorEndLoopListener extends AnimatorListenerAdapter {
    final ApkFragment apkFragment;
    final AnimatorSet animatorSet;

    AnimatorEndLoopListener(ApkFragment apkFragment, AnimatorSet set) {
        this.apkFragment = apkFragment;
        this.animatorSet = set;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        // Restarting inside the end callback is what creates the endless loop. Nothing here stops
        // it.
        animatorSet.start();
    }
}
