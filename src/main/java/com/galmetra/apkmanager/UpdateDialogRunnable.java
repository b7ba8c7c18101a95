/*
 * Carries one update result to the main thread. It passes the result, with the checker's context,
 * to UpdateChecker.handleUpdateHint in the service package, a different class with the same simple
 * name.
 */
package com.galmetra.apkmanager;

import org.json.JSONObject;

class UpdateDialogRunnable implements Runnable {
    final UpdateChecker checker;
    final boolean manual;
    final JSONObject info;
    final int version;

    UpdateDialogRunnable(UpdateChecker checker, boolean manual, JSONObject info, int version) {
        this.checker = checker;
        this.manual = manual;
        this.info = info;
        this.version = version;
    }

    @Override
    public void run() {
        com.galmetra.apkmanager.service.UpdateChecker.handleUpdateHint(checker.context, manual, info, version);
    }
}
