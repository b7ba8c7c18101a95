/*
 * Runnable that ServerClient.loadTools queues to run fetchTools on its pool, with no callback.
 */
package com.galmetra.apkmanager.service;

class ToolsTask implements Runnable {

    final ServerClient client;

    ToolsTask(ServerClient client) {
        this.client = client;
    }

    @Override
    public void run() {
        client.fetchTools();
    }
}
