/*
 * Pull-to-refresh listener for ApkFragment: each swipe starts a new APK scan through the
 * fragment's startScan.
 */
package com.galmetra.apkmanager;

import android.support.v4.widget.SwipeRefreshLayout;

public class RefreshListener implements SwipeRefreshLayout.OnRefreshListener {

    final ApkFragment fragment;

    public RefreshListener(ApkFragment apkFragment) {
        this.fragment = apkFragment;
    }

    @Override
    public void onRefresh() {
        fragment.startScan();
    }
}
