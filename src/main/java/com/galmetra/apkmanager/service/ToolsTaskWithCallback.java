/*
 * Runs fetchTools, then calls onToolsLoaded on the same pool thread. Because fetchTools catches
 * its exceptions, the callback runs even when the fetch fails.
 */
package com.galmetra.apkmanager.service;

class ToolsTaskWithCallback implements Runnable {

    final ServerClient client;
    final ToolsCallback callback;

    ToolsTaskWithCallback(ServerClient client, ToolsCallback callback) {
        this.client = client;
        this.callback = callback;
    }

    @Override
    public void run() {
        client.fetchTools();
        callback.onToolsLoaded();
    }
}
