/*
 * Robolectric test of the installed-apps tab. It installs three packages: a user app with a
 * launcher activity, a user app without one, and a system app. It then opens the second tab and
 * checks which rows appear and what their buttons do. Rows are found by their shown name, so the
 * test does not depend on their order.
 */
package com.galmetra.apkmanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galmetra.apkmanagergdrewfcbjtaw.R;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;

public class AppTabTest extends AppTestBase {

    @Test
    public void installedAppsTabListsUserAppsThatOpenAndUninstall() throws Exception {
        install("com.example.user", 3, 0);
        install("com.example.nolauncher", 1, 0);
        install("com.example.system", 1, ApplicationInfo.FLAG_SYSTEM);
        // Only com.example.user gets an activity with a MAIN/LAUNCHER filter, so it is the only
        // app with something to open.
        ComponentName launcher = new ComponentName("com.example.user", "com.example.user.Main");
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(context.getPackageManager()).addActivityIfNotPresent(launcher);
        shadowOf(context.getPackageManager()).addIntentFilterForActivity(launcher, filter);

        MainActivity activity = startMainActivity();
        // Clicking the second title moves the pager to the installed-apps tab.
        activity.appTitle.performClick();
        View list = ApkTabTest.tab(activity, AppFragment.class).getView();
        // The list is filled in the background, so the test waits until at least one row is shown.
        waitFor(() -> ApkTabTest.rows(list, R.id.appList).getChildCount() > 0);
        Map<String, View> rows = new HashMap<String, View>();
        ViewGroup shown = ApkTabTest.rows(list, R.id.appList);
        for (int i = 0; i < shown.getChildCount(); i++) {
            View row = shown.getChildAt(i);
            rows.put(((TextView) row.findViewById(R.id.appName)).getText().toString(), row);
        }
        // The system app is left out: two rows remain. On failure, the message names the rows that
        // were found.
        assertEquals(rows.keySet().toString(), 2, shown.getChildCount());
        // The app has no launcher activity, so its open button is disabled rather than hidden.
        assertFalse(rows.get("com.example.nolauncher").findViewById(R.id.openIt).isEnabled());
        View user = rows.get("com.example.user");
        assertEquals("3.0", ((TextView) user.findViewById(R.id.appVersion)).getText().toString());
        assertTrue(user.findViewById(R.id.openIt).isEnabled());

        user.findViewById(R.id.openIt).performClick();
        // Opening starts the registered launcher component of that package.
        assertEquals(launcher, shadowOf(context).getNextStartedActivity().getComponent());
        user.findViewById(R.id.uninstallIt).performClick();
        Intent uninstall = shadowOf(context).getNextStartedActivity();
        assertEquals(Intent.ACTION_DELETE, uninstall.getAction());
        // Uninstalling asks the system with ACTION_DELETE on a package: Uri rather than removing
        // anything itself.
        assertEquals(Uri.parse("package:com.example.user"), uninstall.getData());
    }
}
