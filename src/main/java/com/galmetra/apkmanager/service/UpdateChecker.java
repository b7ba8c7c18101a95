/*
 * Turns a server update response into an update prompt. handleUpdateHint opens the
 * "ignore_versions" preferences into the static ignorePrefs, sets the "showNew" flag, reads URL,
 * MD5, description and level, and picks a dialog mode from the level. showUpdateDialog wires
 * DownloadClickListener to the update button, DismissListener to cancel, and IgnoreVersionListener
 * to remind. IgnoreVersionListener writes to ignorePrefs, so handleUpdateHint must have run before
 * its button is pressed.
 */
package com.galmetra.apkmanager.service;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.v7.app.AlertDialog;
import android.support.v7.internal.view.ContextThemeWrapper;
import android.widget.Toast;

import com.galmetra.apkmanager.Logger;
import com.galmetra.apkmanagergdrewfcbjtaw.R;
import com.tendcloud.tenddata.TCAgent;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import org.json.JSONObject;

public class UpdateChecker {
    public static SharedPreferences ignorePrefs;

    /**
     * Public copy of the AppUtils hash, used by DownloadCompleteReceiver. It returns a zero-padded
     * 32-character lowercase hex string, or null on any failure.
     */
    public static String fileMd5(File file) {
        MessageDigest md;
        try {
            md = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            return null;
        }
        FileInputStream fis;
        try {
            fis = new FileInputStream(file);
        } catch (FileNotFoundException e) {
            return null;
        }
        byte[] buffer = new byte[8192];
        int len;
        try {
            while ((len = fis.read(buffer)) > 0) {
                md.update(buffer, 0, len);
            }
            byte[] bytes = md.digest();
            BigInteger bi = new BigInteger(1, bytes);
            return String.format("%32s", bi.toString(16)).replace(' ', '0');
        } catch (IOException e) {
            return null;
        } finally {
            try {
                fis.close();
            } catch (IOException e) {
            }
        }
    }

    /**
     * Buttons by mode: a forced update offers only update and cannot be cancelled; a non-forced
     * manual check adds cancel; a non-forced automatic check also adds remind, which ignores the
     * version.
     */
    public static void showUpdateDialog(final Context context, String url, String md5, String msg,
            int version, boolean isManualCheck, boolean isForce) {
        ContextThemeWrapper wrapper = new ContextThemeWrapper(context, R.style.Theme_AppCompat_Light);
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(wrapper);
        alertDialogBuilder.setTitle(R.string.check_update_title);
        alertDialogBuilder.setMessage(msg);
        alertDialogBuilder.setPositiveButton(R.string.check_update_update,
                new DownloadClickListener(url, context, md5));
        if (!isForce) {
            alertDialogBuilder.setNegativeButton(R.string.check_update_cancel, new DismissListener());
        }
        if (!isManualCheck && !isForce) {
            alertDialogBuilder.setNeutralButton(R.string.check_update_remind,
                    new IgnoreVersionListener(version));
        }
        if (isForce) {
            alertDialogBuilder.setCancelable(false);
        }
        alertDialogBuilder.show();
        // Sends analytics event "2002" after every dialog is shown.
        TCAgent.onEvent(context, String.valueOf(2002));
    }

    public static void handleUpdateHint(Context context, boolean isManualCheck, JSONObject data,
            int version) {
        try {
            ignorePrefs = context.getSharedPreferences("ignore_versions", Context.MODE_PRIVATE);
            // "showNew" is set true before parsing and reset to false only for level 0, so a parse
            // error leaves it true.
            ignorePrefs.edit().putBoolean("showNew", true).apply();
            String url = data.getString("apk_url");
            String md5 = data.getString("apk_md5");
            String msg = data.getString("descr");
            int level = data.getInt("level");
            // Level 100 forces the update, 50 prompts optionally, 10 prompts only on a manual
            // check, and 0 means no update, showing a toast on a manual check. Any other level
            // does nothing.
            switch (level) {
                case 100:
                    showUpdateDialog(context, url, md5, msg, version, isManualCheck, true);
                    break;
                case 50:
                    showUpdateDialog(context, url, md5, msg, version, isManualCheck, false);
                    break;
                case 10:
                    if (isManualCheck) {
                        showUpdateDialog(context, url, md5, msg, version, isManualCheck, false);
                    }
                    break;
                case 0:
                    ignorePrefs.edit().putBoolean("showNew", false).apply();
                    if (isManualCheck) {
                        Toast.makeText(context, R.string.check_update_no_update, Toast.LENGTH_SHORT)
                                .show();
                    }
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            Logger.logError("setUpdateHint error ", e);
        }
    }
}
