/*
 * Keeps link navigation inside the CustomWebView: every requested URL is loaded in the same view,
 * and true is returned so no other app handles it.
 */
package com.galmetra.apkmanager;

import android.webkit.WebView;
import android.webkit.WebViewClient;

class UrlLoadingClient extends WebViewClient {

    final CustomWebView webView;

    UrlLoadingClient(CustomWebView customWebView) {
        this.webView = customWebView;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        view.loadUrl(url);
        return true;
    }
}
