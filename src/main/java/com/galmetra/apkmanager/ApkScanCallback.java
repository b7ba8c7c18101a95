/*
 * Receives the scan-done signal for ApkFragment and passes the UI update to the main looper
 * through ApkListUpdater, since view changes must run on that thread.
 */
package com.galmetra.apkmanager;

import android.os.Handler;
import android.os.Looper;

import com.galmetra.apkmanager.service.Callback;

class ApkScanCallback implements Callback {
    final ApkFragment fragment;

    ApkScanCallback(ApkFragment apkFragment) {
        this.fragment = apkFragment;
    }

    @Override
    public void onDone() {
        new Handler(Looper.getMainLooper()).post(new ApkListUpdater(this));
    }
}
