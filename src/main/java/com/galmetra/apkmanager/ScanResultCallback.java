/*
 * Barcode callback for DecoderActivity: each decoded result that has text goes to handleScanResult
 * and is also shown as the scanner view's status text. Candidate result points are ignored.
 */
package com.galmetra.apkmanager;

import com.google.zxing.ResultPoint;
import com.journeyapps.barcodescanner.BarcodeCallback;
import com.journeyapps.barcodescanner.BarcodeResult;

import java.util.List;

class ScanResultCallback implements BarcodeCallback {
    final DecoderActivity activity;

    ScanResultCallback(DecoderActivity decoderActivity) {
        this.activity = decoderActivity;
    }

    @Override
    public void barcodeResult(BarcodeResult result) {
        // Results without text are dropped, so handleScanResult is never called with null from
        // here.
        if(result.getText() != null) {
            activity.handleScanResult(result.getText());
            activity.barcodeView.setStatusText(result.getText());
        }
    }

    @Override
    public void possibleResultPoints(List<ResultPoint> list) {

    }
}
