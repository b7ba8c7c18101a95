package com.galmetra.apkmanager;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;
import android.webkit.WebView;

/**
 * Shows the web page at the "url" it is started with; its title and loading progress follow the
 * page.
 */
public class CustomWebView extends Activity {
    WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The title bar's progress bar, which setProgress fills (0 to 10000).
        requestWindowFeature(Window.FEATURE_PROGRESS);
        webView = new WebView(this);
        // setContentView comes after requestWindowFeature on purpose: Android throws if a window
        // feature is requested once content has been added.
        setContentView(webView);
        webView.setWebChromeClient(new ProgressChromeClient(this));
        webView.setWebViewClient(new UrlLoadingClient(this));
        webView.loadUrl(getIntent().getStringExtra("url"));
    }
}
