/*
 * Notified by LoadAppsWithCallbackTask after a scan completes, on a pool thread rather than the UI
 * thread.
 */
package com.galmetra.apkmanager.service;

public interface LoadListener {
    void onLoaded();
}
