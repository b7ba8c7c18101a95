/*
 * Runs on a ServerClient pool thread to fetch the latest-version response and pass it to the
 * callback along with the isManualCheck flag. A null response, which comes from a non-success
 * status, a network error or a decryption failure, goes to onLatestVersionFailed. Any other
 * response goes to onLatestVersion.
 */
package com.galmetra.apkmanager.service;

import com.galmetra.apkmanager.Logger;

import java.net.URL;

class LatestVersionTask implements Runnable {
    final ServerClient client;
    final VersionCallback callback;
    final boolean isManualCheck;

    LatestVersionTask(ServerClient client, VersionCallback callback, boolean isManualCheck) {
        this.client = client;
        this.callback = callback;
        this.isManualCheck = isManualCheck;
    }

    @Override
    public void run() {
        try {
            URL url = new URL(ServerClient.serverUrl() + "/tools/latest");
            String response = client.fetchResponse(url);
            Logger.log("response = " + response);
            if (response == null) {
                callback.onLatestVersionFailed(isManualCheck);
            } else {
                callback.onLatestVersion(response, isManualCheck);
            }
        } catch (Exception e) {
            Logger.logError("getLatestVersion failed ", e);
        }
    }
}
