/*
 * Main-thread step after an APK scan completes: it re-reads the list into the fragment and shows
 * the finished screen, logging any exception rather than throwing.
 */
package com.galmetra.apkmanager;

import com.galmetra.apkmanager.service.AppListView;

class ApkListUpdater implements Runnable {
    final ApkScanCallback callback;

    ApkListUpdater(ApkScanCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        try {
            callback.fragment.apkList = AppListView.getApkList();
            callback.fragment.showScanFinished();
        } catch (Exception e) {
            Logger.logError("update ui error = ", e);
        }
    }
}
