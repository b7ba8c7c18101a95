/*
 * Forwards a WebView's page-load progress and page title to the CustomWebView that created this
 * client.
 */
package com.galmetra.apkmanager;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

class ProgressChromeClient extends WebChromeClient {
    final CustomWebView webView;

    ProgressChromeClient(CustomWebView customWebView) {
        this.webView = customWebView;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);
        // WebView reports progress from 0 to 100; multiplying by 100 maps that onto 0 to 10000, so
        // 45 becomes 4500.
        webView.setProgress(newProgress * 100);
        Logger.log("ProgressChanged, new Progress = " + newProgress);
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        super.onReceivedTitle(view, title);
        webView.setTitle(title);
    }
}
