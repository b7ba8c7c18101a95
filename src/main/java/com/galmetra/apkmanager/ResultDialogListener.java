/*
 * Dialog button handler for DecoderActivity: it dismisses the dialog and clears dialogShown. When
 * finishOnDismiss is false, it also calls the activity's openWechatScan.
 */
package com.galmetra.apkmanager;

import android.content.DialogInterface;

class ResultDialogListener implements DialogInterface.OnClickListener {
    final DecoderActivity activity;
    final boolean finishOnDismiss;

    ResultDialogListener(DecoderActivity decoderActivity, boolean finish) {
        this.activity = decoderActivity;
        this.finishOnDismiss = finish;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        activity.dialogShown = false;
        if (!finishOnDismiss) {
            activity.openWechatScan();
        }
    }
}
