/*
 * Robolectric tests of the background parts. RefreshReceiver is checked to react to a package
 * change by refreshing both lists without starting PService. The app's refresh action is checked
 * to also start PService, with one Subprocess log entry over the test. PService is started
 * directly and must post one notification. That notification counts the APK files under the
 * download folder and opens MainActivity when tapped. A last check shows that, without external
 * storage, other apps cannot write to that folder.
 */
package com.galmetra.apkmanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;

import com.galmetra.apkmanager.service.AppListLoader;
import com.galmetra.apkmanager.service.AppListView;
import com.galmetra.apkmanager.service.AppUtils;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.attribute.PosixFilePermission;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;

public class BackgroundTest extends AppTestBase {

    @Test
    public void packageChangesRefreshTheListsAndTheRefreshActionAlsoStartsTheWatcher() throws Exception {
        install("com.example.user", 1, 0);
        putApk("sample.apk");

        Intent added = new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.user"));
        // Robolectric registers manifest receivers by action alone, so the data filter is checked
        // through the package manager and the receiver is called as the system would.
        assertEquals(RefreshReceiver.class.getName(),
                context.getPackageManager().queryBroadcastReceivers(added, 0).get(0).activityInfo.name);
        // Called directly with the intent the system would deliver, because the manifest match was
        // confirmed just above.
        new RefreshReceiver().onReceive(context, added);
        // One installed user app and one APK on storage; both lists are rebuilt off the main
        // thread, hence the wait.
        waitFor(() -> AppListLoader.getApps().size() == 1 && AppListView.getApkList().size() == 1);
        // A package change alone refreshes the lists but starts no service.
        assertNull(shadowOf(context).getNextStartedService());
        assertTrue(RefreshReceiver.subprocessInitialized);

        // Sent to this package only, the same broadcast MainActivity sends once its tabs are
        // shown.
        context.sendBroadcast(new Intent("com.galmetra.apkmanager.refresh").setPackage(context.getPackageName()));
        settle();
        assertEquals(PService.class.getName(), shadowOf(context).getNextStartedService().getComponent().getClassName());
        // Exactly one Subprocess log entry over both broadcasts of this test.
        assertEquals(1, ShadowLog.getLogsForTag("Subprocess").size());
    }

    @Test
    public void theWatcherCountsTheApkFilesInItsFolderInANotification() throws Exception {
        File dir = AppUtils.getDownloadDir(context);
        // putApk paths are relative to external storage, so these files land in the folder of the
        // download folder's name there.
        putApk(dir.getName() + "/one.apk");
        putApk(dir.getName() + "/more/two.apk");
        // Not an APK, so it is not counted: the notification reports 2, counting the nested
        // two.apk.
        new File(dir, "notes.txt").createNewFile();

        // create() runs onCreate, which sets apkDir, before startCommand posts the scan.
        Robolectric.buildService(PService.class).create().startCommand(0, 1);
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // The scan and notification run after the start command returns, so the test waits for the
        // notification.
        waitFor(() -> shadowOf(manager).getAllNotifications().size() == 1);
        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("发现2个安装包,点击查看", shadowOf(notification).getContentText().toString());
        assertEquals(MainActivity.class.getName(),
                shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());

        // Without external storage the folder is the app's own: no other app may write to it.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
        // Checked through the folder's POSIX permissions once storage is unmounted and
        // getDownloadDir is asked again.
        assertFalse(Files.getPosixFilePermissions(AppUtils.getDownloadDir(context).toPath())
                .contains(PosixFilePermission.OTHERS_WRITE));
    }
}
