/*
 * Notified by ToolsTaskWithCallback after fetchTools returns, on a ServerClient pool thread.
 */
package com.galmetra.apkmanager.service;

public interface ToolsCallback {
    void onToolsLoaded();
}
