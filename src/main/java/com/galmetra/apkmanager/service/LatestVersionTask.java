package com.galmetra.apkmanager.service;

import com.galmetra.apkmanager.Logger;

import java.net.URL;

class LatestVersionTask implements Runnable {
    final ServerClient client;
    final VersionCallback callback;
    final boolean fromBackground;

    LatestVersionTask(ServerClient client, VersionCallback callback, boolean fromBackground) {
        this.client = client;
        this.callback = callback;
        this.fromBackground = fromBackground;
    }

    @Override
    public void run() {
        try {
            URL url = new URL(ServerClient.serverUrl() + "/tools/latest");
            String response = client.fetchResponse(url);
            Logger.log("response = " + response);
            if (response == null) {
                callback.onLatestVersionFailed(fromBackground);
            } else {
                callback.onLatestVersion(response, fromBackground);
            }
        } catch (Exception e) {
            Logger.logError("getLatestVersion failed ", e);
        }
    }
}
