/*
 * Rescans installed apps, then calls the listener on the same pool thread once the shared list has
 * been replaced. If the scan throws, onLoaded is not called.
 */
package com.galmetra.apkmanager.service;

import android.content.Context;

final class LoadAppsWithCallbackTask implements Runnable {

    final Context context;
    final LoadListener listener;

    LoadAppsWithCallbackTask(Context context, LoadListener listener) {
        this.context = context;
        this.listener = listener;
    }

    @Override
    public void run() {
        AppListLoader.queryInstalledApps(context);
        listener.onLoaded();
    }
}
