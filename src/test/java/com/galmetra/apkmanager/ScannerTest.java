/*
 * Tests the QR scanning flow. Robolectric gives no camera frames, so decoded text is handed
 * straight to ScanResultCallback. The first test checks that the result dialog shows the text,
 * that a second result is dropped while a dialog is up, and that scanning resumes once the dialog
 * is dismissed. The second checks that a web address opens CustomWebView, whose chrome client sets
 * the page title and a determinate progress bar.
 */
package com.galmetra.apkmanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.journeyapps.barcodescanner.BarcodeResult;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

public class ScannerTest extends AppTestBase {

    /** The camera gives no frames here: the test hands a decoded text to the callback instead. */
    private static void decode(DecoderActivity activity, String text) {
        // The text is wrapped as a QR_CODE Result with no raw bytes and no result points, and the
        // BarcodeResult carries no source frame.
        new ScanResultCallback(activity).barcodeResult(
                new BarcodeResult(new Result(text, null, null, BarcodeFormat.QR_CODE), null));
        settle();
    }

    @Test
    public void aDecodedTextShowsOneDialogAtATimeAndScanningGoesOn() {
        MainActivity main = startMainActivity();
        // The intent that the scan button started is reused to build the DecoderActivity under
        // test.
        main.findViewById(com.galmetra.apkmanagergdrewfcbjtaw.R.id.scanQr).performClick();
        Intent scan = shadowOf(main).getNextStartedActivity();
        DecoderActivity activity = Robolectric.buildActivity(DecoderActivity.class, scan).setup().get();

        decode(activity, "hello");
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("hello", shadowOf(dialog).getMessage().toString());
        // While dialogShown is true, a second decoded text makes no new dialog, so the latest
        // dialog is still the first one.
        assertTrue(activity.dialogShown);
        decode(activity, "second");
        assertSame(dialog, ShadowAlertDialog.getLatestAlertDialog());

        // The positive button closes the dialog and clears dialogShown, after which the next
        // decoded text gets a dialog of its own.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        assertFalse(dialog.isShowing());
        assertFalse(activity.dialogShown);
        decode(activity, "third");
        assertEquals("third", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    @Test
    public void aDecodedWebAddressOpensInTheWebViewWithItsTitleAndProgress() {
        // This activity is built with no starting intent; decoding here does not depend on how it
        // was opened.
        DecoderActivity activity = Robolectric.buildActivity(DecoderActivity.class).setup().get();
        decode(activity, "https://example.org/page");
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        // For a web address, the neutral button clears dialogShown and starts CustomWebView with
        // the address.
        dialog.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        settle();
        assertFalse(activity.dialogShown);
        Intent open = shadowOf(activity).getNextStartedActivity();
        assertEquals(CustomWebView.class.getName(), open.getComponent().getClassName());

        CustomWebView web = Robolectric.buildActivity(CustomWebView.class, open).setup().get();
        WebView webView = web.webView;
        assertEquals("https://example.org/page", shadowOf(webView).getLastLoadedUrl());
        // Robolectric's WebView loads no page, so the test calls the chrome client itself to
        // report a title and progress.
        shadowOf(webView).getWebChromeClient().onReceivedTitle(webView, "Example page");
        shadowOf(webView).getWebChromeClient().onProgressChanged(webView, 50);
        assertEquals("Example page", web.getTitle().toString());
        ProgressBar progress = findProgressBar(web.getWindow().getDecorView());
        assertNotNull(progress);
        // A WebView progress of 50 is expected as 5000 on the bar, which is 100 bar units per
        // percent.
        assertEquals(5000, progress.getProgress());
    }

    /**
     * Depth-first search of the view tree for the first determinate ProgressBar. Indeterminate
     * spinners are skipped, and null means none was found.
     */
    private static ProgressBar findProgressBar(View view) {
        if (view instanceof ProgressBar && !((ProgressBar) view).isIndeterminate()) {
            return (ProgressBar) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ProgressBar found = findProgressBar(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
