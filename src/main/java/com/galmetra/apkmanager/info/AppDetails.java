package com.galmetra.apkmanager.info;

import android.graphics.Bitmap;

public class AppDetails {
    public String detail;
    public Bitmap icon;
    public String extra;
    public String label;
    public String packageName;
    public String versionName;
}
