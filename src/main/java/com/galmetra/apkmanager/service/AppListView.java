package com.galmetra.apkmanager.service;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Environment;

import com.galmetra.apkmanager.info.ApkInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The APK files found on external storage. The one list is changed in place, never replaced,
 * because ApkAdapter keeps the list object it was given.
 */
public class AppListView {

    static List apkList = new ArrayList();

    private static AppListView instance;

    /**
     * A single thread runs scans and refreshes one at a time, in order, so two refreshList calls
     * never interleave their clear and addAll.
     */
    private static ExecutorService executor = Executors.newSingleThreadExecutor();

    Context context;

    private AppListView(Context context) {
        // Keeps the application context, so the singleton holds no activity.
        this.context = context.getApplicationContext();
    }

    /**
     * Synchronized so that first calls from several threads still create one instance.
     */
    public static synchronized AppListView getInstance(Context context) {
        if (instance == null) {
            instance = new AppListView(context);
        }
        return instance;
    }

    public static List getApkList() {
        return apkList;
    }

    public void scan(Callback callback) {
        executor.execute(new RefreshTask(this, callback));
    }

    public void refresh() {
        executor.execute(new RefreshAndLogTask(this));
    }

    /**
     * The new list is built aside and then swapped in, so that readers never see it half built.
     */
    void refreshList(Context context) {
        List<String> paths = new ArrayList<String>();
        findApks(Environment.getExternalStorageDirectory(), paths);
        List<ApkInfo> found = new ArrayList<ApkInfo>();
        for (String path : paths) {
            ApkInfo info = readApk(context, path);
            if (info != null) {
                found.add(info);
            }
        }
        Collections.sort(found, new ApkSizeComparator());
        apkList.clear();
        apkList.addAll(found);
    }

    public static void findApks(File dir, List<String> paths) {
        // listFiles gives null when dir is not a directory or cannot be read; such a folder adds
        // nothing.
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                findApks(file, paths);
            } else if (file.getName().toLowerCase().endsWith(".apk")) {
                paths.add(file.getAbsolutePath());
            }
        }
    }

    /**
     * Appends without looking for duplicates, so adding the same path twice gives two entries.
     */
    public static void addApk(Context context, String path) {
        ApkInfo info = readApk(context, path);
        if (info != null) {
            apkList.add(info);
        }
    }

    /**
     * Reads the archive at path, or gives null where it is no APK. Its status is 0 when the
     * package is not installed, 1 when it is installed at this version or newer, 2 when an older
     * version is installed.
     */
    private static ApkInfo readApk(Context context, String path) {
        PackageManager pm = context.getPackageManager();
        PackageInfo archive = pm.getPackageArchiveInfo(path, 0);
        if (archive == null) {
            return null;
        }
        // loadLabel and loadIcon read resources from sourceDir, which getPackageArchiveInfo does
        // not point at the archive.
        archive.applicationInfo.sourceDir = path;
        archive.applicationInfo.publicSourceDir = path;
        ApkInfo info = new ApkInfo();
        info.packageName = archive.packageName;
        info.label = archive.applicationInfo.loadLabel(pm).toString();
        info.path = path;
        info.versionName = archive.versionName;
        info.versionCode = archive.versionCode;
        info.icon = archive.applicationInfo.loadIcon(pm);
        try {
            PackageInfo installed = pm.getPackageInfo(archive.packageName, 0);
            // With an archive at version 2: installed 2 gives 1, installed 1 gives 2, and not
            // installed gives 0.
            info.status = installed.versionCode >= archive.versionCode ? 1 : 2;
        } catch (PackageManager.NameNotFoundException e) {
            info.status = 0;
        }
        return info;
    }

    /**
     * Stores the paths as the JSON array of {"path": ...} objects that ApkFragment reads back.
     */
    void storeList() {
        JSONArray array = new JSONArray();
        // apkList is a raw list, hence the Object loop and the cast.
        for (Object apk : apkList) {
            array.put(new JSONObject(Collections.singletonMap("path", ((ApkInfo) apk).path)));
        }
        // commit writes synchronously, on whatever thread calls storeList.
        context.getSharedPreferences("apk", Context.MODE_PRIVATE).edit().putString("apkList", array.toString()).commit();
    }
}
