package com.galmetra.apkmanager.adapter;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.galmetra.apkmanager.Logger;
import com.galmetra.apkmanager.info.AppDetails;
import com.galmetra.apkmanager.service.AppUtils;
import com.tendcloud.tenddata.TCAgent;

import java.io.File;

/**
 * Installs a downloaded tool apk once its download has completed.
 */
public class DownloadCompleteReceiver extends BroadcastReceiver {
    final HotToolAdapter adapter;
    public long downloadId;
    public int position;
    public File file;

    public DownloadCompleteReceiver(HotToolAdapter adapter, long downloadId, int position, File file) {
        this.adapter = adapter;
        this.downloadId = downloadId;
        this.position = position;
        this.file = file;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            Logger.log("onReceive == " + intent.getAction());
            // Read before the id check, so the list must still hold this position. Otherwise the
            // exception is logged and the receiver stays registered.
            AppDetails info = (AppDetails) adapter.tools.get(position);

            // check again if the download is completed or not when receive download complete action,
            // maybe other download complete too
            long downId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
            if (downloadId == downId) {
                // check file validation before installing
                AppUtils.deleteIfMd5Mismatch(file, info.md5);

                // check if file still exists
                if (file != null && file.exists()) {
                    // install after receive downloadFinished event
                    AppUtils.installApk(context, file);
                } else {
                    // re-download the file
                    adapter.downloadApk(position);
                }

                context.unregisterReceiver(this);
                TCAgent.onEvent(context, String.valueOf(1005), info.label);
            }
        } catch (Exception e) {
            Logger.logError("error when on receive ad download event", e);
        }
    }
}
