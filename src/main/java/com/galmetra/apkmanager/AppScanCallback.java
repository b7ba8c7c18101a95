/*
 * Load listener for AppFragment; when loading completes, it posts AppListUpdater to the main
 * looper so the adapter refresh runs on the UI thread.
 */
package com.galmetra.apkmanager;

import android.os.Handler;
import android.os.Looper;

import com.galmetra.apkmanager.service.LoadListener;

class AppScanCallback implements LoadListener {

    final AppFragment fragment;

    AppScanCallback(AppFragment appFragment) {
        this.fragment = appFragment;
    }

    @Override
    public void onLoaded() {
        new Handler(Looper.getMainLooper()).post(new AppListUpdater(this));
    }
}
