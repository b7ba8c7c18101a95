/*
 * Receives LatestVersionTask's outcome on a pool thread; isManualCheck is passed back unchanged
 * from the request.
 */
package com.galmetra.apkmanager.service;

public interface VersionCallback {
    void onLatestVersion(String body, boolean isManualCheck);
    void onLatestVersionFailed(boolean isManualCheck);
}
