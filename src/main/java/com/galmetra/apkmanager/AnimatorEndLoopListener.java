package com.galmetra.apkmanager;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.view.View;

/**
 * Restarts the same AnimatorSet whenever it ends, while the eyes show and the fragment is
 * attached, so the animation repeats until the scan result hides them.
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
        if (apkFragment.leftEye.getVisibility() == View.VISIBLE && apkFragment.getActivity() != null) {
            animatorSet.start();
        }
    }
}
