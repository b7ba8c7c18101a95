/*
 * Collects the user-installed apps other than this one on a fixed pool of three threads and keeps
 * them in one shared static list. loadApps and loadAppsWithListener each queue a task that runs
 * queryInstalledApps; the listener variant calls onLoaded afterwards on the same worker thread.
 * queryInstalledApps is synchronized, so two scans do not run at once. The shared list's contents
 * are replaced only after a full scan.
 */
package com.galmetra.apkmanager.service;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import com.galmetra.apkmanager.Logger;
import com.galmetra.apkmanager.info.InstalledAppInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class AppListLoader {

    /**
     * Shared result list. getApps hands out this same object, and each completed scan replaces its
     * contents.
     */
    private static List apps = new ArrayList();

    private static ExecutorService executor = Executors.newFixedThreadPool(3);

    /**
     * Queries all launcher activities and returns the label of the first one in the given package,
     * or "" if there is none. The query repeats for each app in a scan.
     */
    private static String getLauncherLabel(Context context, String strPackageName) {
        PackageManager pm = context.getPackageManager();
        Intent mainIntent = new Intent(Intent.ACTION_MAIN);
        mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        List<ResolveInfo> pkgAppsList = pm.queryIntentActivities(mainIntent, 0);
        for (ResolveInfo info : pkgAppsList) {
            if (info.activityInfo.packageName.equals(strPackageName))
                return pm.getApplicationLabel(info.activityInfo.applicationInfo).toString();
        }
        return "";
    }

    public static List getApps() {
        return apps;
    }

    public static void loadApps(Context context) {
        executor.execute(new LoadAppsTask(context));
    }

    public static void loadAppsWithListener(Context context, LoadListener listener) {
        executor.execute(new LoadAppsWithCallbackTask(context, listener));
    }

    static synchronized void queryInstalledApps(Context context) {
        // Results gather here first, so readers of the shared list never see a half-built scan.
        List found = new ArrayList();
        List<PackageInfo> packages = context.getPackageManager().getInstalledPackages(0);
        for (int i = 0; i < packages.size(); i++) {
            PackageInfo packageInfo = packages.get(i);
            // Skips this app's own package.
            if (!"com.galmetra.apkmanager".equals(packageInfo.packageName)) {
                // Keeps only apps without the system flag.
                if ((packageInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {
                    InstalledAppInfo installedAppInfo = new InstalledAppInfo();
                    installedAppInfo.packageName = packageInfo.packageName;
                    installedAppInfo.label = packageInfo.applicationInfo.loadLabel(context.getPackageManager()).toString();
                    installedAppInfo.launcherLabel = getLauncherLabel(context, packageInfo.packageName);
                    installedAppInfo.versionName = packageInfo.versionName;
                    installedAppInfo.versionCode = packageInfo.versionCode;
                    installedAppInfo.icon = packageInfo.applicationInfo.loadIcon(context.getPackageManager());
                    found.add(installedAppInfo);
                }
            }
        }
        // Runs only after the loop finishes, so if the scan throws, the old list is left
        // untouched.
        apps.clear();
        apps.addAll(found);
        Logger.log("get app list size = " + apps.size());
    }
}
