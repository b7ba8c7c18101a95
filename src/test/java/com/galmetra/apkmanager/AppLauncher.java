package com.galmetra.apkmanager;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galmetra.apkmanagergdrewfcbjtaw.R;
import com.sun.net.httpserver.HttpServer;

import java.io.FileOutputStream;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Starts the app under Robolectric, its host here: not a test, and not run by `mvn test`. It
 * prints what the screens show and saves target/screenshot-apk.png and target/screenshot-apps.png.
 * A server on this machine answers the app's requests and prints them.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLauncher extends AppTestBase {

    @Test
    public void launch() throws Exception {
        HttpServer server = startServer(request -> System.out.println("server: " + request));
        putApk("Download/sample.apk");
        putApk("huhuapks/downloaded.apk");
        install("com.example.user", 1, 0);

        MainActivity main = startMainActivity();
        waitFor(() -> ((TextView) main.findViewById(R.id.scan_hint_text)).getText().toString().startsWith("扫描完毕"));
        waitFor(() -> main.findViewById(R.id.apk_refresh).getVisibility() == View.VISIBLE);
        show(main, "screenshot-apk.png");
        main.findViewById(R.id.checkUpdate).performClick();
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
        main.appTitle.performClick();
        waitFor(() -> main.findViewById(R.id.appList).isShown());
        settle();
        show(main, "screenshot-apps.png");

        // The system's part: it runs the service that the refresh broadcast started.
        Intent service = shadowOf(context).getNextStartedService();
        System.out.println("started: " + service.getComponent().getClassName());
        Robolectric.buildService(PService.class, service).create().startCommand(0, 1);
        NotificationManager notifications = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        waitFor(() -> shadowOf(notifications).size() > 0);
        Notification notification = shadowOf(notifications).getAllNotifications().get(0);
        System.out.println("notification: " + shadowOf(notification).getContentText());

        // The camera gives no frames here: a decoded text is handed to the scanner's callback.
        main.findViewById(R.id.scanQr).performClick();
        DecoderActivity scanner = Robolectric.buildActivity(DecoderActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        ScannerTest.decode(scanner, "https://example.org/");
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        System.out.println("dialog: " + shadowOf(dialog).getMessage());
        dialog.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        settle();
        Intent page = shadowOf(scanner).getNextStartedActivity();
        CustomWebView web = Robolectric.buildActivity(CustomWebView.class, page).setup().get();
        System.out.println("web view: " + shadowOf(web.webView).getLastLoadedUrl());
        server.stop(0);
    }

    private static void show(Activity activity, String png) throws Exception {
        View root = activity.getWindow().getDecorView();
        System.out.println("--- " + png);
        printTexts(root);
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/" + png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    private static void printTexts(View view) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
