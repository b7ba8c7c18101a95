package com.galmetra.apkmanager;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galmetra.apkmanagergdrewfcbjtaw.R;

import java.io.FileOutputStream;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app under Robolectric, its host here: not a test, and not run by `mvn test`. It
 * gives the device a sample APK on storage and one installed user app, starts MainActivity, prints
 * what each tab shows and saves target/screenshot-apk.png and target/screenshot-apps.png.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLauncher extends AppTestBase {

    @Test
    public void launch() throws Exception {
        putApk("Download/sample.apk");
        install("com.example.user", 1, 0);

        MainActivity main = startMainActivity();
        // Waits first for the scan result, then for the list to replace the scan view.
        waitFor(() -> ((TextView) main.findViewById(R.id.scan_hint_text)).getText().toString().startsWith("扫描完毕"));
        waitFor(() -> main.findViewById(R.id.apk_refresh).getVisibility() == View.VISIBLE);
        show(main, "screenshot-apk.png");
        main.appTitle.performClick();
        waitFor(() -> main.findViewById(R.id.appList).isShown());
        // Lets the tab switch finish before drawing.
        settle();
        show(main, "screenshot-apps.png");
    }

    private static void show(Activity activity, String png) throws Exception {
        View root = activity.getWindow().getDecorView();
        System.out.println("--- " + png);
        printTexts(root);
        // createBitmap throws on a zero width or height, so the decor view must already be laid
        // out. Real pixels come only from the NATIVE graphics mode the class requests.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/" + png)) {
            // PNG is lossless, so the quality value has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    private static void printTexts(View view) {
        // Views that are not shown, and their children, print nothing.
        if (!view.isShown()) {
            return;
        }
        // Empty texts are skipped.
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
