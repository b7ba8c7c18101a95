/*
 * Shows a short toast for a string resource; UpdateChecker posts it to its main-looper handler so
 * the toast is built on the main thread.
 */
package com.galmetra.apkmanager;

import android.content.Context;
import android.widget.Toast;

class ToastRunnable implements Runnable {
    final UpdateChecker checker;
    final Context context;
    final int msgResId;

    ToastRunnable(UpdateChecker updateChecker, Context context, int msgResId) {
        checker = updateChecker;
        this.context = context;
        this.msgResId = msgResId;
    }

    @Override
    public void run() {
        Toast.makeText(context, msgResId, Toast.LENGTH_SHORT).show();
    }
}
