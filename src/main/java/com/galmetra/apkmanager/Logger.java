/*
 * Thin wrapper over android.util.Log that writes every message, errors included, at debug level
 * under one shared tag.
 */
package com.galmetra.apkmanager;

import android.util.Log;

public class Logger {
    public static String TAG = "apk";
    public static void log(String msg) {
        Log.d(TAG, msg);
    }
    public static void logError(String msg, Throwable e) {
        Log.d(TAG, msg, e);
    }
}
