/*
 * Tests two public helpers. AppUtils.getChannelName takes the channel from an entry name inside
 * the APK at sourceDir, and DeviceInfo.init fills in the screen width and this app's version.
 */
package com.galmetra.apkmanager.service;

import static org.junit.Assert.assertEquals;

import com.galmetra.apkmanager.AppTestBase;
import com.galmetra.apkmanager.info.DeviceInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Test;

public class PublicCallsTest extends AppTestBase {

    @Test
    public void theChannelIsNamedByAMetaInfEntryOfTheInstalledApk() throws Exception {
        File apk = new File(context.getFilesDir(), "installed.apk");
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(apk))) {
            zip.putNextEntry(new ZipEntry("META-INF/MANIFEST.MF"));
            // The entries are written with no content; only the name META-INF/huhuchannel_store_a
            // matters, and it gives the channel store_a.
            zip.putNextEntry(new ZipEntry("META-INF/huhuchannel_store_a"));
        }
        context.getApplicationInfo().sourceDir = apk.getAbsolutePath();
        assertEquals("store_a", AppUtils.getChannelName(context));

        // When sourceDir points to a file that does not exist, the channel falls back to default.
        context.getApplicationInfo().sourceDir = new File(context.getFilesDir(), "missing.apk").getAbsolutePath();
        assertEquals("default", AppUtils.getChannelName(context));
    }

    @Test
    public void deviceInfoReadsTheScreenAndThisAppsVersion() {
        // Both fields are set to values that init must overwrite, so the test fails if init skips
        // either one.
        DeviceInfo.screenWidth = -1;
        DeviceInfo.versionName = null;
        DeviceInfo.init(context);
        assertEquals(context.getResources().getDisplayMetrics().widthPixels, DeviceInfo.getScreenWidth());
        assertEquals(1, DeviceInfo.getVersionCode());
        assertEquals("1.0", DeviceInfo.getVersionName());
    }
}
