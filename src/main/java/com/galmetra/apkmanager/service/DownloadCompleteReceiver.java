/*
 * Handles DownloadManager completion broadcasts, but only for the one download id it was built
 * with. For that id it queries the manager for the local file path, hashes the file with
 * UpdateChecker.fileMd5, and opens the package installer only when the hash equals the MD5 held by
 * the originating DownloadClickListener.
 */
package com.galmetra.apkmanager.service;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;

import java.io.File;

class DownloadCompleteReceiver extends BroadcastReceiver {
    final DownloadClickListener clickListener;
    final long downloadId;
    final DownloadManager manager;

    DownloadCompleteReceiver(DownloadClickListener clickListener, long downloadId,
            DownloadManager manager) {
        this.clickListener = clickListener;
        this.downloadId = downloadId;
        this.manager = manager;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Every registered receiver gets every completion broadcast. The id check skips other
        // downloads, and -1 is the fallback when the extra is absent.
        long id = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
        if (id == downloadId) {
            DownloadManager.Query query = new DownloadManager.Query();
            query.setFilterById(downloadId);
            // Filtering by a single id returns at most one row. The cursor is closed after the
            // loop.
            final Cursor c = manager.query(query);
            while (c.moveToNext()) {
                String localFilename = c.getString(c
                        .getColumnIndex(DownloadManager.COLUMN_LOCAL_FILENAME));
                final File file = new File(localFilename);
                // only install when the downloaded file matches the expected checksum
                if (clickListener.expectedMd5.equals(UpdateChecker.fileMd5(file))) {
                    Intent installIntent = new Intent(Intent.ACTION_VIEW)
                            .setDataAndType(Uri.fromFile(file),
                                    "application/vnd.android.package-archive")
                            .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(installIntent);
                }
            }
            c.close();
        }
    }
}
