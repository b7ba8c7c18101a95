/*
 * Plain holder for one APK file's package, label, path, version, icon and an int status that
 * ApkSizeComparator sorts by.
 */
package com.galmetra.apkmanager.info;

import android.graphics.drawable.Drawable;

public class ApkInfo {
    public String packageName;
    public String label;
    public String path;
    public String versionName;
    public int versionCode;
    public Drawable icon;
    public int status;
}
