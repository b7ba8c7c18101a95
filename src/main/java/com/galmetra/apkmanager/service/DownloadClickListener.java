/*
 * Positive-button handler for the update dialog. When clicked, it enqueues the URL with the system
 * DownloadManager, saving to the public Downloads folder as the app name plus ".apk". It then
 * registers a DownloadCompleteReceiver that holds this listener, which carries the expected MD5,
 * the download id, and the manager.
 */
package com.galmetra.apkmanager.service;

import android.app.DownloadManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Environment;

import com.galmetra.apkmanagergdrewfcbjtaw.R;

final class DownloadClickListener implements DialogInterface.OnClickListener {
    final String url;
    final Context context;
    final String expectedMd5;
    DownloadClickListener(String url, Context context, String expectedMd5) {
        this.url = url;
        this.context = context;
        this.expectedMd5 = expectedMd5;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
        String appName = context.getResources().getString(R.string.app_name);
        request.setTitle(appName);
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS,
                appName + ".apk");
        final DownloadManager downloadManager = (DownloadManager) context
                .getSystemService(Context.DOWNLOAD_SERVICE);
        // The id returned here is the only way the receiver can tell this download's completion
        // broadcast apart from others.
        long id = downloadManager.enqueue(request);
        final DownloadCompleteReceiver receiver = new DownloadCompleteReceiver(this, id,
                downloadManager);
        IntentFilter filter = new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
        // The receiver is registered on the context given to the constructor, not the dialog, so
        // it outlives the dialog.
        context.registerReceiver(receiver, filter);
    }
}
