/*
 * Handles the result of a version check. It parses the reported latest version and compares it
 * with the installed version code. It then shows a toast, posts an update dialog to the main
 * thread, or does nothing. Versions flagged true in the "ignore_versions" prefs are skipped only
 * on automatic checks. Both the success and failure paths set "showNew" to false.
 */
package com.galmetra.apkmanager;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.galmetra.apkmanager.info.DeviceInfo;
import com.galmetra.apkmanager.service.VersionCallback;
import com.galmetra.apkmanagergdrewfcbjtaw.R;

import org.json.JSONObject;

public class UpdateChecker implements VersionCallback {

    Context context;
    private SharedPreferences prefs;
    private Handler handler;

    public UpdateChecker(Context context) {
        this.context = context;
        prefs = context.getSharedPreferences("ignore_versions", Context.MODE_PRIVATE);
        handler = new Handler(Looper.getMainLooper());
    }

    private void showToast(Context c, int msgResId) {
        try {
            handler.post(new ToastRunnable(this, c, msgResId));
        } catch (Exception e) {
            Logger.logError("show Toast error", e);
        }
    }

    @Override
    public void onLatestVersion(String body, boolean isManualCheck) {
        try {
            JSONObject json = new JSONObject(body);
            int ver = json.getInt("version");

            // The key is the version number as text, so version 12 is looked up under "12".
            boolean ignored = prefs.getBoolean("" + ver, false);
            prefs.edit().putBoolean("showNew", false).apply();
            // Manual checks disregard the ignore flag. Example: latest 12, installed 11, 12
            // flagged. An automatic check does nothing, while a manual one posts the dialog.
            if (isManualCheck || !ignored) {
                // An equal or older remote version counts as no update, and only a manual check
                // reports it.
                if (ver <= DeviceInfo.getVersionCode()) {
                    if ( isManualCheck ) {
                        // 当前为最新版本
                        showToast(context, R.string.check_update_no_update);
                    }
                } else {
                    // Posted through the main-looper handler so handleUpdateHint runs on the main
                    // thread.
                    handler.post(new UpdateDialogRunnable(this, isManualCheck, json, ver));
                }
            }
        } catch (Exception e) {
            // A malformed body or a missing "version" is only logged; even a manual check then
            // gets no toast.
            Logger.logError("onCheckOver error ", e);
        }
    }

    @Override
    public void onLatestVersionFailed(boolean isManualCheck) {
        prefs.edit().putBoolean("showNew", false).apply();
        if ( isManualCheck ) {
            showToast(context, R.string.check_update_failed);
        }
    }

}
