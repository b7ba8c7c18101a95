package com.galmetra.apkmanager;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.URLUtil;

import com.galmetra.apkmanagergdrewfcbjtaw.R;
import com.journeyapps.barcodescanner.DecoratedBarcodeView;

/**
 * The QR scanner. The camera view decodes continuously and each text it reads shows in a dialog,
 * one at a time, while the camera waits; a web address can be opened in CustomWebView.
 */
public class DecoderActivity extends Activity {
    DecoratedBarcodeView barcodeView;
    /**
     * True while a result dialog is open, so that later results open no second one.
     */
    boolean dialogShown;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_decoder);
        barcodeView = (DecoratedBarcodeView) findViewById(R.id.barcode_scanner);
        barcodeView.decodeContinuous(new ScanResultCallback(this));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The camera decodes only while the activity is in front.
        barcodeView.resume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        barcodeView.pause();
    }

    void handleScanResult(final String text) {
        // Later results are still delivered while the dialog is open, and this flag makes them
        // return here.
        if (dialogShown) {
            return;
        }
        dialogShown = true;
        barcodeView.pause();
        // With setCancelable(false) the back key cannot close the dialog, so it ends only through
        // one of its buttons.
        AlertDialog.Builder builder = new AlertDialog.Builder(this)
                .setTitle("扫描结果")
                .setMessage(text)
                .setCancelable(false)
                .setPositiveButton("继续扫描", new ResultDialogListener(this, false))
                .setNegativeButton("关闭", new DismissDialogListener(this));
        // Only http and https text gets the button that opens it in CustomWebView.
        if (URLUtil.isNetworkUrl(text)) {
            builder.setNeutralButton("打开网页", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Runs the same steps as the 关闭 button before the page is opened.
                    new DismissDialogListener(DecoderActivity.this).onClick(dialog, which);
                    startActivity(new Intent(DecoderActivity.this, CustomWebView.class).putExtra("url", text));
                }
            });
        }
        builder.show();
    }

    /**
     * Back to scanning.
     */
    void openWechatScan() {
        barcodeView.resume();
    }
}
