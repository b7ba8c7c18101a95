/*
 * Robolectric tests of the APK tab. They cover the first-launch scan of external storage, the
 * install and delete buttons, the status readApk assigns, rebuilding the list from stored JSON,
 * and an empty stored list. Each test places copies of the sample APK (package com.example.sample,
 * version 2) and fake installs through AppTestBase, then starts MainActivity and reads
 * ApkFragment's views. The helpers tab and rows are reused by AppTabTest.
 */
package com.galmetra.apkmanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Fragment;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.galmetra.apkmanager.info.ApkInfo;
import com.galmetra.apkmanager.service.AppListView;
import com.galmetra.apkmanagergdrewfcbjtaw.R;

import java.io.File;
import java.time.Duration;

import org.junit.Test;

public class ApkTabTest extends AppTestBase {

    /**
     * Returns the first attached fragment of the requested class. It throws AssertionError rather
     * than returning null, so a missing tab fails the test with the fragment's name.
     */
    static <T extends Fragment> T tab(MainActivity activity, Class<T> type) {
        for (Fragment fragment : activity.getFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return type.cast(fragment);
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    static ViewGroup rows(View tab, int listId) {
        // The view at listId holds its rows inside its first child, so that child's child count is
        // the number of rows shown.
        return (ViewGroup) ((ViewGroup) tab.findViewById(listId)).getChildAt(0);
    }

    @Test
    public void firstLaunchScansStorageAndListsTheApkFilesWithTheirStatus() throws Exception {
        putApk("Download/sample.apk");
        putApk("a/b/copy.apk");
        // The installed version 1 is older than the archive's version 2, so both rows get status
        // 2.
        install("com.example.sample", 1, 0);

        MainActivity activity = startMainActivity();
        ApkFragment tab = tab(activity, ApkFragment.class);
        // Checked right after start: on a first launch the scan layout shows while the scan is
        // still running.
        assertEquals(View.VISIBLE, tab.scanLayout.getVisibility());
        waitFor(() -> tab.scanHintText.getText().toString().startsWith("扫描完毕"));
        // Both copies are counted, including the one two folders deep.
        assertEquals("扫描完毕,共发现2个安装包", tab.scanHintText.getText().toString());

        waitFor(() -> tab.refreshLayout.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, tab.scanLayout.getVisibility());
        assertFalse(tab.refreshLayout.isRefreshing());
        ViewGroup rows = rows(tab.getView(), R.id.apkList);
        assertEquals(2, rows.getChildCount());
        assertEquals("Sample", ((TextView) rows.getChildAt(0).findViewById(R.id.apkName)).getText().toString());
        // Status 2, an older version installed, shows as 可更新.
        assertEquals("可更新", ((Button) rows.getChildAt(0).findViewById(R.id.installBt)).getText().toString());
        // The scan is stored for the next visit.
        String stored = context.getSharedPreferences("apk", 0).getString("apkList", "");
        assertTrue(stored, stored.contains("sample.apk") && stored.contains("copy.apk"));

        // The eye loop ends with the cycle under way when the result hid the eyes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
        // After 2500 ms, each of five further 500 ms steps finds the left eye at rotation 0, so
        // the animation has stopped turning it.
        for (int i = 0; i < 5; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            assertEquals(0f, tab.leftEye.getRotation(), 0f);
        }
    }

    @Test
    public void installSendsTheInstallerIntentAndDeletingTheLastRowShowsTheEmptyBag() throws Exception {
        File apk = putApk("sample.apk");
        MainActivity activity = startMainActivity();
        ApkFragment tab = tab(activity, ApkFragment.class);
        waitFor(() -> tab.refreshLayout.getVisibility() == View.VISIBLE);
        View row = rows(tab.getView(), R.id.apkList).getChildAt(0);

        // The click's startActivity is recorded by the shadow context, and getNextStartedActivity
        // returns it.
        row.findViewById(R.id.installBt).performClick();
        Intent install = shadowOf(context).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals(Uri.fromFile(apk), install.getData());
        // The installer intent carries the file itself as a file: Uri, typed as an APK archive.
        assertEquals("application/vnd.android.package-archive", install.getType());

        // Deleting removes the file from storage as well as its row.
        row.findViewById(R.id.delBt).performClick();
        assertFalse(apk.exists());
        assertEquals(0, rows(tab.getView(), R.id.apkList).getChildCount());
        // With no rows left, the tab swaps back to the scan layout and shows the empty message
        // instead of the list.
        assertEquals(View.VISIBLE, tab.scanLayout.getVisibility());
        assertEquals(View.GONE, tab.refreshLayout.getVisibility());
        assertEquals("安装包都飞走咯~", tab.scanHintText.getText().toString());
    }

    /**
     * Three addApk calls on one path, each made after a different install state, append three
     * entries in call order.
     */
    @Test
    public void statusComparesTheArchiveWithTheInstalledVersion() throws Exception {
        String path = putApk("sample.apk").getAbsolutePath();
        // Nothing is installed yet: status 0.
        AppListView.addApk(context, path);
        install("com.example.sample", 2, 0);
        // Installed version 2 equals the archive's version 2, and readApk's >= check gives status
        // 1.
        AppListView.addApk(context, path);
        install("com.example.sample", 1, 0);
        // Installing version 1 replaces the earlier install; it is older than 2, so status 2.
        AppListView.addApk(context, path);

        int[] statuses = new int[3];
        for (int i = 0; i < 3; i++) {
            ApkInfo info = (ApkInfo) AppListView.getApkList().get(i);
            statuses[i] = info.status;
            assertEquals(path, info.path);
            assertEquals("2.0", info.versionName);
        }
        assertEquals("[0, 1, 2]", java.util.Arrays.toString(statuses));
    }

    @Test
    public void laterVisitsRebuildTheListFromStoredJson() throws Exception {
        // Outside external storage, where only the stored list can name it.
        File kept = new File(context.getFilesDir(), "kept.apk");
        // The file sits in the app's private files folder, which a storage scan would not reach,
        // so a row can only come from the stored JSON.
        java.nio.file.Files.copy(new File("target/sample.apk").toPath(), kept.toPath());
        String path = kept.getAbsolutePath();
        // first=false marks this as a later visit, so the tab reads apkList instead of scanning.
        context.getSharedPreferences("apk", 0).edit().putBoolean("first", false)
                .putString("apkList", "[{\"path\":\"" + path + "\"}]").commit();

        ApkFragment tab = tab(startMainActivity(), ApkFragment.class);
        // Visible at once, without waitFor: the stored list is shown as soon as the tab starts.
        assertEquals(View.VISIBLE, tab.refreshLayout.getVisibility());
        ViewGroup rows = rows(tab.getView(), R.id.apkList);
        assertEquals(1, rows.getChildCount());
        // com.example.sample is not installed here, so the status is 0, shown as 待安装.
        assertEquals("待安装", ((Button) rows.getChildAt(0).findViewById(R.id.installBt)).getText().toString());
    }

    @Test
    public void aStoredEmptyListRecordsSpNullAndShowsTheEmptyBagNextTime() throws Exception {
        context.getSharedPreferences("apk", 0).edit().putBoolean("first", false)
                .putString("apkList", "[]").commit();
        // The first start only records sp_null for an empty array; the bag shows on the next
        // start.
        startMainActivity();
        assertTrue(context.getSharedPreferences("apk", 0).getBoolean("sp_null", false));

        ApkFragment tab = tab(startMainActivity(), ApkFragment.class);
        assertEquals(View.VISIBLE, tab.scanLayout.getVisibility());
        // The second start shows the scan layout with the empty message instead of an empty list.
        assertEquals("安装包都飞走咯~", tab.scanHintText.getText().toString());
    }
}
