/*
 * Dialog button handler for DecoderActivity: it dismisses the dialog and resets the activity's
 * dialogShown flag to false, doing nothing else.
 */
package com.galmetra.apkmanager;

import android.content.DialogInterface;

class DismissDialogListener implements DialogInterface.OnClickListener {
    final DecoderActivity activity;

    DismissDialogListener(DecoderActivity decoderActivity) {
        this.activity = decoderActivity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
        activity.dialogShown = false;
    }
}
