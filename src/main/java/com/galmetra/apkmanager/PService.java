/*
 * Background service that reports how many APK files sit in the app's download folder. onCreate
 * fixes apkDir from AppUtils.getDownloadDir, and each start command then posts a
 * PServiceScanRunnable to the main thread. scanApkFiles appends to apkPaths the path of every file
 * under a folder, subfolders included, whose name ends in ".apk" in any letter case.
 * showInstallNotification reports apkPaths' size. The service takes no bindings and asks not to be
 * restarted once killed.
 */
package com.galmetra.apkmanager;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import com.galmetra.apkmanager.service.AppListView;
import com.galmetra.apkmanager.service.AppUtils;
import com.galmetra.apkmanagergdrewfcbjtaw.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Watches the folder the app downloads APKs into: each start scans it, then a notification tells
 * how many APK files are there.
 */
public class PService extends Service {
    File apkDir;
    /**
     * Shared between scanApkFiles and showInstallNotification: the notification's count is this
     * list's size, so a scan must fill it before the notification is built.
     */
    final List<String> apkPaths = new ArrayList<String>();
    final ExecutorService executor = Executors.newSingleThreadExecutor();
    /**
     * Bound to the main looper, so the runnable posted on each start runs on the UI thread, not on
     * the binder thread that delivered the command.
     */
    final Handler handler = new Handler(Looper.getMainLooper());

    @Override
    public void onCreate() {
        super.onCreate();
        // Set here, before any start command arrives, so the scan always has a folder to read.
        apkDir = AppUtils.getDownloadDir(this);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        handler.post(new PServiceScanRunnable(this));
        // START_NOT_STICKY: if the process is killed, the system does not recreate the service
        // until a new start request arrives.
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null refuses binding; the service is driven only through start commands.
        return null;
    }

    void scanApkFiles(File dir) {
        // Folders that cannot be listed are skipped, since findApks returns on a null listing. In
        // the watcher test, one.apk and more/two.apk give 2 paths, and notes.txt is ignored.
        AppListView.findApks(dir, apkPaths);
    }

    /**
     * A tap on the notification opens MainActivity.
     */
    void showInstallNotification() {
        // FLAG_ACTIVITY_NEW_TASK is needed because the activity is started from a service, not
        // from an activity's task.
        Intent intent = new Intent(this, MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Id 1 makes each new notification replace the previous one. FLAG_UPDATE_CURRENT refreshes
        // the existing PendingIntent, and auto-cancel removes the notification once tapped.
        Notification notification = new Notification.Builder(this)
                .setSmallIcon(R.drawable.ic_launcher)
                .setContentTitle(getString(R.string.app_name))
                .setContentText("发现" + apkPaths.size() + "个安装包,点击查看")
                .setContentIntent(PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT))
                .setAutoCancel(true)
                .build();
        ((NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE)).notify(1, notification);
    }
}
