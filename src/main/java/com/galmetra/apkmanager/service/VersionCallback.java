package com.galmetra.apkmanager.service;

public interface VersionCallback {
    void onLatestVersion(String version, boolean fromBack);
    void onLatestVersionFailed(boolean fromBack);
}
