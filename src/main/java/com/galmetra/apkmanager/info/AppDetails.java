/*
 * Plain data holder for one app's detail text, icon bitmap, MD5, label, download URL and package
 * name.
 */
package com.galmetra.apkmanager.info;

import android.graphics.Bitmap;

public class AppDetails {
    public String detail;
    public Bitmap icon;
    public String md5;
    public String label;
    public String apkUrl;
    public String packageName;
}
