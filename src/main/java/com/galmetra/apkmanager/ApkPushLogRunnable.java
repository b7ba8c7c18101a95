/*
 * Last step of the service's scan chain, run one second after scanning: it logs the count of
 * collected APK paths and asks the service to show its install notification.
 */
package com.galmetra.apkmanager;

class ApkPushLogRunnable implements Runnable {
    final ApkPushRunnable parent;

    ApkPushLogRunnable(ApkPushRunnable parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        Logger.log("mApkFile to push size = " + parent.parent.service.apkPaths.size());
        parent.parent.service.showInstallNotification();
    }
}
