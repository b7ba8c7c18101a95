/*
 * Routes clicks from a row's open and uninstall buttons to the adapter by view id. The package
 * name is looked up in the adapter's list at click time, using the position captured at bind.
 */
package com.galmetra.apkmanager.adapter;

import android.util.Log;
import android.view.View;

import com.galmetra.apkmanager.info.InstalledAppInfo;
import com.galmetra.apkmanagergdrewfcbjtaw.R;

/**
 * 完成Button的点击事件
 */
class AppClickListener implements View.OnClickListener {
    // 位置
    public int position;
    final AppAdapter adapter;

    AppClickListener(AppAdapter adapter, int pos) {
        this.adapter = adapter;
        this.position = pos;
    }

    @Override
    public void onClick(View view) {
        Log.d("apk", "on click and position = " + position);
        switch (view.getId()) {
            // The position must still be within the list, or get throws IndexOutOfBoundsException.
            case R.id.openIt:
                //点击open
                adapter.openApp(((InstalledAppInfo) adapter.apps.get(position)).packageName);
                break;

            case R.id.uninstallIt:
                // 点击uninstall
                adapter.uninstallApp(((InstalledAppInfo) adapter.apps.get(position)).packageName);
                break;
        }
    }
}
