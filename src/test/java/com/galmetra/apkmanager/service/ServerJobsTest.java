/*
 * Tests the app's server jobs against a local com.sun HttpServer whose replies never decrypt. The
 * jobs covered are the update and tool fetches from the main screen, feedback, how an update
 * result picks its dialog by level and by ignored versions, stored tools, and a tool download that
 * is checked by MD5 before install. startServer points the apkmanager.server system property at
 * the local server, and stopServer puts the saved address back after each test.
 */
package com.galmetra.apkmanager.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.FrameLayout;

import com.galmetra.apkmanager.AppTestBase;
import com.galmetra.apkmanager.MainActivity;
import com.galmetra.apkmanager.adapter.HotToolAdapter;
import com.galmetra.apkmanager.adapter.HotToolViewHolder;
import com.galmetra.apkmanager.info.AppDetails;
import com.galmetra.apkmanager.info.DeviceInfo;
import com.galmetra.apkmanagergdrewfcbjtaw.R;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.Consumer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class ServerJobsTest extends AppTestBase {
    /**
     * An update record for version 6, with String.format filling in the level. For the levels
     * used, only the version field contains ":6", so replacing it changes just the version.
     */
    private static final String UPDATE = "{\"version\":6,\"apk_url\":\"http://127.0.0.1:9/new.apk\","
            + "\"apk_md5\":\"0\",\"descr\":\"新版本\",\"level\":%d}";
    /**
     * Read once per test instance so that stopServer can restore the address that startServer
     * overrides.
     */
    private final String defaultServer = System.getProperty("apkmanager.server");
    private HttpServer server;

    @After
    public void stopServer() {
        System.setProperty("apkmanager.server", defaultServer);
        if (server != null) {
            server.stop(0);
        }
    }

    /**
     * Starts a server on this machine and points the app at it: it answers every request with a
     * body that does not decrypt, and tells of each as "METHOD path X-Package X-Version".
     */
    private static HttpServer startServer(Consumer<String> requests) throws IOException {
        // Port 0 lets the system choose a free port; the actual port is read back below for the
        // property.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            requests.accept(exchange.getRequestMethod() + " " + exchange.getRequestURI() + " "
                    + exchange.getRequestHeaders().getFirst("X-Package") + " "
                    + exchange.getRequestHeaders().getFirst("X-Version"));
            // The same fixed body answers every path, so every reply the app tries to decrypt
            // fails.
            byte[] body = "not encrypted\n".getBytes();
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        System.setProperty("apkmanager.server", "http://127.0.0.1:" + server.getAddress().getPort());
        return server;
    }

    @Test
    public void theMainScreenChecksForUpdatesAndToolsOnTheConfiguredServer() throws Exception {
        // Synchronized because the server's thread adds entries while the test thread reads them.
        final List<String> requests = Collections.synchronizedList(new ArrayList<String>());
        server = startServer(requests::add);

        MainActivity activity = startMainActivity();
        // Each record is the method, the path, then the X-Package and X-Version headers; here that
        // is the package name and version code 1.
        String check = "GET /tools/latest com.galmetra.apkmanager 1";
        waitFor(() -> requests.contains(check) && requests.contains("GET /tools com.galmetra.apkmanager 1"));
        settle();
        // Without the keys nothing decrypts: the automatic check stays silent and no tool shows.
        assertNull(ShadowToast.getLatestToast());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals(View.GONE, activity.findViewById(R.id.guideLayout).getVisibility());

        // A manual check asks the server again and shows the failure toast, so the latest-version
        // path is requested twice in all.
        activity.findViewById(R.id.checkUpdate).performClick();
        waitFor(() -> "检查更新失败".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(2, Collections.frequency(requests, check));
    }

    @Test
    public void feedbackIsNotSentWithoutTheKeys() {
        // Without the keys, checkCondition gives false and the feedback task does not send.
        assertFalse(new FeedbackTask(ServerClient.getInstance(context), "{\"content\":\"好用\"}").checkCondition());
    }

    @Test
    public void aVersionCheckResultOffersOnlyNewerVersionsThatAreNotIgnored() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // With the installed version set to 5, records for 4, 5 and 6 are older, equal and newer.
        DeviceInfo.versionCode = 5;
        com.galmetra.apkmanager.UpdateChecker checker = new com.galmetra.apkmanager.UpdateChecker(activity);

        // Version 5 equals the installed one, so an automatic check (false) tells the user
        // nothing.
        checker.onLatestVersion(String.format(UPDATE, 50).replace(":6", ":5"), false);
        settle();
        assertNull(ShadowToast.getLatestToast());
        // Version 4 is older; a manual check (true) says the app is already up to date.
        checker.onLatestVersion(String.format(UPDATE, 50).replace(":6", ":4"), true);
        settle();
        assertEquals("当前为最新版本", ShadowToast.getTextOfLatestToast());

        // Marking "6" in ignore_versions hides that version from automatic checks only; a manual
        // check still shows the dialog.
        activity.getSharedPreferences("ignore_versions", 0).edit().putBoolean("6", true).commit();
        checker.onLatestVersion(String.format(UPDATE, 50), false);
        settle();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        checker.onLatestVersion(String.format(UPDATE, 50), true);
        settle();
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
    }

    private static AlertDialog hint(Activity activity, int level, boolean manual) throws Exception {
        // The dialog record is cleared first, so a null result means this call showed no dialog.
        ShadowAlertDialog.reset();
        UpdateChecker.handleUpdateHint(activity, manual, new JSONObject(String.format(UPDATE, level)), 6);
        settle();
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    /**
     * AlertDialog hides buttons that were given no text, so visibility shows which buttons the
     * level added.
     */
    private static boolean shows(AlertDialog dialog, int button) {
        return dialog.getButton(button).getVisibility() == View.VISIBLE;
    }

    @Test
    public void theUpdateLevelChoosesTheDialogAndIgnoreRecordsTheVersion() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        // Level 100 is forced: the dialog cannot be cancelled and has neither a negative nor a
        // neutral button.
        AlertDialog forced = hint(activity, 100, false);
        assertFalse(shadowOf(forced).isCancelable());
        assertFalse(shows(forced, DialogInterface.BUTTON_NEGATIVE) || shows(forced, DialogInterface.BUTTON_NEUTRAL));
        // Level 50 on a manual check shows no neutral (ignore) button.
        assertFalse(shows(hint(activity, 50, true), DialogInterface.BUTTON_NEUTRAL));
        // Level 10 shows a dialog only on a manual check. Level 0 shows none even then and gives
        // only the up-to-date toast.
        assertNull(hint(activity, 10, false));
        assertTrue(hint(activity, 10, true).isShowing());
        assertNull(hint(activity, 0, true));
        assertEquals("当前为最新版本", ShadowToast.getTextOfLatestToast());

        // Level 50 on an automatic check offers the negative button, and its neutral button
        // records version 6 as ignored.
        AlertDialog automatic = hint(activity, 50, false);
        assertTrue(shows(automatic, DialogInterface.BUTTON_NEGATIVE));
        automatic.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        settle();
        assertTrue(activity.getSharedPreferences("ignore_versions", 0).getBoolean("6", false));
    }

    @Test
    public void storedToolsOutliveAFailedFetchAndAreListedUnlessInstalled() throws Exception {
        // Because com.example.user is installed, only com.example.tool of the two stored tools is
        // listed.
        install("com.example.user", 1, 0);
        String tool = "{\"id\":%d,\"package\":\"%s\",\"apk_url\":\"http://127.0.0.1:9/%2$s.apk\","
                + "\"name\":\"工具%1$d\",\"apk_md5\":\"abc\",\"descr\":\"说明\","
                + "\"images\":[{\"url\":\"http://127.0.0.1:9/icon.png\",\"md5\":\"def\"}]}";
        ToolStore.saveTools(context, "{\"objects\":[" + String.format(tool, 1, "com.example.user") + ","
                + String.format(tool, 2, "com.example.tool") + "]}");

        // The server's reply does not decrypt, so fetchTools fails and the tools saved above are
        // kept.
        server = startServer(request -> { });
        ServerClient.getInstance(context).fetchTools();
        assertEquals(1, ToolStore.getTools().size());
        AppDetails loaded = ToolStore.getTools().get(0);
        assertEquals("工具2", loaded.label);
        assertEquals("http://127.0.0.1:9/com.example.tool.apk", loaded.apkUrl);
        assertEquals("abc", loaded.md5);
    }

    @Test
    public void aDownloadedToolIsInstalledWhenItsMd5MatchesAndDownloadedAgainWhenNot() throws Exception {
        AppDetails tool = new AppDetails();
        tool.label = "工具";
        tool.apkUrl = "http://127.0.0.1:9/tool.apk";
        // The MD5 of the bytes "abc", which the test writes into the downloaded file below.
        tool.md5 = "900150983cd24fb0d6963f7d28e17f72";
        HotToolAdapter adapter = new HotToolAdapter(context, new ArrayList<AppDetails>(Collections.singletonList(tool)));
        HotToolViewHolder row = adapter.createToolHolder(new FrameLayout(context), 0);
        adapter.bindTool(row, 0);
        File file = new File(AppUtils.getDownloadDir(context), "tool.apk");
        // The "download" system service is the DownloadManager, and its shadow records each
        // enqueued request.
        DownloadManager downloads = (DownloadManager) context.getSystemService("download");

        row.downloadButton.performClick();
        // The request saves to tool.apk in the app's download directory, the same file the test
        // then writes.
        assertEquals(Uri.fromFile(file), shadowOf(shadowOf(downloads).getRequest(0)).getDestination());
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write("abc".getBytes());
        }
        // Id 0 matches the first enqueued request. On completion the file's MD5 matches, so the
        // installer is started with the file's URI.
        context.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 0L));
        settle();
        Intent install = shadowOf(context).getNextStartedActivity();
        assertEquals(Uri.fromFile(file), install.getData());

        // With a wrong MD5, completion deletes the file, starts no installer and enqueues the
        // download again. That gives three requests in all: the first click, this click and the
        // retry.
        tool.md5 = "0";
        row.downloadButton.performClick();
        context.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 1L));
        settle();
        assertFalse(file.exists());
        assertNull(shadowOf(context).getNextStartedActivity());
        assertEquals(3, shadowOf(downloads).getRequestCount());
    }
}
