/*
 * Runs on the service's executor: it scans the service's APK directory, then posts
 * ApkPushLogRunnable to the service handler with a one-second delay.
 */
package com.galmetra.apkmanager;

class ApkPushRunnable implements Runnable {
    final PServiceScanRunnable parent;

    ApkPushRunnable(PServiceScanRunnable parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        parent.service.scanApkFiles(parent.service.apkDir);
        parent.service.handler.postDelayed(new ApkPushLogRunnable(this), 1000);
    }
}
