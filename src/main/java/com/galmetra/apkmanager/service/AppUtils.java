/*
 * Static helpers for an app manager: choosing a download directory, rebuilding two keys from
 * arrays of character codes, AES-CBC encryption of space-padded strings sent as Base64, MD5 checks
 * on downloaded files, looking up installed packages, launching the package installer, and reading
 * a channel name from the app's own APK. Most methods stand alone. installApk ends by calling
 * refreshAll, which reloads the app list, then the list view, then the tools, in that order.
 * deleteIfMd5Mismatch depends on fileMd5 returning a 32-character hex string, and the only state
 * shared between calls is the two key arrays read by getKeyA and getKeyB.
 */
package com.galmetra.apkmanager.service;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.util.Base64;
import android.util.Log;

import com.galmetra.apkmanager.Logger;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Enumeration;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AppUtils {

    // placeholder for the hex-encoded key A
    private static int[] encodedKeyA = { '0', '0', '0', '0' };

    // placeholder for the hex-encoded key B
    private static int[] encodedKeyB = { '0', '0', '0', '0' };

    public static boolean isSdCardMounted() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /**
     * Uses a directory on external storage when it is mounted, creating it if it is missing;
     * otherwise it uses the app-private "downloads" directory. For the private directory it runs
     * chmod 755, which gives every user read and execute access. If chmod fails, the error is
     * ignored and the directory is still returned.
     */
    public static File getDownloadDir(Context ctx) {
        File dir;
        if (isSdCardMounted()) {
            dir = new File(Environment.getExternalStorageDirectory() + "/huhuapks");
            if (!dir.exists()) {
                dir.mkdirs();
            }
        } else {
            dir = ctx.getDir("downloads", Context.MODE_PRIVATE);
            try {
                java.lang.Process pro = Runtime.getRuntime().exec(
                        "chmod 755 " + dir.getAbsolutePath());
                // waitFor blocks until chmod exits, so the mode is already applied when the caller
                // starts writing into the directory.
                pro.waitFor();
            } catch (Exception e) {
            }
        }
        return dir;
    }

    /**
     * Turns each array element into one char, then replaces that string with the result of
     * DesCipher().decryptHex. If decryptHex throws, the undecoded character string is returned
     * instead.
     */
    public static String getKeyA() {
        String k = "";
        for (int i = 0; i < encodedKeyA.length; i++) {
            k = k + (char) encodedKeyA[i];
        }
        try {
            k = new DesCipher().decryptHex(k);
        } catch (Exception e) {
        }
        return k;
    }

    /**
     * Same steps as getKeyA, applied to encodedKeyB.
     */
    public static String getKeyB() {
        String k = "";
        for (int i = 0; i < encodedKeyB.length; i++) {
            k = k + (char) encodedKeyB[i];
        }
        try {
            k = new DesCipher().decryptHex(k);
        } catch (Exception e) {
        }
        return k;
    }

    /**
     * Returns null when MD5 is unavailable, when the file cannot be opened, or when a read fails.
     * The stream is closed in every case once it has been opened.
     */
    private static String fileMd5(File file) {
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
            // read returns -1 at end of stream. The loop stops there and feeds only the bytes
            // filled on each pass.
            while ((len = fis.read(buffer)) > 0) {
                md.update(buffer, 0, len);
            }
            byte[] bytes = md.digest();
            BigInteger bi = new BigInteger(1, bytes);
            // Signum 1 keeps the digest positive. toString(16) drops leading zero nibbles, so %32s
            // left-pads with spaces, which are then turned into '0'. For example, a digest
            // starting 0x0a gives 31 hex chars, padded back to 32 as "0a...".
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
     * Appends spaces until the byte length in the default charset is a multiple of 16. For
     * example, "hello" (5 bytes) gains 11 spaces and becomes 16 bytes. A 16-byte input and the
     * empty string come back unchanged.
     */
    public static String padToBlockSize(String src) {
        while (src.getBytes().length % 16 != 0) {
            src = src + " ";
        }
        return src;
    }

    /**
     * Key and IV are taken as UTF-8 bytes: the key must be 16, 24 or 32 bytes and the IV 16 bytes,
     * and the Base64-decoded ciphertext must be a whole number of 16-byte blocks. Any violation is
     * logged and null is returned. With NoPadding, any spaces added by padToBlockSize stay in the
     * returned text.
     */
    public static String decryptAes(String skey, String siv, String sencoded) {
        try {
            IvParameterSpec iv = new IvParameterSpec(siv.getBytes("UTF-8"));
            SecretKeySpec skeySpec = new SecretKeySpec(skey.getBytes("UTF-8"), "AES");
            Cipher cipher = Cipher.getInstance("AES/CBC/NoPadding");
            cipher.init(Cipher.DECRYPT_MODE, skeySpec, iv);
            byte[] encoded = Base64.decode(sencoded, Base64.DEFAULT);
            byte[] original = cipher.doFinal(encoded);
            return new String(original);
        } catch (Exception ex) {
            Log.d("apk", "decrypt error " + ex.toString());
        }

        return null;
    }

    /**
     * Pads with padToBlockSize before encrypting, because NoPadding rejects input that is not
     * block aligned. Base64.DEFAULT inserts line breaks into long output. Returns null on any
     * failure.
     */
    public static String encryptAes(String skey, String siv, String svalue) {
        String result = null;
        try {
            IvParameterSpec iv = new IvParameterSpec(siv.getBytes("UTF-8"));
            SecretKeySpec skeySpec = new SecretKeySpec(skey.getBytes("UTF-8"), "AES");
            Cipher cipher = Cipher.getInstance("AES/CBC/NoPadding");
            cipher.init(Cipher.ENCRYPT_MODE, skeySpec, iv);
            String paddedVal = padToBlockSize(svalue);
            byte[] encrypted = cipher.doFinal(paddedVal.getBytes());
            result = Base64.encodeToString(encrypted, Base64.DEFAULT);

        } catch (Exception ex) {
            Logger.log("encrypt.error" + ex.toString());
        }

        return result;
    }

    /**
     * Scans every installed application for an exact package-name match and stops at the first
     * hit.
     */
    public static boolean isAppInstalled(Context context, String packageName) {
        boolean installed = false;
        PackageManager pm = context.getPackageManager();
        List<ApplicationInfo> packages = pm.getInstalledApplications(0);
        for (ApplicationInfo packageInfo : packages) {
            if (packageInfo.packageName.equals(packageName)) {
                installed = true;
                break;
            }
        }
        return installed;
    }

    /**
     * A null context or file does nothing. FLAG_ACTIVITY_NEW_TASK lets this start from a
     * non-activity context. refreshAll runs as soon as startActivity returns, not once
     * installation has finished.
     */
    public static void installApk(Context ctx, File apkFile) {
        if (apkFile == null || ctx == null) {
            return;
        }
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
                .setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
            ctx.startActivity(intent);
            Logger.log("startActivity call");
            refreshAll(ctx);
        } catch (Exception e) {
            Logger.logError(" intallFile failed + e ",  e);
        }
    }

    public static void refreshAll(Context ctx) {
        Logger.log("refresh list");
        AppListLoader.loadApps(ctx);
        AppListView.getInstance(ctx).refresh();
        ServerClient.getInstance(ctx).loadTools();
    }

    /**
     * Deletes an existing file whose MD5 differs from md5. A null hash from fileMd5 also counts as
     * a mismatch. A null md5 throws, and the exception is caught and logged, leaving the file in
     * place.
     */
    public static void deleteIfMd5Mismatch(File f, String md5) {
        try {
            if (f != null && f.exists()) {
                if (!md5.equals(fileMd5(f))) {
                    f.delete();
                }
            }
        } catch (Exception e) {
            Logger.log("check md5 fail = " + e);
        }
    }
    
    // The channel is taken from a "META-INF/huhuchannel_<name>" entry inside the installed APK.
    public static String getChannelName(Context context) {
        // Stops at the first matching entry. If there is none, or the APK cannot be read, channel
        // stays empty.
        String channel = "";
        String sourceDir = context.getApplicationInfo().sourceDir;
        ZipFile zipfile = null;
        try {
            zipfile = new ZipFile(sourceDir);
            Enumeration<?> entries = zipfile.entries();
            while (entries.hasMoreElements()) {
                ZipEntry entry = ((ZipEntry) entries.nextElement());
                String entryName = entry.getName();
                if (entryName.startsWith("META-INF/huhuchannel_")) {
                    channel = entryName;
                    break;
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (zipfile != null) {
                try {
                    zipfile.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // Returns everything after the first underscore, so a suffix like "abc_x" survives intact.
        // An empty channel splits into one element, and a trailing underscore with nothing after
        // it also leaves one element, so both cases return "default".
        String[] split = channel.split("_");
        if (split != null && split.length >= 2) {
            return channel.substring(split[0].length() + 1);
        }
        return "default";
    }    
}
