/*
 * Runnable that sets MainActivity's guide layout to VISIBLE when it runs.
 */
package com.galmetra.apkmanager;

import android.view.View;

class ShowViewRunnable implements Runnable {
    final MainActivity activity;

    ShowViewRunnable(MainActivity mainActivity) {
        activity = mainActivity;
    }

    @Override
    public void run() {
        activity.guideLayout.setVisibility(View.VISIBLE);
    }
}
