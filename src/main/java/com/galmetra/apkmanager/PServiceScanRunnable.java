/*
 * Starts PService's scan chain: it clears the collected APK paths, then runs ApkPushRunnable on
 * the service's executor.
 */
package com.galmetra.apkmanager;

class PServiceScanRunnable implements Runnable {
    final PService service;

    PServiceScanRunnable(PService pService) {
        this.service = pService;
    }

    @Override
    public void run() {
        service.apkPaths.clear();
        service.executor.execute(new ApkPushRunnable(this));
    }
}
