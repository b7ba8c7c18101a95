/*
 * Neutral-button handler that marks a version as ignored by storing true under the version number
 * as the key.
 */
package com.galmetra.apkmanager.service;

import android.content.DialogInterface;

final class IgnoreVersionListener implements DialogInterface.OnClickListener {
    final int version;

    IgnoreVersionListener(int version) {
        this.version = version;
    }

    @Override
    public void onClick(DialogInterface dialog, int id) {
        // ignorePrefs is a static set in UpdateChecker.handleUpdateHint, which must run before
        // this button can be clicked.
        UpdateChecker.ignorePrefs.edit().putBoolean("" + version, true).apply();
    }
}
