/*
 * One RetryTask step that posts a feedback message to the server's feedback endpoint.
 * checkCondition returns postJson's result, and any exception, including a malformed URL, counts
 * as false. onFailure does nothing.
 */
package com.galmetra.apkmanager.service;

import com.galmetra.apkmanager.Logger;
import com.galmetra.apkmanager.RetryTask;

import java.net.URL;

class FeedbackTask extends RetryTask {
    final ServerClient client;
    final String message;

    FeedbackTask(ServerClient client, String message) {
        this.client = client;
        this.message = message;
    }

    @Override
    public void onFailure() {
    }

    @Override
    public boolean checkCondition() {
        try {
            URL url = new URL(ServerClient.serverUrl() + "/tool_feedbacks");
            return client.postJson(url, message);

        } catch (Exception e) {
            Logger.logError("send message to server onRepeat ex = ", e);
            return false;
        }
    }
}
