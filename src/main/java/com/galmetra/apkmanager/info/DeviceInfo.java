/*
 * Reads device identifiers, display metrics and this app's version, and caches each in a static
 * field. Each getter checks its field against a sentinel (null, -1 or -1.0F), reads through a
 * private helper on first use, and returns the cached value afterwards. The helpers use the
 * context that init stores, so init must run before any getter. init calls every getter once so
 * all fields are filled, then logs them. Most helpers catch exceptions and return a fallback, but
 * readMetrics does not.
 */
package com.galmetra.apkmanager.info;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import com.galmetra.apkmanager.Logger;

public class DeviceInfo {


    public static String androidId = null;
    public static String macAddress = null;
    public static String imei = null;
    public static String imsi = null;
    public static int versionCode = -1;
    public static String versionName = null;
    /**
     * Set only by init. Until then it is null, and the read helpers fail into their fallbacks, or
     * throw in the case of readMetrics.
     */
    private static Context appContext = null;

    /**
     * Filled on the first getMetrics call; screenHeight, screenWidth and density are copied from
     * it.
     */
    private static DisplayMetrics displayMetrics = null;

    public static int screenHeight = -1;
    public static int screenWidth = -1;
    public static float density = -1.0F;

    /**
     * If readAndroidId yields null, the field stays null and the next call reads again.
     */
    public static String getAndroidId() {
        if (androidId == null) {
            androidId = readAndroidId(appContext);
        }
        return androidId;
    }

    /**
     * Stores the context first because every read helper depends on it, then fills each cached
     * field. The screen getters run after getMetrics, so they reuse the cached metrics.
     */
    public static void init(Context context) {
        appContext = context;

        getAndroidId();
        getMacAddress2();
        getImei();
        getImsi();
        getMetrics();
        getVersionCode();
        getVersionName();

        getScreenHeight();
        getScreenWidth();
        getDensity();

        // Logs the identifiers, screen size and density, and version values in one message.
        Logger.log("ANDROID_ID:" + androidId + "\nMAC_ADDR:" + macAddress
                + "\nIMEI:" + imei + "\nIMSI:" + imsi + "\nSCREEN:" + screenHeight + "*" + screenWidth + "*"
                + density + "\nV_CODE:" + versionCode + "\nV_NAME:" + versionName);
    }

    public static String getMacAddress2() {
        if (macAddress == null) {
            macAddress = readMacAddress(appContext);
        }
        return macAddress;
    }

    /**
     * Returns a fixed placeholder address when the Wi-Fi service reports no address and when any
     * call throws, for example with a null context.
     */
    private static String readMacAddress(Context context) {
        String macAddress = "00:00:00:00:00:00";
        try {
            WifiManager wm = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            macAddress = wm.getConnectionInfo().getMacAddress();
            if(null == macAddress){
                macAddress = "00:00:00:00:00:00";
            }
        } catch (Exception e) {
        }
        return macAddress;
    }

    public static String getImei() {
        if (imei == null) {
            imei = readImei(appContext);
        }
        return imei;
    }

    private static String readAndroidId(Context context) {
        // The default is returned only when the lookup throws; a null result from the lookup is
        // returned as is.
        String androidId = "0123456789abcdef";
        try {
            androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        } catch (Exception e) {
        }
        return androidId;
    }

    public static String getImsi() {
        if (imsi == null) {
            imsi = readImsi(appContext);
        }
        return imsi;
    }

    /**
     * Returns the fixed fallback number when telephony reports no device ID or when the call
     * throws, for example a SecurityException without the phone-state permission.
     */
    private static String readImei(Context context) {
        String imei = "123451234512345";
        try {
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            imei = telephonyManager.getDeviceId();
            if(null == imei){
                imei = "123451234512345";
            }
        } catch (Exception e) {
        }
        return imei;
    }

    public static DisplayMetrics getMetrics() {
        if (displayMetrics == null) {
            displayMetrics = readMetrics(appContext);
        }
        return displayMetrics;
    }

    /**
     * Returns an empty string rather than null on failure, so getImsi caches the failure and does
     * not read again.
     */
    private static String readImsi(Context context) {
        String imsi = "";
        try {
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            imsi = telephonyManager.getSubscriberId();
            if(null == imsi){
                imsi = "";
            }
        } catch (Exception e) {
        }
        return imsi;
    }

    /**
     * -1 marks the value as not yet read; once read, the value comes from heightPixels of the
     * app's display metrics.
     */
    public static int getScreenHeight() {
        if (screenHeight == -1) {
            screenHeight = getMetrics().heightPixels;
        }
        return screenHeight;
    }

    /**
     * Returns -1 when the package lookup fails, which leaves getVersionCode's sentinel in place,
     * so the next call tries again.
     */
    private static int readVersionCode(Context context) {
        int versionCode = -1;
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            versionCode = packageInfo.versionCode;
        } catch (Exception e) {

        }
        return versionCode;
    }

    public static int getScreenWidth() {
        if (screenWidth == -1) {
            screenWidth = getMetrics().widthPixels;
        }
        return screenWidth;
    }

    /**
     * Returns an empty string if the lookup throws; a null versionName from the package info comes
     * back as null, so getVersionName reads again on its next call.
     */
    private static String readVersionName(Context context) {
        String versionName = "";
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            versionName = packageInfo.versionName;
        } catch (Exception e) {

        }
        return versionName;
    }

    public static float getDensity() {
        if (density == -1.0F) {
            density = getMetrics().density;
        }
        return density;
    }

    /**
     * Has no try block: with a null context, as before init, this throws a NullPointerException to
     * the caller of getMetrics.
     */
    private static DisplayMetrics readMetrics(Context context) {
        return context.getApplicationContext().getResources().getDisplayMetrics();
    }

    public static String getVersionName() {
        if (versionName == null) {
            versionName = readVersionName(appContext);
        }
        return versionName;
    }

    public static int getVersionCode() {
        if (versionCode == -1) {
            versionCode = readVersionCode(appContext);
        }
        return versionCode;
    }
}
