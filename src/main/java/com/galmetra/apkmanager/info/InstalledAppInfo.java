/*
 * Plain holder for one installed app's icon, package, labels and version, filled by
 * AppListLoader.queryInstalledApps.
 */
package com.galmetra.apkmanager.info;

import android.graphics.drawable.Drawable;

public class InstalledAppInfo {
    public Drawable icon;
    public String packageName;
    public String label;
    public String launcherLabel;
    public String versionName;
    public int versionCode;
}
