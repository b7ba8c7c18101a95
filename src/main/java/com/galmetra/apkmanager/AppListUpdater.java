/*
 * Main-thread step after apps finish loading: it re-reads AppListLoader's list into the fragment
 * and notifies the fragment's adapter.
 */
package com.galmetra.apkmanager;

import com.galmetra.apkmanager.service.AppListLoader;

class AppListUpdater implements Runnable {
    final AppScanCallback callback;

    AppListUpdater(AppScanCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        callback.fragment.appList = AppListLoader.getApps();
        callback.fragment.appAdapter.notifyDataSetChanged();
    }
}
