/*
 * Runnable queued by AppListLoader.loadApps. It rescans installed apps into the shared list on a
 * pool thread and sends no notification.
 */
package com.galmetra.apkmanager.service;

import android.content.Context;

final class LoadAppsTask implements Runnable {
    final Context context;

    LoadAppsTask(Context context) {
        this.context = context;
    }

    @Override
    public void run() {
        AppListLoader.queryInstalledApps(context);
    }
}
